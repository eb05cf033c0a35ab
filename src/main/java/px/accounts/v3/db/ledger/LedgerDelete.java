/*
 * Refuses a ledger that any voucher has posted to; otherwise it removes the ledger's master row,
 * its address row and its remaining account rows, and sums the counts.
 */
package px.accounts.v3.db.ledger;

import com.peasx.desktop.db2.query.DbLoader;
import com.peasx.desktop.db2.query.DbUpdater;

/**
 * Removes a ledger that has no account rows besides its opening row.
 */
public class LedgerDelete {

    /** The rows removed, or -1 when the ledger has transactions. */
    public int delete(long id) {
        // VOUCHER_GROUP 0 is the opening row, so a ledger with only an opening row still passes.
        String used = "SELECT COUNT(*) FROM LEDGER_ACCOUNT WHERE LEDGER_ID = ? AND VOUCHER_GROUP != 0";
        if (new DbLoader().setQuery(used).bindParam(1, id).getSum() > 0) {
            return -1;
        }
        int rows = new DbUpdater().setQuery("DELETE FROM LEDGER_MASTER WHERE ID = ?").bindParam(id).execute();
        rows += new DbUpdater().setQuery("DELETE FROM ADDRESS_BOOK WHERE LEDGER_ID = ?").bindParam(id).execute();
        rows += new DbUpdater().setQuery("DELETE FROM LEDGER_ACCOUNT WHERE LEDGER_ID = ?").bindParam(id).execute();
        return rows;
    }
}
