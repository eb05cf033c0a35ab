/*
 * Drives the ledger list screens against a freshly seeded database and checks their rows, totals
 * and filter buttons. setUp seeds five ledgers with known balances. Each test opens a screen and
 * waits for its background load to fill the table. It then reads model cells through row and
 * labels through Ui.after. The trial balance tests also check the difference label, including
 * fractions that only round to equal.
 */
package px.accounts.v3ui.account.ledger.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static px.accounts.v3.TestDb.entry;
import static px.accounts.v3.TestDb.num;
import static px.accounts.v3.Ui.after;
import static px.accounts.v3.Ui.onEdt;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3.db.ledger.LedgerSave;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.Screens;

class LedgerListsTest {

    /**
     * Ids of the seeded debtor, creditor and employee ledgers, kept for the id column of the
     * expected rows.
     */
    long alpha, beta, ravi;

    /** A debtor 800 Dr, a creditor 450 Cr, an employee 60 Dr, cash 200 Dr and rent 150 Dr. */
    @BeforeEach
    void setUp() {
        TestDb.fresh();
        long today = TestDb.day(LocalDate.now());
        // The third argument shows as the limit on the credit limit screen: 1000.00 for ALPHA and
        // 2000.00 for BETA.
        alpha = TestDb.ledger("ALPHA", 26, 1000);
        beta = TestDb.ledger("BETA", 25, 2000);
        ravi = TestDb.ledger("RAVI", 32, 0);
        long rent = TestDb.ledger("RENT", 29, 0);
        Ledgers employee = new Ledgers();
        employee.setId(ravi);
        employee.setLedgerName("RAVI");
        employee.setChildGroupId(32);
        employee.setAddress("2 HILL ROAD");
        employee.setPhoneNo("12345");
        // Saving the address and phone through LedgerSave is what fills the address and phone
        // columns of the employee list.
        new LedgerSave(employee).updateLedgerNAddress();
        // ALPHA's balance is this 500 Dr opening plus the 300 Dr entry below, so it lists as
        // 800.00 Dr.
        new AcOpener(alpha).create(500, 0, today);
        entry(alpha, today, 300, 0);
        entry(beta, today, 0, 450);
        // RAVI nets 100 Dr against 40 Cr to 60.00 Dr on the employee list.
        entry(ravi, today, 100, 40);
        // Ledger id 1 is the one whose 200 shows after CASH-IN-HAND and that the delete test finds
        // at row 2.
        entry(1, today, 200, 0);
        entry(rent, today, 150, 0);
    }

    /**
     * Reads from the model, not the view, so the cells come in model order and rows in load order.
     */
    static List<Object> row(JXTable table, int row) {
        TableModel m = table.getModel();
        Object[] cells = new Object[m.getColumnCount()];
        for (int c = 0; c < cells.length; c++) {
            cells[c] = m.getValueAt(row, c);
        }
        return Arrays.asList(cells);
    }

    @Test
    void ledgerListShowsEveryLedgerWithGroupTotals() {
        LedgerView_All list = Ui.show(Screens.ledgerList());
        // Loads run in the background, so every check first waits for the row count the seed
        // implies.
        Ui.waitFor(() -> list.table.getRowCount() == 5);
        assertEquals(List.of(String.valueOf(alpha), "1", "ALPHA", "SUNDRY DEBTORS", "800.00", "", "Dr", "800.00"), row(list.table, 0));
        assertEquals(List.of(String.valueOf(beta), "2", "BETA", "SUNDRY CREDITORS", "", "450.00", "Cr", "450.00"), row(list.table, 1));
        assertEquals("5", after(list, "Ledgers"));
        assertEquals("800.00 Dr", after(list, "DEBTOR TOTAL :"));
        assertEquals("450.00 Cr", after(list, "CREDITOR TOTAL :"));
        // The 150 is RENT's entry.
        assertEquals("150.00 Dr", after(list, "EXPENSE TOTAL :"));
        assertEquals("200.00 Dr", after(list, "CASH-IN-HAND :"));

        // The filter reloads the table with BETA alone, and the debtor total then reads 0.00 Dr
        // instead of keeping ALPHA's 800.
        onEdt(() -> Ui.button(list, "VIEW CREDITORS").doClick());
        Ui.waitFor(() -> list.table.getRowCount() == 1);
        assertEquals("BETA", list.table.getModel().getValueAt(0, 2));
        assertEquals("0.00 Dr", after(list, "DEBTOR TOTAL :"));
    }

