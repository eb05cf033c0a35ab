/*
 * Imports ledgers from generated Excel workbooks through Ledger_Excel_Import and checks the result
 * message, the stored ledgers and how they show in the debtors and creditors list. workbook writes
 * a temporary .xlsx file. importOf opens the form, picks a group by combo index and imports the
 * file on the event thread. One test follows an imported ledger into its statement by firing the
 * table's ENTER action; the other feeds a file that is not a workbook and rows with bad amounts.
 */
package px.accounts.v3ui.account.ledger.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import px.accounts.v3.TestDb;
import px.accounts.v3.Ui;
import px.accounts.v3.db.ledger.LedgerList;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.Screens;
import px.accounts.v3ui.account.stmts.LedgerStatement;

class Ledger_Excel_ImportTest {

    /**
     * JUnit gives each test its own temporary directory, so the fixed file name written by
     * workbook never meets an earlier file.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void setUp() {
        TestDb.fresh();
    }

    /** A workbook of a header row, then one row per array: numbers as number cells, null as no cell. */
    private File workbook(Object[]... rows) throws IOException {
        File file = dir.resolve("parties.xlsx").toFile();
        try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            var sheet = wb.createSheet();
            // Row 0 holds only a header cell; data rows start at row 1.
            sheet.createRow(0).createCell(0).setCellValue("LEDGER NAME");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < rows[r].length; c++) {
                    // Numbers become numeric cells and strings text cells, so a test can give an
                    // amount either way; a null leaves the cell absent rather than blank.
                    if (rows[r][c] instanceof Number n) {
                        row.createCell(c).setCellValue(n.doubleValue());
                    } else if (rows[r][c] != null) {
                        row.createCell(c).setCellValue((String) rows[r][c]);
                    }
                }
            }
            wb.write(out);
        }
        return file;
    }

    private Ledger_Excel_Import importOf(int groupIndex, File file) {
        Ledger_Excel_Import frame = Ui.show(new Ledger_Excel_Import());
        Ui.onEdt(() -> {
            // The group is chosen by position in the combo: index 0 files the ledgers under SUNDRY
            // DEBTORS, and index 1 files them where the creditors list reads parent group 3.
            frame.cboxGroup.setSelectedIndex(groupIndex);
            frame.importFile(file);
        });
        return frame;
    }

    @Test
    void importedLedgersShowInDebtorsList() throws IOException {
        // The second row has no name and is not imported; the last column signs the balance, so
        // 1500 gives 1500.00 Dr and −250 gives 250.00 Cr.
        File file = workbook(
                new Object[] { "Ram Traders", "rt", "12 MG Road", "Guwahati", "ASSAM", 781001, 9876500000L, "ram@x.in",
                        "18AAAAA0000A1Z5", "AAAAA0000A", "ST-1", "CST-1", "LIC-1", 5000, 1500 },
                new Object[] { null, "NO NAME", "Nowhere", null, null, null, null, null, null, null, null, null, null, 0, 10 },
                new Object[] { "Shyam Stores", null, null, "Tezpur", null, null, null, null, null, null, null, null, null, null, -250 });
        Ledger_Excel_Import frame = importOf(0, file);
        assertEquals("Ledgers imported: 2, rows skipped: 3", frame.L_Message.getText());

        LedgerView_DebtorsNcreditors list = Ui.show(Screens.debtorsNCreditors());
        Ui.waitFor(() -> list.tStyle.getTableModel().getRowCount() == 2);
        Ui.onEdt(() -> {
            List<?> rows = list.tStyle.getTableModel().getDataVector();
            // Name and alias are stored upper-cased while address and city keep their case, and
            // whole-number cells such as the PIN and the phone read back without a decimal part.
            assertEquals(List.of("RAM TRADERS", "RT", "SUNDRY DEBTORS", "12 MG Road", "Guwahati", "ASSAM", "781001",
                    "9876500000", "ram@x.in", "18AAAAA0000A1Z5", "AAAAA0000A", "ST-1", "CST-1", "LIC-1", "5000.00",
                    "1500.00", "", "1500.00 Dr"), ((List<?>) rows.get(0)).subList(2, 20));
            assertEquals(List.of("SHYAM STORES", "Tezpur", "250.00 Cr"),
                    List.of(list.tStyle.getString(1, 2), list.tStyle.getString(1, 6), list.tStyle.getString(1, 19)));
            list.table.setRowSelectionInterval(0, 0);
            // The ENTER binding is looked up in the table's focused input map and run directly, so
            // the test needs no keyboard focus.
            Object key = list.table.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            list.table.getActionMap().get(key).actionPerformed(new ActionEvent(list.table, 0, ""));
        });
        assertEquals(1, Ui.opened(LedgerStatement.class).size());
    }

    @Test
    void refusesUnreadableFilesAndRowsWithBadAmounts() throws IOException {
        // A text file with an .xlsx name cannot be opened as a workbook, and the message names
        // only the file, in red.
        File text = Files.writeString(dir.resolve("notes.xlsx"), "not a workbook").toFile();
        Ledger_Excel_Import frame = importOf(1, text);
        assertEquals("Cannot read notes.xlsx as an Excel workbook", frame.L_Message.getText());
        assertEquals(Color.RED, frame.L_Message.getForeground());

        // "ten" cannot be read as an amount, so that row is skipped, while the text "-100" parses
        // and gives a 100 Cr balance.
        File file = workbook(new Object[] { "Bad Amount", null, null, null, null, null, null, null, null, null, null, null, null, null, "ten" },
                new Object[] { "Gopal Suppliers", null, null, null, null, null, null, null, null, null, null, null, null, null, "-100" });
        Ui.onEdt(() -> frame.importFile(file));
        assertEquals("Ledgers imported: 1, rows skipped: 2", frame.L_Message.getText());
        List<Ledgers> creditors = new LedgerList().getCreditors().get();
        assertEquals(1, creditors.size());
        assertEquals(List.of("GOPAL SUPPLIERS", 3L, "100.0 Cr"), List.of(creditors.get(0).getLedgerName(),
                creditors.get(0).getParentGroupId(), creditors.get(0).getBalance() + " " + creditors.get(0).getCrdr()));
    }
}
