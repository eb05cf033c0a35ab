/*
 * Holds a WHERE clause and its group ids between the picking methods and get. get appends them to
 * one query, binds the ids in order, and gives each ledger an unsigned balance marked Dr or Cr.
 * Each picking method replaces the WHERE clause.
 */
package px.accounts.v3.db.ledger;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.accounts.v3.models.Ledgers;

/**
 * Active ledgers with their group, address and the totals of their active account rows. Pick the
 * ledgers with all(), getByGroup(…) and the like, then read them with get().
 */
public class LedgerList {

    public LedgerList all() {
        where = "";
        return this;
    }

    public LedgerList getByGroup(long groupId) {
        where = " WHERE V.LEDGER_GROUP = ? ";
        groups = new long[] { groupId };
        return this;
    }

    public LedgerList getDebtors() {
        return getByGroup(26);
    }

    public LedgerList getCreditors() {
        return getByGroup(25);
    }

    public LedgerList getDebtorNCreditor() {
        where = " WHERE V.LEDGER_GROUP IN (?, ?) ";
        groups = new long[] { 26, 25 };
        return this;
    }

    public LedgerList getEmployees() {
        return getByGroup(32);
    }

    public ArrayList<Ledgers> get() {
        DbList<Ledgers> db = new DbList<>(Ledgers.class);
        db.setQuery(QUERY + where + " ORDER BY V.LEDGER_NAME ");
        // Binds each id in groups in order, one for each question mark in the clause.
        for (long group : groups) {
            db.bindParam(group);
        }
        ArrayList<Ledgers> list = db.getAll();
        for (Ledgers ledger : list) {
            double balance = ledger.getDebit() - ledger.getCredit();
            ledger.setBalance(Math.abs(balance));
            // Debit 500 and credit 800 give 300 Cr; a zero balance shows as Dr.
            ledger.setCrdr(balance >= 0 ? "Dr" : "Cr");
        }
        return list;
    }

    /**
     * The totals are summed per ledger before the left join, so each ledger appears once, and one
     * with no rows gets 0 and 0.
     */
    private static final String QUERY = "SELECT V.*, V.LEDGER_GROUP AS CHILD_GROUP_ID, "
            + " COALESCE(A.DEBIT, 0) AS DEBIT, COALESCE(A.CREDIT, 0) AS CREDIT FROM VIEW_LEDGER_MASTER V "
            + " LEFT JOIN (SELECT LEDGER_ID, SUM(DEBIT) AS DEBIT, SUM(CREDIT) AS CREDIT FROM VIEW_LEDGER_ACCOUNT "
            + " GROUP BY LEDGER_ID) A ON A.LEDGER_ID = V.ID ";
    private String where = "";
    private long[] groups = {};
}
