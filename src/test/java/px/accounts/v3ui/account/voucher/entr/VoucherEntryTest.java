/*
 * Tests the voucher entry forms and the voucher list screens end to end. Ledgers and vouchers are
 * written through the same save classes the forms use. The forms are then driven by setting their
 * fields and clicking Save. Results are checked through AcVchList, StatementLoader and the rows
 * the list screens show. setUp creates five ledgers before each test, while CASH is assumed to
 * exist already. ledger, voucher and shownRows are public static so other tests, such as
 * PaymentListTest, reuse them.
 */
package px.accounts.v3ui.account.voucher.entr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.panels.ReportPanel;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JInternalFrame;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3.db.account.StatementLoader;
import px.accounts.v3.db.acvoucher.VoucherSave;
import px.accounts.v3.db.acvoucher.loader.AcVchList;
import px.accounts.v3.db.ledger.LedgerSave;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3.models.Accounts;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.voucher.contra.Contra_ViewAll;
import px.accounts.v3ui.account.voucher.crnote.CrNote_ViewAll;
import px.accounts.v3ui.account.voucher.drnote.DrNote_ViewAll;
import px.accounts.v3ui.account.voucher.journals.Journals_ViewAll;
import px.accounts.v3ui.account.voucher.receipts.Receipt_ViewAll;

public class VoucherEntryTest {

    /**
     * Id 1 is never created here, yet the payment test expects a statement row naming "CASH" for
     * it, so it must already be present in the fresh database.
     */
    static final long CASH = 1;
    /**
     * Reassigned before every test from the ids that ledger returns, so no test can rely on fixed
     * numbers for these.
     */
    long rent, customer, sales, gst, bank;

    @BeforeEach
    void setUp() {
        TestDb.fresh();
        // The two numbers are the child and parent group ids, stored as given; the credit-side and
        // debit-side counts in paymentOffersOnlyCashAndBankOnItsCreditSide depend on this exact
        // set of ledgers.
        rent = ledger("RENT", 29, 5);
        customer = ledger("ABC TRADERS", 26, 2);
        sales = ledger("SALES", 22, 6);
        gst = ledger("GST OUTPUT", 12, 3);
        bank = ledger("SBI", 13, 2);
    }

    /** A ledger with its opening row, as the ledger form writes it. */
    public static long ledger(String name, long group, long parent) {
        // The id is taken from AutoIncrement before either save, so LedgerSave and AcOpener both
        // write under the same id; the ledger is created first and its opening row second.
        Ledgers l = new Ledgers();
        l.setId(AutoIncrement.get().getId());
        l.setLedgerName(name);
        l.setChildGroupId(group);
        l.setParentGroupId(parent);
        new LedgerSave(l).create();
        new AcOpener(l.getId()).create();
        return l.getId();
    }

    /** A voucher dated now, saved as the entry form saves it. */
    public static long voucher(String type, long dr, long cr, double amount, String refType) {
        // Amount and total amount are set equal, so the voucher carries no tax part; logdate is
        // the current time, which places it inside any range from 0 to Long.MAX_VALUE.
        AcVoucher v = new AcVoucher();
        v.setId(AutoIncrement.get().getId());
        v.setLogdate(System.currentTimeMillis());
        v.setVoucherType(type);
        v.setDrLedgerId(dr);
        v.setCrLedgerId(cr);
        v.setAmount(amount);
        v.setTotalAmount(amount);
        v.setRefType(refType);
        new VoucherSave().save(v);
        return v.getId();
    }

    /**
     * Covers all dates, then drops rows whose vch group is 0, so the tests count only the other
     * rows; after an edit rent has exactly one such row, and after a delete it has none.
     */
    static List<Accounts> statement(long ledgerId) {
        List<Accounts> rows = new StatementLoader(ledgerId).getLedgerStatement(0, Long.MAX_VALUE);
        rows.removeIf(a -> a.getVchGroup() == 0);
        return rows;
    }

    /**
     * Loads vouchers of one type over every date, so each check sees everything saved in the test.
     */
    static ArrayList<AcVoucher> listed(String type) {
        return new AcVchList().LoadListByVch(0, Long.MAX_VALUE, type);
    }

    /**
     * Sets both ledgers and the amount in one call; the amount is given as text, as a user would
     * type it.
     */
    static void pick(VoucherEntry form, long dr, long cr, String amount) {
        Ui.onEdt(() -> {
            select(form.cboxDr, dr);
            select(form.cboxCr, cr);
            form.tf_Amount.setText(amount);
        });
    }

