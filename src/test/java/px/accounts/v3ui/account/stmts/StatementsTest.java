/*
 * Checks the ledger statement and the monthly statement of one debtor ledger against entries dated
 * around the start of the financial year. Each test seeds ALPHA and opens the screen through
 * Screens. It waits for the table, then reads chosen model columns through row and labels through
 * Ui.after. The monthly test then filters to the year's first month and opens its statement with
 * ENTER.
 */
package px.accounts.v3ui.account.stmts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.accounts.v3.TestDb.entry;
import static px.accounts.v3.Ui.after;

import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.DateTimes;

import java.awt.event.KeyEvent;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3ui.Screens;

class StatementsTest {

    long ledger;
    /**
     * Both fields are set when JUnit creates the instance, once per test, from the clock at that
     * moment.
     */
    long fyStart = new DateTimes().getFirstMillisOfFY();
    long today = TestDb.day(LocalDate.now());

    @BeforeEach
    void setUp() {
        TestDb.fresh();
        ledger = TestDb.ledger("ALPHA", 26, 0);
    }

    /**
     * Picks the given model columns of one row in the order given, so an expected list names only
     * the cells that matter.
     */
    static List<Object> row(JXTable table, int row, int... cols) {
        TableModel m = table.getModel();
        Object[] cells = new Object[cols.length];
        for (int i = 0; i < cols.length; i++) {
            cells[i] = m.getValueAt(row, cols[i]);
        }
        return Arrays.asList(cells);
    }

    @Test
    void statementCarriesEarlierRowsIntoItsOpening() {
        // Before this month: opening 1000 Dr and a receipt of 200; this month: 300 Dr, then 100 Cr.
        new AcOpener(ledger).create(1000, 0, fyStart - 86_400_000);
        entry(ledger, fyStart - 86_400_000, 0, 200);
        long sale = entry(ledger, today, 300, 0);
        // entry returns the new row's id, so the sale can be given a note, which shows as its own
        // indented row after the sale.
        new DbUpdater().setQuery("UPDATE LEDGER_ACCOUNT SET NOTE = 'INV 7' WHERE ID = ?").bindParam(sale).execute();
        entry(ledger, today + 1, 0, 100);

        LedgerStatement stmt = Ui.show(Screens.statement(ledger));
        JXTable table = Ui.find(stmt, JXTable.class);
        // Waits for the ALPHA label as well as the four rows before reading either.
        Ui.waitFor(() -> table.getRowCount() == 4 && Ui.labels(stmt).contains("ALPHA"));
        // The opening row nets 1000 Dr and 200 Cr to 800 Dr; the sale brings it to 1100 Dr and the
        // next day's 100 Cr back to 1000 Dr.
        assertEquals(List.of("", "Opening Balance", "1000.00", "200.00", "Dr", "800.00"), row(table, 0, 1, 2, 5, 6, 7, 8));
        assertEquals(List.of(DateTimes.getStrDt(today), "300.00", "", "Dr", "1100.00"), row(table, 1, 1, 5, 6, 7, 8));
        assertEquals("   INV 7", table.getModel().getValueAt(2, 2));
        assertEquals(List.of("", "100.00", "Dr", "1000.00"), row(table, 3, 5, 6, 7, 8));
        assertEquals("800.00 Dr", after(stmt, "OPENING :"));
        assertEquals("300.00", after(stmt, "DEBIT :"));
        assertEquals("100.00", after(stmt, "CREDIT :"));
        assertEquals("1000.00 Dr", after(stmt, "CLOSING :"));
        assertEquals("1000.00 Dr", after(stmt, "Balance"));
    }

    @Test
    void monthlySummaryOpensWithTheBalanceBeforeTheMonths() {
        // The opening balance dated on the year's first day, as the ledger form dates it, counts
        // in the opening row and in no month.
        new AcOpener(ledger).create(1000, 0, fyStart);
        // One millisecond before fyStart puts the 200 receipt into the opening too, so the opening
        // reads 1000 − 200 = 800 Dr.
        entry(ledger, fyStart - 1, 0, 200);
        entry(ledger, today, 300, 0);

        LedgerStatement_Monthly monthly = Ui.show(Screens.monthly(ledger));
        JXTable table = Ui.find(monthly, JXTable.class);
        // One opening row and twelve month rows.
        Ui.waitFor(() -> table.getRowCount() == 13);
        LocalDate firstMonth = Instant.ofEpochMilli(fyStart).atZone(ZoneId.systemDefault()).toLocalDate();
        // Row 0 is the opening, so the current month sits at its offset from the year's first
        // month plus one: two months in gives row 3.
        int month = (int) ChronoUnit.MONTHS.between(firstMonth, LocalDate.now().withDayOfMonth(1)) + 1;
        assertEquals(List.of("Opening Balance", "", "Dr", "800.00"), row(table, 0, 0, 1, 4, 5));
        assertEquals(List.of(LocalDate.now().format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH)).toUpperCase(),
                "800.00 Dr", "300.00", "", "Dr", "1100.00"), row(table, month, 0, 1, 2, 3, 4, 5));
        assertEquals("800.00 Dr", after(monthly, "OPENING :"));
        assertEquals("300.00", after(monthly, "DEBIT :"));
        assertEquals("0.00", after(monthly, "CREDIT :"));
        assertEquals("1100.00 Dr", after(monthly, "CLOSING :"));

        // ENTER on the first month, found by the search, opens the statement of that month.
        Ui.onEdt(() -> {
            Ui.find(monthly, JTextField.class).setText(firstMonth.format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH)));
            table.setRowSelectionInterval(0, 0);
            Ui.press(table, KeyEvent.VK_ENTER, 0);
        });
        LedgerStatement stmt = Ui.opened(LedgerStatement.class).get(0);
        // The opened statement starts at fyStart, the first millisecond of the first month.
        assertEquals(fyStart, Ui.find(stmt, JXDatePicker.class).getDate().getTime());
    }
}
