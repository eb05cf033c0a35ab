/*
 * Checks the group summary screen over a seeded period. The debtor has an opening two months back,
 * a receipt last month and entries this month, and the creditor has one entry today. Rows are read
 * per group id through group and nature totals through labels. The LAST MONTH button reloads the
 * same table for the prior month.
 */
package px.accounts.v3ui.account.lgroup.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.accounts.v3.TestDb.entry;
import static px.accounts.v3.Ui.after;
import static px.accounts.v3.Ui.onEdt;

import java.time.LocalDate;
import java.util.List;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3ui.Screens;

class GroupSummaryTest {

    /**
     * Matches column 0 by equals against a boxed Long, so the model must hold ids as Long. It
     * returns columns 3 to 7, which the asserts read as opening, debit, credit, side and closing.
     */
    static List<Object> group(JXTable table, long groupId) {
        TableModel m = table.getModel();
        for (int r = 0; r < m.getRowCount(); r++) {
            if (m.getValueAt(r, 0).equals(groupId)) {
                return List.of(m.getValueAt(r, 3), m.getValueAt(r, 4), m.getValueAt(r, 5), m.getValueAt(r, 6), m.getValueAt(r, 7));
            }
        }
        throw new AssertionError("no group " + groupId);
    }

    @Test
    void summarisesGroupsOverThePeriodWithNatureTotals() {
        TestDb.fresh();
        LocalDate firstOfMonth = LocalDate.now().withDayOfMonth(1);
        long today = TestDb.day(LocalDate.now());
        long alpha = TestDb.ledger("ALPHA", 26, 0);
        long beta = TestDb.ledger("BETA", 25, 0);
        new AcOpener(alpha).create(500, 0, TestDb.day(firstOfMonth.minusMonths(2)));
        entry(alpha, TestDb.day(firstOfMonth.minusMonths(1)), 0, 200);
        entry(alpha, today, 300, 100);
        entry(beta, today, 0, 450);

        long threads = Ui.poolThreads();
        Group_Summary summary = Ui.show(Screens.groupSummary());
        JXTable table = Ui.find(summary, JXTable.class);
        Ui.waitFor(() -> table.getRowCount() > 0);
        assertEquals("27", after(summary, "Total"));
        // This month group 26 opens at 500 Dr less last month's 200 = 300 Dr, then adds 300 Dr and
        // 100 Cr to close at 500.00.
        assertEquals(List.of("300.00 Dr", "300.00", "100.00", "Dr", "500.00"), group(table, 26));
        assertEquals(List.of("0.00 Dr", "", "450.00", "Cr", "450.00"), group(table, 25));
        assertEquals("500.00 Dr", after(summary, "ASSETS :"));
        assertEquals("450.00 Cr", after(summary, "LIABILITY :"));
        assertEquals("0.00 Dr", after(summary, "EXPENSE :"));

        // Last month: the opening balance before it and the receipt in it.
        onEdt(() -> Ui.button(summary, "LAST MONTH").doClick());
        // The same table is refilled, so the wait keys on the ASSETS total turning to 300 Dr
        // before rows are read again.
        Ui.waitFor(() -> "300.00 Dr".equals(after(summary, "ASSETS :")));
        assertEquals(List.of("500.00 Dr", "", "200.00", "Dr", "300.00"), group(table, 26));
        // The executor of each load ends once its load has run.
        Ui.waitFor(() -> Ui.poolThreads() <= threads);
    }
}
