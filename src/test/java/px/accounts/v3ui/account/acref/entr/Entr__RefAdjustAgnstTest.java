/*
 * Covers adjusting a receipt against a bill with Entr__RefAdjustAgnst, checked through the
 * outstanding screens before and after. It also checks the two limits the form enforces on the
 * amount. Each test starts from a fresh database with one customer, an opening bill of 1000 Dr,
 * and a receipt of 600 marked AGAINST REF.
 */
package px.accounts.v3ui.account.acref.entr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.accounts.v3ui.account.voucher.entr.VoucherEntryTest.ledger;
import static px.accounts.v3ui.account.voucher.entr.VoucherEntryTest.voucher;
import static px.accounts.v3ui.account.voucher.entr.VoucherEntryTest.shownRows;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import com.peasx.desktop.db2.query.DbObjects;

import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3.db.acvoucher.VoucherSave;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3ui.account.acref.ui.Debtors_Receivable;
import px.accounts.v3ui.account.acref.ui.Outstanding_ByParty;

class Entr__RefAdjustAgnstTest {

    long customer, receipt;

    /** A customer's bill of 1000 (a NEW REF opening) and a receipt of 600 against it. */
    @BeforeEach
    void setUp() {
        TestDb.fresh();
        customer = ledger("ABC TRADERS", 26, 2);
        // Dated 86400000 ms, one day, before now.
        new AcOpener(customer).create(1000, 0, System.currentTimeMillis() - 86400000L);
        receipt = voucher("RECEIPT", 1, customer, 600, "AGAINST REF");
    }

    @Test
    void receiptAdjustedAgainstTheBillLeavesTheRestOutstanding() {
        // Until the receipt is adjusted, it stands on its own row beside the bill.
        TableModel before = shownRows(() -> new Outstanding_ByParty(customer), 2);
        assertEquals("1000.00", before.getValueAt(0, 7));
        assertEquals("AGAINST REF", before.getValueAt(1, 11));
        assertEquals("600.00 Cr", before.getValueAt(1, 6));

        Entr__RefAdjustAgnst adjust = Ui.show(new Entr__RefAdjustAgnst(receipt, customer));
        // All 600 of the receipt is unadjusted, and the bill's 1000.00 pending sits in column 3;
        // column 4 takes the amount to adjust.
        assertEquals("NOT ADJUSTED : 600.00", adjust.L_Unadjusted.getText());
        assertEquals("1000.00", adjust.model.getValueAt(0, 3));
        Ui.onEdt(() -> {
            adjust.model.setValueAt("600", 0, 4);
            // The edit and the save run in one event-thread task, so the save reads the edited
            // cell.
            adjust.btnSave.doClick();
        });
        assertTrue(adjust.isClosed());

        TableModel after = shownRows(() -> new Outstanding_ByParty(customer), 1);
        // One row remains: 1000 − 600 = 400 pending, with 600 adjusted in column 5.
        assertEquals("400.00", after.getValueAt(0, 7));
        assertEquals("600.00", after.getValueAt(0, 5));
        TableModel receivables = shownRows(Debtors_Receivable::new, 1);
        assertEquals("400.00", receivables.getValueAt(0, 6));

        // Saving the receipt again keeps its adjustment.
        new VoucherSave().save(new DbObjects<>(AcVoucher.class).loadById(receipt));
        // The voucher was reloaded from the database before saving, so this reads what the save
        // left stored.
        assertEquals("600.00", shownRows(() -> new Outstanding_ByParty(customer), 1).getValueAt(0, 5));
    }

    @Test
    void adjustmentRefusesMoreThanPendingOrUnadjusted() {
        Entr__RefAdjustAgnst adjust = Ui.show(new Entr__RefAdjustAgnst(receipt, customer));
        Ui.onEdt(() -> {
            adjust.model.setValueAt("1200", 0, 4);
            adjust.btnSave.doClick();
        });
        // 1200 exceeds both the bill's 1000 pending and the 600 unadjusted. The pending message is
        // the one shown, so that check comes first.
        assertEquals("Row 1 is more than is pending", adjust.L_Message.getText());
        Ui.onEdt(() -> {
            adjust.model.setValueAt("700", 0, 4);
            adjust.btnSave.doClick();
        });
        // 700 fits within the 1000 pending but not within the 600 unadjusted.
        assertEquals("More than the voucher's amount not yet adjusted", adjust.L_Message.getText());
        // A refused save leaves the form open.
        assertFalse(adjust.isClosed());
    }
}
