/*
 * Starts the whole application through AccountsApp.main and waits for its window. It then clicks
 * every menu item on the event thread and checks that each one opens the expected screen as the
 * selected frame. Items whose text starts with "New " open VoucherEntry, one for each voucher type
 * in VoucherSave.TYPES. All other items are looked up in SCREENS by their exact text. The final
 * counts tie the clicks, the map and the open frames together.
 */
package px.accounts.v3ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import app.ui.panels.RootPanelFS;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3.db.acvoucher.VoucherSave;
import px.accounts.v3ui.account.acref.ui.Creditors_Payable;
import px.accounts.v3ui.account.acref.ui.Debtors_Receivable;
import px.accounts.v3ui.account.ledger.entr.Entr_Customer;
import px.accounts.v3ui.account.ledger.entr.Entr_Ledger;
import px.accounts.v3ui.account.ledger.entr.SalesPerson;
import px.accounts.v3ui.account.ledger.ui.LedgerList_CreditLimit;
import px.accounts.v3ui.account.ledger.ui.LedgerList_Employee;
import px.accounts.v3ui.account.ledger.ui.LedgerView_All;
import px.accounts.v3ui.account.ledger.ui.LedgerView_DebtorsNcreditors;
import px.accounts.v3ui.account.lgroup.ui.Ledger_Group_List;
import px.accounts.v3ui.account.ledger.ui.Trial_Balance;
import px.accounts.v3ui.account.lgroup.ui.Group_Summary;
import px.accounts.v3ui.account.taxes.ui.GST_OnRateList;
import px.accounts.v3ui.account.taxes.ui.ListOfTaxes;
import px.accounts.v3ui.account.taxes.ui.TaxSetup;
import px.accounts.v3ui.account.voucher.contra.Contra_ViewAll;
import px.accounts.v3ui.account.voucher.crnote.CrNote_ViewAll;
import px.accounts.v3ui.account.voucher.drnote.DrNote_ViewAll;
import px.accounts.v3ui.account.voucher.entr.VoucherEntry;
import px.accounts.v3ui.account.voucher.journals.Journals_ViewAll;
import px.accounts.v3ui.account.voucher.payment.Payment_ViewAll;
import px.accounts.v3ui.account.voucher.receipts.Receipt_ViewAll;

class AccountsAppTest {

    /**
     * Maps menu item text to screen class. Keys must equal the item texts exactly, since the
     * lookup uses getText(), and Map.ofEntries rejects duplicate keys.
     */
    static final Map<String, Class<?>> SCREENS = Map.ofEntries(Map.entry("Create Ledger", Entr_Ledger.class),
            Map.entry("Create Customer", Entr_Customer.class), Map.entry("Create Employee", SalesPerson.class),
            Map.entry("List of Ledgers", LedgerView_All.class), Map.entry("Credit Limits", LedgerList_CreditLimit.class),
            Map.entry("Employees", LedgerList_Employee.class), Map.entry("Trial Balance", Trial_Balance.class),
            Map.entry("Group Summary", Group_Summary.class), Map.entry("List of Taxes", ListOfTaxes.class),
            Map.entry("Tax Setup", TaxSetup.class), Map.entry("GST on Item Rate", GST_OnRateList.class),
            Map.entry("Ledger Groups", Ledger_Group_List.class), Map.entry("Debtors & Creditors", LedgerView_DebtorsNcreditors.class),
            Map.entry("Payments", Payment_ViewAll.class), Map.entry("Receipts", Receipt_ViewAll.class),
            Map.entry("Contras", Contra_ViewAll.class), Map.entry("Journals", Journals_ViewAll.class),
            Map.entry("Credit Notes", CrNote_ViewAll.class), Map.entry("Debit Notes", DrNote_ViewAll.class),
            Map.entry("Receivables", Debtors_Receivable.class), Map.entry("Payables", Creditors_Payable.class));

    @Test
    void startInstallsSchemaOpensWindowAndMenuOpensEachScreen() {
        // A fixed database name is used instead of TestDb.fresh(), so the schema comes from main's
        // own start-up. That install is expected to leave 27 LEDGER_GROUP rows.
        System.setProperty("px.db.url", "jdbc:h2:mem:start;DB_CLOSE_DELAY=-1");
        AccountsApp.main(new String[0]);
        assertEquals(27, TestDb.num("SELECT COUNT(*) FROM LEDGER_GROUP"));
        // A one-element array lets the polling lambda hand back the window it found.
        AccountsApp[] app = new AccountsApp[1];
        Ui.waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                // Only a showing AccountsApp counts, so the wait ends once the window is on
                // screen, not as soon as it is created.
                if (f instanceof AccountsApp a && a.isShowing()) {
                    app[0] = a;
                }
            }
            return app[0] != null;
        });

        List<String> menus = new ArrayList<>();
        int[] opened = { 0 };
        // The whole walk runs in one event-thread task, so each doClick runs its listeners before
        // the selected frame is read.
        Ui.onEdt(() -> {
            for (int m = 0; m < app[0].menuBar.getMenuCount(); m++) {
                JMenu menu = app[0].menuBar.getMenu(m);
                menus.add(menu.getText());
                for (int i = 0; i < menu.getItemCount(); i++) {
                    JMenuItem item = menu.getItem(i);
                    // JMenu.getItem returns null for entries that are not menu items, such as
                    // separators.
                    if (item == null) {
                        continue;
                    }
                    item.doClick();
                    opened[0]++;
                    JInternalFrame top = app[0].desktop.getSelectedFrame();
                    Class<?> screen = item.getText().startsWith("New ") ? VoucherEntry.class : SCREENS.get(item.getText());
                    assertTrue(screen.isInstance(top), item.getText());
                    assertTrue(top.isShowing(), item.getText());
                    // Only screens built on RootPanelFS, either as the content pane or anywhere
                    // inside it, must fill the desktop.
                    if (top.getContentPane() instanceof RootPanelFS || Ui.find(top.getContentPane(), RootPanelFS.class) != null) {
                        assertEquals(app[0].desktop.getSize(), top.getSize(), item.getText());
                    }
                }
            }
        });
        // The menus in the order the bar shows them.
        assertEquals(List.of("Ledgers", "Reports", "Vouchers", "Outstanding", "Taxes"), menus);
        // The number of clicks must equal the map's entries plus the voucher types.
        assertEquals(SCREENS.size() + VoucherSave.TYPES.size(), opened[0]);
        // Each click added a new frame; none reused an open frame or closed another.
        assertEquals(opened[0], app[0].desktop.getAllFrames().length);
        // A zero width would mean a frame was shown without a size.
        assertTrue(Arrays.stream(app[0].desktop.getAllFrames()).allMatch(f -> f.getWidth() > 0));
    }
}
