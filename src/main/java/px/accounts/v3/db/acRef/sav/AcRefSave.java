/*
 * Writes voucher reference rows to AC_VOUCHER_REFS through DbUpdater and keeps two totals on
 * LEDGER_ACCOUNT in line with them. REF_ADJUSTMENT_TOTAL is the sum of active ADJUSTED_A rows that
 * share an ACVCH_ID, and REF_PAID_TOTAL is the sum of active rows that share a REFVCH_ID. The
 * addPendingRef and addAdjustedRef methods each rebuild one total from all active rows instead of
 * adding to it. delete(AcRef) deactivates one row and then rebuilds both totals. The class has no
 * fields, and each method opens its own DbUpdater or DbLoader.
 */
package px.accounts.v3.db.acRef.sav;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbLoader;
import com.peasx.desktop.db2.query.DbUpdater;

import java.util.HashMap;
import java.util.Map;

import px.accounts.v3.models.AcRef;
import px.accounts.v3.models.Accounts;

public class AcRefSave {

    /**
     * Draws a fresh id from AutoIncrement before writing, so any id already set on ref is
     * replaced.
     */
    public int insert(AcRef ref) {
        ref.setId(AutoIncrement.get().getId());
        DbUpdater updater = new DbUpdater();
        return updater.insert(ref);
    }

    /**
     * Keeps whatever id ref already has and hands the row to DbUpdater.save, unlike insert, which
     * draws a new id first.
     */
    public int upSert(AcRef ref) {
        DbUpdater updater = new DbUpdater();
        return updater.save(ref);
    }

    /**
     * Soft delete: sets IS_ACTIVE to N for the row with this ID and returns the updated count. It
     * does not rebuild the LEDGER_ACCOUNT totals, as delete(AcRef) does.
     */
    public int delete(long id){
        Map cols = new HashMap<>();
        Map parm = new HashMap<>();
        cols.put("IS_ACTIVE", "N");
        parm.put("ID", id);
        return new DbUpdater().update("AC_VOUCHER_REFS", cols, parm);
    }

    public int delete(AcRef ref) {
        System.out.println("RefId: "+ref.getId());
        System.out.println("ref : "+ ref.getId());
        int row = 0;
        // Zeroing ADJUSTED_A and clearing IS_ACTIVE means this row adds nothing to either sum
        // below.
        String Q_1 = "UPDATE AC_VOUCHER_REFS SET ADJUSTED_A = 0, IS_ACTIVE = 'N' WHERE ID = "+ref.getId();
        row+= new DbUpdater().setQuery(Q_1).execute();
        // If no row matched the id, the method returns 0 before any ledger total is touched.
        if (row == 0) return 0;
        // The sums run after the deactivation, so the removed row is left out: active rows of 100
        // and 50, with the 50 removed, give 100.
        String Q_A = "SELECT COALESCE(SUM(ADJUSTED_A), 0) AS TOTAL FROM AC_VOUCHER_REFS WHERE IS_ACTIVE = 'Y' AND ACVCH_ID = "+ref.getAcVchId();
        DbLoader dbA = new DbLoader().setQuery(Q_A);
        double adjustedValue = dbA.getSum();
        
        String Q_B = "SELECT COALESCE(SUM(ADJUSTED_A), 0) AS TOTAL FROM AC_VOUCHER_REFS WHERE IS_ACTIVE = 'Y' AND REFVCH_ID = "+ref.getRefVchId();
        DbLoader dbB = new DbLoader().setQuery(Q_B);
        double refPaid = dbB.getSum();

        // The returned count adds Q_1's row to the rows changed by Q_2 and Q_3, so it is 3 when
        // all three rows exist.
        String Q_2 = "UPDATE LEDGER_ACCOUNT SET REF_ADJUSTMENT_TOTAL = "+adjustedValue+" WHERE ID = "+ref.getAcIdVch()+" ";
        String Q_3 = "UPDATE LEDGER_ACCOUNT SET REF_PAID_TOTAL = "+refPaid+" WHERE ID = "+ref.getAcIdRef();
        System.out.println(Q_1);
        System.out.println(Q_2);
        System.out.println(Q_3);
        row += new DbUpdater().setQuery(Q_2).execute();
        row += new DbUpdater().setQuery(Q_3).execute();
        return row;
    }

