/*
 * Sums each ledger's debit and credit over the rows dated from fromDate to toDate, both ends
 * included, and stores the gap between the two as an unsigned balance, sorted by ledger name.
 */
package px.accounts.v3.db.account;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.accounts.v3.models.Ledgers;

/**
 * Each ledger's debit and credit totals over a period.
 */
public class AccountSumary {

    public ArrayList<Ledgers> getAll(long fromDate, long toDate) {
        DbList<Ledgers> db = new DbList<>(Ledgers.class);
        // The inner join drops ledgers with no rows in the period, and LEDGER_GROUP comes back
        // under the name CHILD_GROUP_ID.
        db.setQuery("SELECT M.ID, M.LEDGER_NAME, M.GROUP_NAME, M.LEDGER_GROUP AS CHILD_GROUP_ID, "
                + " SUM(A.DEBIT) AS DEBIT, SUM(A.CREDIT) AS CREDIT "
                + " FROM VIEW_LEDGER_MASTER M INNER JOIN VIEW_LEDGER_ACCOUNT A ON A.LEDGER_ID = M.ID "
                + " WHERE A.LONGDATE >= ? AND A.LONGDATE <= ? "
                + " GROUP BY M.ID, M.LEDGER_NAME, M.GROUP_NAME, M.LEDGER_GROUP ORDER BY M.LEDGER_NAME ");
        db.bindParam(fromDate);
        db.bindParam(toDate);
        ArrayList<Ledgers> list = db.getAll();
        for (Ledgers ledger : list) {
            // The sign is dropped: debit 300 and credit 500 give 200.
            ledger.setBalance(Math.abs(ledger.getDebit() - ledger.getCredit()));
        }
        return list;
    }
}
