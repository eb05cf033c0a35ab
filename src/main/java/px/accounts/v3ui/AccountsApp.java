/*
 * Starts the program and builds its main window. main installs the schema, then builds the window
 * on the event thread. The constructor fills a menu bar whose items each create a fresh internal
 * frame and pass it to open, which places it on the desktop pane. The desktop and menu bar are
 * shared fields used by the helper methods.
 */
package px.accounts.v3ui;

import java.awt.Frame;
import java.beans.PropertyVetoException;
import java.util.function.Supplier;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import app.ui.panels.RootPanelFS;

import px.accounts.v3.db.acvoucher.VoucherSave;
import px.accounts.v3.schema.SchemaInstaller;
import px.accounts.v3ui.account.acref.ui.Creditors_Payable;
import px.accounts.v3ui.account.acref.ui.Debtors_Receivable;
import px.accounts.v3ui.account.ledger.entr.Entr_Customer;
import px.accounts.v3ui.account.ledger.entr.Entr_Ledger;
import px.accounts.v3ui.account.ledger.entr.SalesPerson;
import px.accounts.v3ui.account.ledger.ui.Trial_Balance;
import px.accounts.v3ui.account.taxes.ui.GST_OnRateList;
import px.accounts.v3ui.account.taxes.ui.ListOfTaxes;
import px.accounts.v3ui.account.taxes.ui.TaxSetup;
import px.accounts.v3ui.account.voucher.contra.Contra_ViewAll;
import px.accounts.v3ui.account.voucher.crnote.CrNote_ViewAll;
import px.accounts.v3ui.account.voucher.drnote.DrNote_ViewAll;
import px.accounts.v3ui.account.voucher.journals.Journals_ViewAll;
import px.accounts.v3ui.account.voucher.payment.Payment_ViewAll;
import px.accounts.v3ui.account.voucher.receipts.Receipt_ViewAll;

/**
 * The start: installs the schema on an empty database and opens the main window, whose menu opens
 * each screen on the desktop.
 */
public class AccountsApp extends JFrame {

    public static void main(String[] args) {
        // Runs on the main thread before the window is scheduled, so the tables exist before any
        // screen queries them.
        SchemaInstaller.install();
        SwingUtilities.invokeLater(() -> new AccountsApp().setVisible(true));
    }

    public AccountsApp() {
        super("Accounts");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setContentPane(desktop);
        // With the frame maximized, this size applies only when the user restores it.
        setSize(1280, 800);
        setExtendedState(Frame.MAXIMIZED_BOTH);

        JMenu ledgers = menu("Ledgers");
        item(ledgers, "Create Ledger", Entr_Ledger::new);
        // Opened from the menu with no list behind it, so the customer form gets null and the
        // employee form gets a callback that ignores the ledger it receives.
        item(ledgers, "Create Customer", () -> new Entr_Customer(null));
        item(ledgers, "Create Employee", () -> new SalesPerson(ledger -> { }));
        item(ledgers, "List of Ledgers", Screens::ledgerList);
        item(ledgers, "Credit Limits", Screens::creditLimits);
        item(ledgers, "Employees", Screens::employees);
        item(ledgers, "Ledger Groups", Screens::ledgerGroups);
        item(ledgers, "Debtors & Creditors", Screens::debtorsNCreditors);

        JMenu reports = menu("Reports");
        item(reports, "Trial Balance", Trial_Balance::new);
        item(reports, "Group Summary", Screens::groupSummary);

        JMenu vouchers = menu("Vouchers");
        item(vouchers, "Payments", Payment_ViewAll::new);
        item(vouchers, "Receipts", Receipt_ViewAll::new);
        item(vouchers, "Contras", Contra_ViewAll::new);
        item(vouchers, "Journals", Journals_ViewAll::new);
        item(vouchers, "Credit Notes", CrNote_ViewAll::new);
        item(vouchers, "Debit Notes", DrNote_ViewAll::new);
        vouchers.addSeparator();
        // Adds one "New" item for each voucher type, keeping the first letter and lower-casing the
        // rest: "PAYMENT" becomes "New Payment" and "CREDIT NOTE" becomes "New Credit note". Id 0
        // asks voucherEntry for a blank voucher.
        for (String type : VoucherSave.TYPES) {
            item(vouchers, "New " + type.substring(0, 1) + type.substring(1).toLowerCase(), () -> Screens.voucherEntry(type, 0));
        }

        JMenu outstanding = menu("Outstanding");
        item(outstanding, "Receivables", Debtors_Receivable::new);
        item(outstanding, "Payables", Creditors_Payable::new);

        JMenu taxes = menu("Taxes");
        item(taxes, "List of Taxes", ListOfTaxes::new);
        item(taxes, "Tax Setup", TaxSetup::new);
        item(taxes, "GST on Item Rate", GST_OnRateList::new);
        setJMenuBar(menuBar);
    }

    /**
     * Adds the menu to the bar and returns it, so menus appear in the order they are created.
     */
    private JMenu menu(String name) {
        return menuBar.add(new JMenu(name));
    }

    private void item(JMenu menu, String name, Supplier<JInternalFrame> screen) {
        // The supplier runs on every click, so each selection builds and shows a new frame instead
        // of reusing one.
        menu.add(new JMenuItem(name)).addActionListener(e -> open(screen.get()));
    }

    /** Adds the frame to the desktop, at its packed size or, full-size (RootPanelFS), at the desktop's, shows and selects it. */
    void open(JInternalFrame frame) {
        RootPanelFS.size(frame, desktop);
        desktop.add(frame);
        frame.setVisible(true);
        try {
            // A listener can veto selection by throwing PropertyVetoException.
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            // The frame stays unselected.
        }
    }

    /**
     * Field initializers run before the constructor body, so desktop and menuBar exist when the
     * constructor uses them, even though they are declared last.
     */
    final JDesktopPane desktop = new JDesktopPane();
    final JMenuBar menuBar = new JMenuBar();
}