    @Test
    void systemLedgerDeleteIsRefused() {
        LedgerView_All list = Ui.show(Screens.ledgerList());
        Ui.waitFor(() -> list.table.getRowCount() == 5);
        onEdt(() -> list.table.setRowSelectionInterval(2, 2));
        assertEquals(1, list.getSelectedId());
        // The refusal is a modal message: press DELETE later on the event thread, then close it.
        SwingUtilities.invokeLater(() -> Ui.press(list.table, KeyEvent.VK_DELETE, 0));
        // A one-element array lets the waiting lambda hand the found dialog back to the test.
        JDialog[] dialog = new JDialog[1];
        Ui.waitFor(() -> {
            // Scans every window for a showing JDialog; the wait ends on the first poll that finds
            // one.
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog d && d.isShowing()) {
                    dialog[0] = d;
                }
            }
            return dialog[0] != null;
        });
        onEdt(() -> {
            assertEquals("System generated ledgers cannot be deleted", Ui.find(dialog[0], JOptionPane.class).getMessage());
            dialog[0].dispose();
        });
        // After the refusal, ledger 1 is still in LEDGER_MASTER.
        assertEquals(1, num("SELECT COUNT(*) FROM LEDGER_MASTER WHERE ID = 1"));
    }

    @Test
    void creditLimitsShowRemainingLimitAndTotals() {
        LedgerList_CreditLimit list = Ui.show(Screens.creditLimits());
        Ui.waitFor(() -> list.table.getRowCount() == 2);
        // The last column reads 1000 − 800 = 200 Dr for ALPHA and 2000 − 450 = 1550 Dr for BETA.
        assertEquals(List.of(String.valueOf(alpha), "1", "ALPHA", "SUNDRY DEBTORS", "1000.00", "800.00 Dr", "200.00 Dr"), row(list.table, 0));
        assertEquals(List.of(String.valueOf(beta), "2", "BETA", "SUNDRY CREDITORS", "2000.00", "450.00 Cr", "1550.00 Dr"), row(list.table, 1));
        assertEquals("800.00 Dr", after(list, "DEBTOR TOTAL :"));
        assertEquals("450.00 Cr", after(list, "CREDITOR TOTAL :"));

        // Showing debtors alone leaves no creditor, so the creditor total reads 0.00 with no side.
        onEdt(() -> Ui.button(list, "VIEW DEBTORS").doClick());
        Ui.waitFor(() -> list.table.getRowCount() == 1);
        assertEquals("0.00", after(list, "CREDITOR TOTAL :"));
    }

    @Test
    void employeesShowAddressAndTotals() {
        LedgerList_Employee list = Ui.show(Screens.employees());
        Ui.waitFor(() -> list.table.getRowCount() == 1);
        assertEquals(List.of(String.valueOf(ravi), "1", "RAVI", "EMPLOYEES", "2 HILL ROAD", "12345", "100.00", "40.00", "Dr", "60.00"),
                row(list.table, 0));
        assertEquals("100.00", after(list, "TOTAL DEBIT :"));
        assertEquals("40.00", after(list, "TOTAL CREDIT :"));
    }

    @Test
    void listsEndTheThreadsOfTheirLoads() {
        // Pool threads before any screen opens; all loads and reloads must end with no more
        // threads than this.
        long before = Ui.poolThreads();
        LedgerView_All all = Ui.show(Screens.ledgerList());
        LedgerList_CreditLimit limits = Ui.show(Screens.creditLimits());
        LedgerList_Employee employees = Ui.show(Screens.employees());
        Ui.waitFor(() -> all.table.getRowCount() == 5 && limits.table.getRowCount() == 2 && employees.table.getRowCount() == 1);
        onEdt(() -> {
            Ui.button(all, "VIEW DEBTORS").doClick();
            Ui.button(limits, "VIEW CREDITORS").doClick();
            Ui.button(employees, "VIEW ALL [F5]").doClick();
        });
        Ui.waitFor(() -> all.table.getRowCount() == 1 && limits.table.getRowCount() == 1);
        // Waits rather than asserting at once, since a load's thread ends some time after its rows
        // show.
        Ui.waitFor(() -> Ui.poolThreads() <= before);
    }

    @Test
    void trialBalancePutsEachBalanceOnItsSide() {
        Trial_Balance trial = Ui.show(new Trial_Balance());
        JXTable table = Ui.find(trial, JXTable.class);
        Ui.waitFor(() -> table.getRowCount() == 5);
        assertEquals(List.of(String.valueOf(alpha), "1", "ALPHA", "SUNDRY DEBTORS", "800.00", ""), row(table, 0));
        assertEquals(List.of(String.valueOf(beta), "2", "BETA", "SUNDRY CREDITORS", "", "450.00"), row(table, 1));
        // These sums fit ALPHA 800 + RAVI 100 + cash 200 + RENT 150 = 1250 on the debit side and
        // BETA 450 + RAVI 40 = 490 on the credit side.
        assertEquals("1250.00", after(trial, "Debit Total"));
        assertEquals("490.00", after(trial, "Credit Total"));
        // The difference label is the one after the credit total's value: 1250 − 490 = 760.
        assertEquals("Diff.: 760.00", after(trial, "490.00"));
    }

    @Test
    void trialBalanceOfBalancedFractionsShowsNoDifference() {
        TestDb.fresh();
        long today = TestDb.day(LocalDate.now());
        // In double arithmetic 0.1 + 0.2 is 0.30000000000000004, not 0.3, so a difference of about
        // 4e-17 must round away and no "Diff.: 0.00" label may appear.
        entry(TestDb.ledger("A", 26, 0), today, 0.1, 0);
        entry(TestDb.ledger("B", 26, 0), today, 0.2, 0);
        entry(TestDb.ledger("C", 25, 0), today, 0, 0.3);
        Trial_Balance trial = Ui.show(new Trial_Balance());
        Ui.waitFor(() -> Ui.find(trial, JXTable.class).getRowCount() == 3);
        assertEquals("0.30", after(trial, "Credit Total"));
        assertFalse(Ui.labels(trial).contains("Diff.: 0.00"));
    }
}