    /**
     * slNo picks rows by REFVCH_ID and accId picks the LEDGER_ACCOUNT row that receives the total.
     * COALESCE gives 0 when no active rows match, and calling this again yields the same total.
     */
    public int addPendingRef(long slNo, long accId) {
        String Q_B = "SELECT COALESCE(SUM(ADJUSTED_A), 0) AS TOTAL FROM AC_VOUCHER_REFS WHERE IS_ACTIVE = 'Y' AND REFVCH_ID = " + slNo;
        DbLoader dbB = new DbLoader().setQuery(Q_B);
        double refPaid = dbB.getSum();
        String query = "UPDATE LEDGER_ACCOUNT SET REF_PAID_TOTAL = " + refPaid + " WHERE ID = "+accId;
        DbUpdater db = new DbUpdater();
        db.setQuery(query);
        System.out.println("updated ac/ref. id :  " + query);
        return db.execute();
    }

    /**
     * Mirrors the pending-ref update, but matches ACVCH_ID and writes REF_ADJUSTMENT_TOTAL.
     */
    public int addAdjustedRef(long slNo, long accId) {
        String Q_A = "SELECT COALESCE(SUM(ADJUSTED_A), 0) AS TOTAL FROM AC_VOUCHER_REFS WHERE IS_ACTIVE = 'Y' AND ACVCH_ID = " + slNo;
        DbLoader dbA = new DbLoader().setQuery(Q_A);
        double adjustedValue = dbA.getSum();
        System.out.println("total adjusted value: " + adjustedValue);
        String query = "UPDATE LEDGER_ACCOUNT SET REF_ADJUSTMENT_TOTAL = " + adjustedValue + " WHERE ID = "+accId;
        System.out.println(query);
        DbUpdater db = new DbUpdater();
        db.setQuery(query);
        return db.execute();
    }

    /**
     * Uses acc.getSlNo() as the REFVCH_ID to sum and acc.getId() as the ledger row to update.
     */
    public int addPendingRef(Accounts acc) {
        String Q_B = "SELECT COALESCE(SUM(ADJUSTED_A), 0) AS TOTAL FROM AC_VOUCHER_REFS WHERE IS_ACTIVE = 'Y' AND REFVCH_ID = " + acc.getSlNo();
        DbLoader dbB = new DbLoader().setQuery(Q_B);
        double refPaid = dbB.getSum();
        String query = "UPDATE LEDGER_ACCOUNT SET REF_PAID_TOTAL = " + refPaid + " WHERE ID = " + acc.getId();
        DbUpdater db = new DbUpdater();
        db.setQuery(query);
        return db.execute();
    }

    /**
     * Uses acc.getSlNo() as the ACVCH_ID to sum and acc.getId() as the ledger row to update.
     */
    public int addAdjustedRef(Accounts acc) {
        String Q_A = "SELECT COALESCE(SUM(ADJUSTED_A), 0) AS TOTAL FROM AC_VOUCHER_REFS WHERE IS_ACTIVE = 'Y' AND ACVCH_ID = " + acc.getSlNo();
        DbLoader dbA = new DbLoader().setQuery(Q_A);
        double adjustedValue = dbA.getSum();
        System.out.println("total adjusted value: " + adjustedValue);
        String query = "UPDATE LEDGER_ACCOUNT SET REF_ADJUSTMENT_TOTAL = " + adjustedValue + " WHERE ID = " + acc.getId();
        System.out.println(query);
        DbUpdater db = new DbUpdater();
        db.setQuery(query);
        return db.execute();
    }

}
