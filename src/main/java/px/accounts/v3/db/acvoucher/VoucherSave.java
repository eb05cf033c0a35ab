/*
 * Saves a voucher and rebuilds its LEDGER_ACCOUNT postings: the old rows' ids are kept by ledger,
 * the old rows are deleted, and new debit and credit rows, chosen by the voucher type, are posted
 * under those ids. Party rows also get the reference type and due date and are handed to
 * AcRefSave. Deleting goes the other way: references first, then postings, then the voucher.
 */
package px.accounts.v3.db.acvoucher;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbList;
import com.peasx.desktop.db2.query.DbUpdater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import px.accounts.v3.db.acRef.sav.AcRefSave;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.AcRef;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3.models.LedgerAccounts;

/**
 * Writes a voucher and posts its rows to LEDGER_ACCOUNT: SL_NO is the voucher's id and
 * VOUCHER_GROUP the code of its type (0 is the opening balance).
 */
public class VoucherSave {

    /** The voucher types; a type's VOUCHER_GROUP is its position here plus one. */
    public static final List<String> TYPES = List.of("PAYMENT", "RECEIPT", "CONTRA", "JOURNAL", "CREDIT NOTE", "DEBIT NOTE");

    /** Writes the voucher and replaces its postings; returns the rows written. */
    public int save(AcVoucher vch) {
        // A zero count means the voucher was not written, so its postings are left as they were.
        int rows = new DbUpdater().save(vch);
        if (rows == 0) {
            return 0;
        }
        // A ledger's row keeps its id, so the reference adjustments made against it still find it.
        ids.clear();
        DbList<LedgerAccounts> old = new DbList<>(LedgerAccounts.class);
        // Rows with VOUCHER_GROUP 0 are left out here and in removePostings, so a voucher save
        // never reads or deletes an opening row.
        old.setQuery("SELECT * FROM LEDGER_ACCOUNT WHERE SL_NO = ? AND VOUCHER_GROUP != 0");
        old.bindParam(vch.getId());
        for (LedgerAccounts row : old.getAll()) {
            ids.put(row.getLedgerId(), row.getId());
        }
        // The old rows go before the new inserts, since a new row may reuse an old row's id.
        removePostings(vch.getId());
        String dr = name(vch.getDrLedgerId());
        String cr = name(vch.getCrLedgerId());
        String type = vch.getVoucherType();
        // The party's row carries the reference: a payment's debit side, a receipt's credit side,
        // both sides of a journal, the party of a note, no side of a contra.
        if (type.equals("CREDIT NOTE")) {
            // Amount 1000, tax 180, total 1180: the debited ledger takes 1000 and the tax ledger
            // 180 in debit, and the credited ledger, as party, takes 1180 in credit.
            rows += post(vch, vch.getDrLedgerId(), vch.getAmount(), 0, cr, false);
            rows += post(vch, vch.getStatutoryLedgerId(), vch.getTaxAmount(), 0, cr, false);
            rows += post(vch, vch.getCrLedgerId(), 0, vch.getTotalAmount(), dr, true);
        } else if (type.equals("DEBIT NOTE")) {
            // The mirror case: the debited ledger is the party with 1180 in debit, against 1000
            // and 180 in credit.
            rows += post(vch, vch.getDrLedgerId(), vch.getTotalAmount(), 0, cr, true);
            rows += post(vch, vch.getCrLedgerId(), 0, vch.getAmount(), dr, false);
            rows += post(vch, vch.getStatutoryLedgerId(), 0, vch.getTaxAmount(), dr, false);
        } else {
            // One row a side for the amount; a contra marks neither row as party.
            rows += post(vch, vch.getDrLedgerId(), vch.getAmount(), 0, cr, type.equals("PAYMENT") || type.equals("JOURNAL"));
            rows += post(vch, vch.getCrLedgerId(), 0, vch.getAmount(), dr, type.equals("RECEIPT") || type.equals("JOURNAL"));
        }
        return rows;
    }

    /** Removes the voucher, its postings and its reference adjustments; returns the rows removed. */
    public int delete(long id) {
        // Rows naming this voucher in either ACVCH_ID or REFVCH_ID are removed.
        DbList<AcRef> refs = new DbList<>(AcRef.class);
        refs.setQuery("SELECT * FROM AC_VOUCHER_REFS WHERE IS_ACTIVE = 'Y' AND (ACVCH_ID = ? OR REFVCH_ID = ?)");
        refs.bindParam(id);
        refs.bindParam(id);
        for (AcRef ref : refs.getAll()) {
            new AcRefSave().delete(ref);
        }
        int rows = removePostings(id);
        // The count covers the postings and the voucher row, not the reference rows.
        return rows + new DbUpdater().setQuery("DELETE FROM AC_VOUCHER WHERE ID = ?").bindParam(id).execute();
    }

    private int removePostings(long id) {
        return new DbUpdater().setQuery("DELETE FROM LEDGER_ACCOUNT WHERE SL_NO = ? AND VOUCHER_GROUP != 0").bindParam(id).execute();
    }

    private int post(AcVoucher vch, long ledgerId, double debit, double credit, String particulars, boolean party) {
        // A missing ledger or a zero amount posts nothing; for example, a note with no tax ledger
        // gets no tax row.
        if (ledgerId == 0 || debit + credit == 0) {
            return 0;
        }
        LedgerAccounts row = new LedgerAccounts();
        // The id of this ledger's old posting if there was one, otherwise a fresh id.
        row.setId(ids.containsKey(ledgerId) ? ids.get(ledgerId) : AutoIncrement.get().getId());
        row.setSlNo(vch.getId());
        row.setLedgerId(ledgerId);
        row.setLongdate(vch.getLogdate());
        // PAYMENT gives 1, and so on through DEBIT NOTE at 6.
        row.setVchGroup(TYPES.indexOf(vch.getVoucherType()) + 1);
        row.setVoucherType(vch.getVoucherType());
        row.setVoucherNo(vch.getVoucherNo());
        row.setParticulars(particulars);
        row.setNote(vch.getNarration());
        row.setDebit(debit);
        row.setCredit(credit);
        row.setBalance(debit - credit);
        row.setCrDr(debit >= credit ? "Dr" : "Cr");
        if (party) {
            row.setRefType(vch.getRefType());
            // Only a NEW REF gets a due date; a date that fails to parse also gives 0.
            row.setRefDueDate(vch.getRefType().equals("NEW REF") ? dueDate(vch.getRefDate()) : 0);
        }
        int rows = new DbUpdater().insert(row);
        if (party) {
            // Runs after the insert, so the row exists under the id passed on.
            new AcRefSave().addPendingRef(vch.getId(), row.getId());
            new AcRefSave().addAdjustedRef(vch.getId(), row.getId());
        }
        return rows;
    }

    private long dueDate(String text) {
        try {
            return new SimpleDateFormat(Application.DATE_FORMAT).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private String name(long ledgerId) {
        return new LedgerLoader().getLedger(ledgerId).getLedgerName();
    }

    private final Map<Long, Long> ids = new HashMap<>();
}
