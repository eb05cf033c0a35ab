/*
 * Keeps a search text between search or all and get; get returns the active STATUTORY rows,
 * ordered by tax name.
 */
package px.accounts.v3.db.tax;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.accounts.v3.models.Statutory;

/**
 * The active taxes, all or those whose name holds a text.
 */
public class StatutoryList {

    public StatutoryList all() {
        text = "";
        return this;
    }

    public StatutoryList search(String text) {
        this.text = text;
        return this;
    }

    public ArrayList<Statutory> get() {
        DbList<Statutory> db = new DbList<>(Statutory.class);
        db.setQuery("SELECT * FROM STATUTORY WHERE IS_ACTIVE = 'Y' AND TAX_NAME LIKE ? ORDER BY TAX_NAME ");
        // The text is wrapped in % on both sides, so it may match anywhere in the name; a % or _
        // inside it acts as a wildcard.
        db.bindParam("%" + text + "%");
        return db.getAll();
    }

    private String text = "";
}
