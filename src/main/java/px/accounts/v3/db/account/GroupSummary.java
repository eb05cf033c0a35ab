/*
 * Gives each ledger group an opening from its active ledgers' rows before fromDate, their debit
 * and credit within the period, and an unsigned balance marked Dr or Cr.
 */
package px.accounts.v3.db.account;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.accounts.v3.models.Accounts;

/**
 * Each ledger group's opening before a period and its debit and credit within it.
 */
public class GroupSummary {

    public ArrayList<Accounts> loadByDate(long fromDate, long toDate) {
        DbList<Accounts> db = new DbList<>(Accounts.class);
        // A CASE with no ELSE yields null outside its range, which SUM skips and COALESCE turns to
        // 0; the left joins keep groups that have no ledgers or rows.
        db.setQuery("SELECT G.ID AS GROUP_ID, G.GROUP_NAME, G.NATURE, "
                + " COALESCE(SUM(CASE WHEN A.LONGDATE < ? THEN A.DEBIT - A.CREDIT END), 0) AS OPENING, "
                + " COALESCE(SUM(CASE WHEN A.LONGDATE >= ? AND A.LONGDATE <= ? THEN A.DEBIT END), 0) AS DEBIT, "
                + " COALESCE(SUM(CASE WHEN A.LONGDATE >= ? AND A.LONGDATE <= ? THEN A.CREDIT END), 0) AS CREDIT "
                + " FROM VIEW_LEDGER_GROUP G "
                + " LEFT JOIN LEDGER_MASTER M ON M.CHILD_GROUP_ID = G.ID AND M.IS_ACTIVE = 'Y' "
                + " LEFT JOIN VIEW_LEDGER_ACCOUNT A ON A.LEDGER_ID = M.ID "
                + " GROUP BY G.ID, G.GROUP_NAME, G.NATURE ORDER BY G.ID ");
        // The binds match the question marks in order: from, from, to, from, to.
        db.bindParam(fromDate);
        db.bindParam(fromDate);
        db.bindParam(toDate);
        db.bindParam(fromDate);
        db.bindParam(toDate);
        ArrayList<Accounts> list = db.getAll();
        for (Accounts acc : list) {
            double balance = acc.getOpening() + acc.getDebit() - acc.getCredit();
            acc.setBalance(Math.abs(balance));
            // Opening 1000, debit 200 and credit 1500 give -300, shown as 300 Cr; a zero balance
            // shows as Dr.
            acc.setCrDr(balance < 0 ? "Cr" : "Dr");
        }
        return list;
    }
}