    /**
     * Matches on KeyValue.getLong; an id not in the list leaves the selection unchanged, and if an
     * id appeared twice the last match would stay selected.
     */
    static void select(app.ui.controls.ComboBox<KeyValue> cbox, long id) {
        for (int i = 0; i < cbox.getItemCount(); i++) {
            if (cbox.getItemAt(i).getLong() == id) {
                cbox.setSelectedIndex(i);
            }
        }
    }

    @Test
    void paymentIsEnteredEditedAndDeleted() {
        // 0 opens an empty form for a new voucher, while an existing id, as used below, loads that
        // voucher for editing.
        Ac_Payment form = Ui.show(new Ac_Payment(0));
        pick(form, rent, CASH, "500");
        Ui.onEdt(() -> form.tf_Narration.setText("DECEMBER RENT"));
        Ui.onEdt(form.Btn_Save::doClick);

        ArrayList<AcVoucher> list = listed("PAYMENT");
        assertEquals(1, list.size());
        assertEquals("RENT", list.get(0).getDrLedgerName());
        assertEquals(16, list.get(0).getCrLedgerGroup());
        // The rent row names the opposite ledger, CASH, as its particulars and carries the
        // narration as its note.
        Accounts rentRow = statement(rent).get(0);
        assertEquals(500, rentRow.getDebit());
        assertEquals("CASH", rentRow.getParticulars());
        assertEquals("DECEMBER RENT", rentRow.getNote());
        assertEquals(500, statement(CASH).get(0).getCredit());

        long id = list.get(0).getId();
        Ac_Payment edit = Ui.show(new Ac_Payment(id));
        // The stored amount is shown with two decimals, so 500 becomes "500.00".
        assertEquals("500.00", edit.tf_Amount.getText());
        Ui.onEdt(() -> edit.tf_Amount.setText("700"));
        Ui.onEdt(edit.Btn_Save::doClick);
        // Saving an edit closes the form and replaces the voucher's statement rows rather than
        // adding to them, so rent still has one row, now 700.
        assertTrue(edit.isClosed());
        assertEquals(700, listed("PAYMENT").get(0).getAmount());
        assertEquals(1, statement(rent).size());
        assertEquals(700, statement(rent).get(0).getDebit());

        // A one-element array lets the lambda record the row; VchDelete is given the id and row 3,
        // and the assertion expects that same row back after YES.
        int[] deleted = { -1 };
        VchDelete delete = Ui.show(new VchDelete(id, 3, row -> deleted[0] = row));
        Ui.onEdt(delete.btnYes::doClick);
        assertEquals(3, deleted[0]);
        assertTrue(listed("PAYMENT").isEmpty());
        assertTrue(statement(rent).isEmpty());
        assertTrue(statement(CASH).isEmpty());
    }

    @Test
    void entryFormRefusesMissingOrSameLedgerAndZeroAmount() {
        // Three invalid inputs are tried in turn: a missing credit ledger, the same ledger on both
        // sides, and a zero amount. Each must show its own message and save nothing.
        Ac_Journal form = Ui.show(new Ac_Journal(0));
        pick(form, rent, rent, "100");
        // pick selects both ledgers, then index -1 clears the credit side so only that one is
        // missing.
        Ui.onEdt(() -> form.cboxCr.setSelectedIndex(-1));
        Ui.onEdt(form.Btn_Save::doClick);
        assertEquals("Select the debit and the credit ledger", form.L_Message.getText());

        pick(form, rent, rent, "100");
        Ui.onEdt(form.Btn_Save::doClick);
        assertEquals("Debit and credit ledger cannot be the same", form.L_Message.getText());

        pick(form, rent, CASH, "0");
        Ui.onEdt(form.Btn_Save::doClick);
        assertEquals("Amount cannot be zero", form.L_Message.getText());
        // Only the last message is checked for red, and no journal may have been saved by any of
        // the three clicks.
        assertEquals(Color.RED, form.L_Message.getForeground());
        assertTrue(listed("JOURNAL").isEmpty());
    }

    @Test
    void paymentOffersOnlyCashAndBankOnItsCreditSide() {
        Ac_Payment form = Ui.show(new Ac_Payment(0));
        List<Long> credit = new ArrayList<>();
        for (int i = 0; i < form.cboxCr.getItemCount(); i++) {
            credit.add(form.cboxCr.getItemAt(i).getLong());
        }
        assertEquals(List.of(CASH, bank), credit);
        // Six matches the number of ledgers present here: CASH plus the five from setUp.
        assertEquals(6, form.cboxDr.getItemCount());
    }

