/*
 * Tests the payment list screen and its helper Utils__Payment_ViewAll against three vouchers saved
 * in setUp. The data is a 500 cash payment, a 250 bank payment, and a 99 receipt that must stay
 * out of the payment list. Totals are split by credit side: cash 500, bank 250 and all 750, over
 * two vouchers. Data is written with VoucherEntryTest's ledger and voucher, so it is saved as the
 * entry forms save it.
 */
package px.accounts.v3ui.account.voucher.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.accounts.v3ui.account.voucher.entr.VoucherEntryTest.ledger;
import static px.accounts.v3ui.account.voucher.entr.VoucherEntryTest.voucher;

import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3ui.account.voucher.entr.VchDelete;

class PaymentListTest {

    @BeforeEach
    void setUp() {
        TestDb.fresh();
        long rent = ledger("RENT", 29, 5);
        long bank = ledger("SBI", 13, 2);
        // 1 is the CASH ledger that the fresh database is expected to hold.
        voucher("PAYMENT", rent, 1, 500, "ON ACCOUNT");
        voucher("PAYMENT", rent, bank, 250, "ON ACCOUNT");
        // The receipt credits rent, so if the list did not filter by type, it would add a third
        // row and 99 to the totals.
        voucher("RECEIPT", 1, rent, 99, "ON ACCOUNT");
    }

    @Test
    void paymentListShowsCashAndBankTotals() {
        Payment_ViewAll list = Ui.show(new Payment_ViewAll());
        Ui.waitFor(() -> list.tblPanel.getTblModel().getRowCount() == 2);
        assertEquals("500.00", list.L_cashTotal.getText());
        assertEquals("250.00", list.L_bankTotal.getText());
        assertEquals("750.00", list.L_allTotal.getText());
        assertEquals("2", list.L_vchCount.getText());

        // After YES one row is left and the total falls from 750 to 250, which shows row 0 held
        // the 500 cash payment.
        Ui.onEdt(() -> {
            list.table.setRowSelectionInterval(0, 0);
            Ui.press(list.table, KeyEvent.VK_DELETE, 0);
        });
        VchDelete delete = Ui.opened(VchDelete.class).get(0);
        Ui.onEdt(() -> Ui.button(delete, "YES").doClick());
        Ui.waitFor(() -> list.tblPanel.getTblModel().getRowCount() == 1);
        assertEquals("250.00", list.L_allTotal.getText());

        // voucher() dates every voucher now, so last month holds none. Every label then resets:
        // the count to "0" and the amounts to "0.00".
        Ui.onEdt(() -> list.btnLastMonth.doClick());
        Ui.waitFor(() -> list.tblPanel.getTblModel().getRowCount() == 0);
        assertEquals(List.of("0", "0.00", "0.00", "0.00"), List.of(list.L_vchCount.getText(), list.L_cashTotal.getText(),
                list.L_bankTotal.getText(), list.L_allTotal.getText()));
    }

    @Test
    void helperLoadsTotalsAndDropsADeletedRow() {
        // Nine columns in the order the helper reads them; the amount sits at index 8, where the
        // assertions below look.
        JXTable table = new JXTable(new DefaultTableModel(
                new Object[] { "ID", "DATE", "VCH NO", "DEBIT TO", "CREDIT BY", "REF TYPE", "REF NO", "INST NO", "AMOUNT" }, 0));
        JLabel count = new JLabel(), total = new JLabel(), cash = new JLabel(), bank = new JLabel();
        Utils__Payment_ViewAll utils = new Utils__Payment_ViewAll(Ui.show(new JInternalFrame()));
        utils.setupTable(table);
        JTextField tfSearch = new JTextField();
        // The labels go in the order count, total, cash, bank, which the assertions below confirm.
        utils.setupUI(new JXDatePicker(), new JXDatePicker(new Date()), tfSearch, count, total, cash, bank);
        utils.setVchType("PAYMENT");

        utils.LoadDatewise();
        assertEquals("2", count.getText());
        assertEquals("500.00", cash.getText());
        assertEquals("250.00", bank.getText());
        assertEquals("750.00", total.getText());

        // false keeps only the bank voucher, the single 250 row.
        utils.LoadCashOrBank(false);
        assertEquals(1, table.getModel().getRowCount());
        assertEquals("250.00", table.getModel().getValueAt(0, 8));

        JTextField invoices = new JTextField(), amount = new JTextField();
        // Writes the voucher count and the summed amount for the whole date range into the two
        // fields: 2 and 500 + 250 = 750.
        utils.LoadTotal(invoices, amount, 0, Long.MAX_VALUE);
        assertEquals("2", invoices.getText());
        assertEquals("750.00", amount.getText());

        // Filtered to the bank voucher, the view's row 0 is the model's row 1.
        utils.LoadDatewise();
        // The reload brings back both payments before DELETE is bound, with cash at model row 0
        // and bank at row 1.
        utils.addShortcut();
        Ui.onEdt(() -> {
            tfSearch.setText("SBI");
            table.setRowSelectionInterval(0, 0);
            Ui.press(table, KeyEvent.VK_DELETE, 0);
        });
        VchDelete delete = Ui.opened(VchDelete.class).get(0);
        Ui.onEdt(() -> Ui.button(delete, "YES").doClick());
        // The bank row was deleted although view row 0 was selected, so the delete maps the view
        // row to the model row; the cash 500 remains.
        assertEquals(1, table.getModel().getRowCount());
        assertEquals("500.00", table.getModel().getValueAt(0, 8));

        // onDel removes model row 0 directly, with no dialog, leaving the table empty.
        utils.onDel(0);
        assertEquals(0, table.getModel().getRowCount());
    }
}
