/*
 * Loads vouchers of one type from VIEW_AC_VOUCHER between two dates, both ends included. Every
 * query starts from the shared PERIOD condition, and bind fills its three placeholders, so any
 * further parameter follows them.
 */
package px.accounts.v3.db.acvoucher.loader;

import com.peasx.desktop.db2.query.DbList;
import com.peasx.desktop.db2.query.DbModel;

import java.util.ArrayList;

import px.accounts.v3.models.AcVoucher;

/**
 * The vouchers of one type dated in a period, oldest first.
 */
public class AcVchList {

    public ArrayList<AcVoucher> LoadListByVch(long from, long to, String vchType) {
        DbList<AcVoucher> db = new DbList<>(AcVoucher.class);
        // LOGDATE and then ID puts vouchers of the same day in id order.
        db.setQuery("SELECT * FROM VIEW_AC_VOUCHER WHERE " + PERIOD + " ORDER BY LOGDATE, ID ");
        bind(db, from, to, vchType);
        return db.getAll();
    }

    /** Those whose credited ledger is in the group. */
    public ArrayList<AcVoucher> filterCrLedgerGroup(long from, long to, long group, String vchType) {
        DbList<AcVoucher> db = new DbList<>(AcVoucher.class);
        db.setQuery("SELECT * FROM VIEW_AC_VOUCHER WHERE " + PERIOD + " AND CR_LEDGER_GROUP = ? ORDER BY LOGDATE, ID ");
        bind(db, from, to, vchType);
        // The group is bound after the period's three values, matching its place after PERIOD in
        // the query.
        db.bindParam(group);
        return db.getAll();
    }

    /** The count in id and the summed amount in amount. */
    public AcVoucher countAndSum(long from, long to, String vchType) {
        DbModel<AcVoucher> db = new DbModel<>(AcVoucher.class);
        // When no vouchers match, the count is 0 and the amount is 0.
        db.setQuery("SELECT COUNT(*) AS ID, COALESCE(SUM(AMOUNT), 0) AS AMOUNT FROM VIEW_AC_VOUCHER WHERE " + PERIOD);
        bind(db, from, to, vchType);
        return db.get();
    }

    private void bind(DbList<AcVoucher> db, long from, long to, String vchType) {
        // Type first, then from and to, the order in which PERIOD names them.
        db.bindParam(vchType);
        db.bindParam(from);
        db.bindParam(to);
    }

    private static final String PERIOD = " VOUCHER_TYPE = ? AND LOGDATE >= ? AND LOGDATE <= ? ";
}