    @Test
    void creditNoteWithTaxShowsItsThreeRows() {
        // Worked numbers: 1000 at 18% gives 180 tax. The customer is credited 1000 + 180 = 1180,
        // and GST is debited the 180.
        Ac_CreditNote form = Ui.show(new Ac_CreditNote(0));
        pick(form, sales, customer, "1000");
        Ui.onEdt(() -> {
            select(form.cboxTax, gst);
            form.tf_TaxRate.setText("18");
        });
        Ui.onEdt(form.Btn_Save::doClick);
        assertEquals(1180, statement(customer).get(0).getCredit());
        assertEquals(180, statement(gst).get(0).getDebit());

        // The list shows one row per ledger. The customer row carries the 1180 total in column 8.
        // The sales and tax rows carry their parts in column 7. The tax row's name includes its
        // rate.
        TableModel rows = shownRows(CrNote_ViewAll::new, 3);
        assertEquals("ABC TRADERS", rows.getValueAt(0, 3));
        assertEquals("1180.00", rows.getValueAt(0, 8));
        assertEquals("SALES", rows.getValueAt(1, 3));
        assertEquals("1000.00", rows.getValueAt(1, 7));
        assertEquals("GST OUTPUT | @18.00%", rows.getValueAt(2, 3));
        assertEquals("180.00", rows.getValueAt(2, 7));
    }

    @Test
    void receiptContraJournalAndDebitNoteShowInTheirLists() {
        // Four vouchers of different types are saved. Receipt and contra are each expected to fill
        // one list row, while journal and debit note are expected to fill two.
        voucher("RECEIPT", CASH, customer, 300, "ON ACCOUNT");
        voucher("CONTRA", bank, CASH, 200, "");
        voucher("JOURNAL", rent, customer, 50, "ON ACCOUNT");
        voucher("DEBIT NOTE", customer, sales, 80, "ON ACCOUNT");
        assertTrue(contains(shownRows(Receipt_ViewAll::new, 1), "ABC TRADERS"));
        assertTrue(contains(shownRows(Contra_ViewAll::new, 1), "SBI"));
        assertTrue(contains(shownRows(Journals_ViewAll::new, 2), "RENT"));
        assertTrue(contains(shownRows(DrNote_ViewAll::new, 2), "SALES"));
        // SBI appears only in the contra, so its absence from the receipt list shows each list
        // loads only its own type.
        assertFalse(contains(shownRows(Receipt_ViewAll::new, 1), "SBI"));
        // The receipt screen was opened twice above; get(0) takes the first one opened.
        Receipt_ViewAll receipts = Ui.opened(Receipt_ViewAll.class).get(0);
        JXTable found = Ui.find(receipts.getContentPane(), JXTable.class);
        // found is the view, whose getRowCount counts only rows left after the search filter;
        // typing "ABC" leaves the one customer row.
        Ui.onEdt(() -> Ui.find(receipts.getContentPane(), ReportPanel.class).getSearchField().setText("ABC"));
        assertEquals(1, found.getRowCount());
    }

    @Test
    void voucherListsEndTheirLoadThreads() {
        // The thread count is taken before any list is opened. The check at the end needs it to
        // come back to this value or lower after every LOAD BY DATE click.
        long before = Ui.poolThreads();
        for (Supplier<JInternalFrame> screen : List.<Supplier<JInternalFrame>>of(Receipt_ViewAll::new, Contra_ViewAll::new,
                Journals_ViewAll::new, CrNote_ViewAll::new, DrNote_ViewAll::new)) {
            JInternalFrame list = Ui.show(screen.get());
            Ui.onEdt(() -> Ui.button(list, "LOAD BY DATE").doClick());
        }
        Ui.waitFor(() -> Ui.poolThreads() <= before);
    }

    /**
     * Opens a list screen and returns its table model once the model holds exactly the given
     * number of rows; it reads the model, not the view, so a search filter does not change what
     * callers see.
     */
    public static TableModel shownRows(Supplier<JInternalFrame> list, int rows) {
        JInternalFrame frame = Ui.show(list.get());
        JXTable table = Ui.find(frame.getContentPane(), JXTable.class);
        Ui.waitFor(() -> table.getModel().getRowCount() == rows);
        return table.getModel();
    }

    /**
     * Compares whole cell text through String.valueOf, so a partial match such as "ABC" against
     * "ABC TRADERS" does not count, and a null cell reads as "null".
     */
    static boolean contains(TableModel model, String text) {
        for (int r = 0; r < model.getRowCount(); r++) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                if (text.equals(String.valueOf(model.getValueAt(r, c)))) {
                    return true;
                }
            }
        }
        return false;
    }
}
