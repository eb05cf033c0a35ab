/*
 * Reads every row of VIEW_LEDGER_GROUP ordered by id; all only returns the loader, so all().get()
 * and get() give the same list.
 */
package px.accounts.v3.db.lgroup;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.accounts.v3.models.LedgerGroups;

/**
 * The ledger groups with their parent's name.
 */
public class GroupListLoader {

    public GroupListLoader all() {
        return this;
    }

    public ArrayList<LedgerGroups> get() {
        DbList<LedgerGroups> db = new DbList<>(LedgerGroups.class);
        db.setQuery("SELECT * FROM VIEW_LEDGER_GROUP ORDER BY ID ");
        return db.getAll();
    }
}
