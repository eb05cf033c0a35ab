/*
 * Installs the schema once, at startup. It looks for the LEDGER_GROUP table; if the table exists,
 * nothing runs. Otherwise it runs the bundled accounts.sql one statement at a time, then creates
 * the two ledger views.
 */
package px.accounts.v3.schema;

import com.peasx.desktop.db2.query.DbLoader;
import com.peasx.desktop.db2.query.DbUpdater;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import px.accounts.v3.schema.views.V__LedgerMaster;

/**
 * Creates the accounts tables, views and system rows on an empty database.
 */
public class SchemaInstaller {

    public static void install() {
        // LEDGER_GROUP alone marks an installed schema, so a database that already has that table
        // skips the whole script and both views.
        String tables = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'LEDGER_GROUP'";
        if (new DbLoader().setQuery(tables).getSum() > 0) {
            return;
        }
        try (InputStream in = SchemaInstaller.class.getResourceAsStream("accounts.sql")) {
            // Removes whole lines that start with "--" before splitting, so a comment holding a
            // semicolon cannot split a statement.
            String sql = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
            // Splitting on ";" leaves an empty piece after the final semicolon, and the blank
            // check drops it.
            for (String statement : sql.split(";")) {
                if (!statement.isBlank()) {
                    new DbUpdater().setQuery(statement).execute();
                }
            }
        } catch (IOException e) {
            // Wrapped unchecked; main does not catch it, so a failed read stops startup before the
            // window opens.
            throw new IllegalStateException(e);
        }
        // Runs after the script's statements, so anything the script creates already exists when
        // the views are built.
        new DbUpdater().setQuery(V__LedgerMaster.Q_VIEW_LEDGER_MASTER).execute();
        new DbUpdater().setQuery(V__LedgerMaster.Q_VIEW_LEDGER_LIST).execute();
    }
}
