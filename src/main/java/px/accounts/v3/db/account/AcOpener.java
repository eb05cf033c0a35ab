/*
 * Writes the opening-balance row of one ledger into LEDGER_ACCOUNT: a voucher-group-0 row whose
 * ID, SL_NO and ledger id all equal the ledger id, so repeated saves target the same ID. Before
 * each save, loadExisting deletes every group-0 row whose ID differs from its LEDGER_ID, in all
 * ledgers. The row's side and balance depend on whether debit is zero. getOpeningRow reads the row
 * back by ID, and getOpeningBalance nets debit minus credit over the ledger's group-0 rows.
 */
package px.accounts.v3.db.account;

import com.peasx.desktop.db2.query.DbList;
import com.peasx.desktop.db2.query.DbModel;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.DateTimes;

import java.util.ArrayList;

import px.accounts.v3.models.LedgerAccounts;

public class AcOpener {

    public AcOpener(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    /**
     * Uses the current field values: debit and credit stay 0, and the date stays the first instant
     * of the financial year, unless an earlier create(...) set them.
     */
    public int create() {
        return save();
    }

    public int create(double debit, double credit, long date) {
        this.debit = debit;
        this.credit = credit;
        this.opdate = date;
        return save();
    }

    private int save() {
        loadExisting();
        accounts.setId(ledgerId);
        accounts.setSlNo(ledgerId);
        accounts.setLedgerId(ledgerId);
        accounts.setLongdate(opdate);
        accounts.setVchGroup(0);
        accounts.setVoucherType("OPP. BALANCE");
        accounts.setVoucherNo(String.valueOf(ledgerId));
        accounts.setParticulars("OPENING BALANCE");
        accounts.setNote("Opening Balance");
        accounts.setDebit(debit);
        accounts.setCredit(credit);
        accounts.setRefType("NEW REF");

        // A zero debit selects the credit side: debit 0 and credit 500 give Cr and a balance of
        // -500. Any non-zero debit gives Dr with the balance equal to the debit alone.
        if (debit == 0) {
            crDr = "Cr";
            balance = credit * -1;

        } else {
            crDr = "Dr";
            balance = debit;
        }
        accounts.setCrDr(crDr);
        accounts.setBalance(balance);

        return new DbUpdater().save(accounts);
    }

    /**
     * Whatever the query finds, accounts ends as a new empty LedgerAccounts, so save sets every
     * field itself.
     */
    private void loadExisting() {
        String query = "SELECT * FROM LEDGER_ACCOUNT WHERE VOUCHER_GROUP = 0 AND LEDGER_ID = ? ";
        String delete = "DELETE FROM LEDGER_ACCOUNT WHERE VOUCHER_GROUP = 0 AND ID != LEDGER_ID";

        DbList<LedgerAccounts> db = new DbList(LedgerAccounts.class);
        db.setQuery(query);
        db.bindParam(ledgerId);
        ArrayList<LedgerAccounts> acList = db.getAll();

        if (acList.isEmpty()) {
            accounts = new LedgerAccounts();
        } else {
            accounts = new LedgerAccounts();
            for (LedgerAccounts la : acList) {
                if (la.getLedgerId() == ledgerId) accounts = new LedgerAccounts();
            }

        }
        new DbUpdater().setQuery(delete).execute();
    }

    public LedgerAccounts getOpeningRow() {
        String query = "SELECT * FROM LEDGER_ACCOUNT WHERE ID = ? ";

        DbModel<LedgerAccounts> db = new DbModel(LedgerAccounts.class);
        db.setQuery(query);
        db.bindParam(ledgerId);
        return db.get();
    }

    /**
     * Returns debit minus credit over the group-0 rows: rows of Dr 500 and Cr 200 give 300, and no
     * rows give 0. A positive result means the debit side.
     */
    public double getOpeningBalance() {
        String query = "SELECT * FROM LEDGER_ACCOUNT WHERE VOUCHER_GROUP = 0 AND LEDGER_ID = ? ";

        DbList<LedgerAccounts> db = new DbList(LedgerAccounts.class);
        db.setQuery(query);
        db.bindParam(ledgerId);
        ArrayList<LedgerAccounts> acList = db.getAll();
        System.out.println("found: "+acList.size());
        double debit = 0;
        double credit = 0;
        for (LedgerAccounts ac : acList) {
            debit += ac.getDebit();
            credit += ac.getCredit();
        }
        return debit - credit;
    }
    /**
     * These keep the values from create(debit, credit, date), so a later create() on the same
     * instance reuses them.
     */
    double debit = 0, credit = 0, balance = 0;
    /**
     * Computed once, when the instance is constructed.
     */
    long opdate = new DateTimes().getFirstMillisOfFY();
    String crDr = "Dr";
    long ledgerId = 0;
    LedgerAccounts accounts;
}
