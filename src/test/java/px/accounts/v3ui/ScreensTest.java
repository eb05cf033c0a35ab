/*
 * Follows the screens' drill-down paths, each step opened from the one before. Enter on a ledger
 * list row opens that ledger's statement, and the statement's MONTHLY SUMMARY button opens the
 * monthly table. Enter on a month opens that month's statement, and Enter on a Group Summary row
 * opens GroupLedgers. Each table fills in the background, so every read first waits for its row
 * count. The data are one ledger with 300 dated today and 500 dated on the first day of the
 * financial year.
 */
package px.accounts.v3ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.accounts.v3.Ui.onEdt;

import java.awt.event.KeyEvent;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.utils.xtra.DateTimes;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3ui.account.ledger.ui.LedgerView_All;
import px.accounts.v3ui.account.lgroup.ui.Group_Summary;
import px.accounts.v3ui.account.stmts.LedgerStatement;
import px.accounts.v3ui.account.stmts.LedgerStatement_Monthly;

class ScreensTest {

    /**
     * The row is selected first because the Enter binding acts on the selected row; both steps run
     * in one event-thread task.
     */
    static void enterOn(JXTable table, int row) {
        onEdt(() -> {
            table.setRowSelectionInterval(row, row);
            Ui.press(table, KeyEvent.VK_ENTER, 0);
        });
    }

    @Test
    void hooksOpenStatementMonthlyAndGroupLedgers() {
        TestDb.fresh();
        long alpha = TestDb.ledger("ALPHA", 26, 0);
        TestDb.entry(alpha, TestDb.day(LocalDate.now()), 300, 0);
        // The start of the financial year from DateTimes, turned into a date in the system zone so
        // that TestDb.day gives back its midnight.
        LocalDate fyStart = LocalDate.ofInstant(Instant.ofEpochMilli(new DateTimes().getFirstMillisOfFY()), ZoneId.systemDefault());
        TestDb.entry(alpha, TestDb.day(fyStart), 500, 0);

        LedgerView_All list = Ui.show(Screens.ledgerList());
        JXTable ledgers = Ui.find(list, JXTable.class);
        // The statement opened from row 0 is expected to be ALPHA's.
        Ui.waitFor(() -> ledgers.getRowCount() == 2);
        enterOn(ledgers, 0);
        LedgerStatement stmt = Ui.opened(LedgerStatement.class).get(0);
        assertEquals(alpha, stmt.getLedgerId());

        onEdt(() -> Ui.button(stmt, "MONTHLY SUMMARY").doClick());
        LedgerStatement_Monthly monthly = Ui.opened(LedgerStatement_Monthly.class).get(0);
        assertEquals(alpha, monthly.getLedgerId());
        JXTable months = Ui.find(monthly, JXTable.class);
        Ui.waitFor(() -> months.getRowCount() == 13);
        enterOn(months, 1);
        // The statement opened from the month row is the one that is not stmt.
        LedgerStatement first = Ui.opened(LedgerStatement.class).stream().filter(s -> s != stmt).findFirst().get();
        JXTable firstRows = Ui.find(first, JXTable.class);
        Ui.waitFor(() -> firstRows.getRowCount() > 1);
        // Column 5 of row 1 shows the 500 entry dated on the financial-year start.
        assertEquals("500.00", firstRows.getModel().getValueAt(1, 5));
        // The new statement's date picker starts at the first millisecond of that month.
        assertEquals(TestDb.day(fyStart), Ui.find(first, JXDatePicker.class).getDate().getTime());

        Group_Summary summary = Ui.show(Screens.groupSummary());
        JXTable groups = Ui.find(summary, JXTable.class);
        Ui.waitFor(() -> groups.getRowCount() > 0);
        int debtors = 0;
        // Looks for group 26 by the Long id held in column 0.
        while (!groups.getModel().getValueAt(debtors, 0).equals(26L)) {
            debtors++;
        }
        enterOn(groups, debtors);
        GroupLedgers opened = Ui.opened(GroupLedgers.class).get(0);
        TableModel rows = Ui.find(opened, JXTable.class).getModel();
        assertEquals(1, rows.getRowCount());
        assertEquals("ALPHA", rows.getValueAt(0, 1));
        // 800.00 is 300 + 500, ALPHA's two entries.
        assertEquals("800.00", rows.getValueAt(0, 2));
    }
}
