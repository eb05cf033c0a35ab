/*
 * Lets the user pick a ledger group and an .xls or .xlsx file, then turns each data row of the
 * file's first sheet into a ledger plus its opening entry. chooseFile passes the chosen file to
 * importFile. importFile loads the group once, opens the workbook, stores a formula evaluator in
 * the shared eval field and calls save for each row. save reads cells through amount and text, and
 * both need eval to be set first. The result goes to the footer label: either a count with the
 * skipped row numbers, or a read error.
 */
package px.accounts.v3ui.account.ledger.ui;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3.db.ledger.LedgerSave;
import px.accounts.v3.models.LedgerGroups;
import px.accounts.v3.models.Ledgers;

/**
 * Imports debtors or creditors from an Excel workbook: each row under the header row of its first
 * sheet becomes a ledger of the chosen group, with its address and opening balance.
 */
public class Ledger_Excel_Import extends JInternalFrame {

    /** The sheet's columns, in this order; an opening balance above 0 is Dr, below 0 Cr. */
    static final String[] COLUMNS = { "LEDGER NAME", "LEDGER ALIAS", "ADDRESS", "CITY", "STATE", "PIN-CODE",
            "PHONE NO", "EMAIL", "GSTIN", "PAN", "SALE TAX NO", "CST NO", "LICENSE NO", "CREDIT LIMIT",
            "OPENING BALANCE" };
    /**
     * Zero-based cell indexes matching the positions in COLUMNS; cells are read by position, not
     * by header text, so the sheet must keep that order.
     */
    static final int NAME = 0, ALIAS = 1, ADDRESS = 2, CITY = 3, STATE = 4, ZIP = 5, PHONE = 6, EMAIL = 7,
            GSTIN = 8, PAN = 9, SALES_TAX = 10, CST = 11, LICENCE = 12, CREDIT_LIMIT = 13, OPENING = 14;

    public Ledger_Excel_Import() {
        initComponents();
        // The button is the only entry point, and the whole import runs inside its action with no
        // background worker.
        new BtnAction(btnImport).onAction(() -> chooseFile());
    }

    private void initComponents() {
        rootPanel = new RootPanel().size(900, 240, new Gbc().get()).header("IMPORT DEBTORS AND CREDITORS", true).withFooter().get();
        rootPanel.setCloseAction(this);

        // The keys are LedgerGroups ids; importFile loads the group by the selected key.
        cboxGroup = new ComboBox<KeyValue>(new KeyValue[] { new KeyValue(26, "SUNDRY DEBTORS"), new KeyValue(25, "SUNDRY CREDITORS") });
        btnImport = new Button().text("SELECT FILE AND IMPORT").bordered();
        L_Message = new Label("Pick the group, then the Excel file (.xls or .xlsx)").size16().bold();
        // HTML lets the long column list wrap inside the label.
        Label columns = new Label("<html>Columns from the first: " + String.join(", ", COLUMNS)
                + " (Dr above 0, Cr below 0). The first row is the header.</html>").fieldLabel();

        var card = new Card().bg();
        new LayoutBuilder(card, "insets 10, gap 2, wrap 2, aligny center", "[180][grow]", "[][]")
                .addField(" Ledger Group", cboxGroup)
                .addComponent(columns, "span 2, growx, wmin 10");

        new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
                .addComponent(L_Message, "growx").addComponent(btnImport, "");
        new LayoutBuilder(rootPanel.getConentPane(), "fillx, insets 0, flowy, aligny center", "[]", "[]")
                .addComponent(card, "growx");

        setContentPane(rootPanel);
        pack();
    }

    private void chooseFile() {
        JFileChooser chooser = new JFileChooser();
        // This only filters what the chooser lists; WorkbookFactory still decides from the file's
        // content whether it can be read.
        chooser.setFileFilter(new FileNameExtensionFilter("Excel workbook (.xls, .xlsx)", "xls", "xlsx"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            importFile(chooser.getSelectedFile());
        }
    }

    /**
     * Makes a ledger of each row with a name and numbers in its amount columns; the message gives
     * the count and the sheet's numbers of the rows skipped.
     */
    void importFile(File file) {
        // Loaded once per import; every ledger takes its parent id, id, nature and address flag
        // from this group.
        LedgerGroups group = new DbObjects<>(LedgerGroups.class).loadById(cboxGroup.selected().getLong());
        // All opening balances of one import are dated at this first moment of the financial year.
        long openingDate = new DateTimes().getFirstMillisOfFY();
        int imported = 0;
        ArrayList<String> skipped = new ArrayList<>();
        // Try-with-resources closes the workbook even when a row throws.
        try (Workbook wb = WorkbookFactory.create(file)) {
            // Must be set before any row is read, since text and amount both pass eval to POI.
            eval = wb.getCreationHelper().createFormulaEvaluator();
            Sheet sheet = wb.getSheetAt(0);
            // Row 0 is the header, and getLastRowNum is the last zero-based index, so the bound is
            // inclusive; a missing row comes back null and ends up skipped.
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                if (save(sheet.getRow(r), group, openingDate)) {
                    imported++;
                } else {
                    // Listed one-based as the sheet shows them, e.g. r = 4 is reported as "5".
                    skipped.add(String.valueOf(r + 1));
                }
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable file, or any runtime exception while the rows are processed, ends the
            // import here without the count of rows already imported.
            showMessage(true, "Cannot read " + file.getName() + " as an Excel workbook");
            return;
        }
        showMessage(false, "Ledgers imported: " + imported
                + (skipped.isEmpty() ? "" : ", rows skipped: " + String.join(", ", skipped)));
    }

    /** The amounts are read first, so a row with a bad one writes nothing. */
    private boolean save(Row row, LedgerGroups group, long openingDate) {
        double creditLimit, opening;
        try {
            creditLimit = amount(row, CREDIT_LIMIT);
            opening = amount(row, OPENING);
        } catch (NumberFormatException e) {
            // e.g. a credit limit of "12,500" passes, while "N/A" throws and the row is skipped
            // with nothing written.
            return false;
        }
        // Rows without a name are skipped here, including blank and null rows; their amounts read
        // as 0, so they never fail the check above.
        if (text(row, NAME).isEmpty()) {
            return false;
        }
        Ledgers ledger = new Ledgers();
        // The id is drawn before the insert and reused below for the opening entry.
        ledger.setId(AutoIncrement.get().getId());
        ledger.setLedgerName(text(row, NAME).toUpperCase());
        ledger.setLedgerAlias(text(row, ALIAS).toUpperCase());
        ledger.setParentGroupId(group.getParentId());
        ledger.setChildGroupId(group.getId());
        ledger.setNature(group.getNature());
        ledger.setInventoryValue("NO");
        ledger.setCostCenter("NO");
        ledger.setGstApplicable("NO");
        ledger.setMaintainOutstanding("YES");
        // Only a group whose address flag is exactly "YES" marks its ledgers to be shown in sale.
        ledger.setShowInSale(group.getHasAddress().equals("YES") ? "YES" : "NO");
        ledger.setCreditLimit(creditLimit);
        ledger.setAddress(text(row, ADDRESS));
        ledger.setCity(text(row, CITY));
        ledger.setState(text(row, STATE));
        ledger.setZip(text(row, ZIP));
        ledger.setPhoneNo(text(row, PHONE));
        ledger.setEmail(text(row, EMAIL));
        ledger.setGstn(text(row, GSTIN));
        ledger.setPanItNo(text(row, PAN));
        ledger.setSalesTaxNo(text(row, SALES_TAX));
        ledger.setCstNo(text(row, CST));
        ledger.setLicenceNo(text(row, LICENCE));
        // A create result of 0 skips the row, and no opening entry is written for it.
        if (new LedgerSave(ledger).create() == 0) {
            return false;
        }
        // The signed balance splits into a Dr and a Cr figure: 1200 gives 1200 and 0, -2500 gives
        // 0 and 2500, and 0 gives two zeros.
        new AcOpener(ledger.getId()).create(Math.max(opening, 0), Math.max(-opening, 0), openingDate);
        return true;
    }

    /** The cell as the sheet shows it, e.g. a PIN code 781001 as "781001". */
    private String text(Row row, int col) {
        // Passing eval makes a formula cell show its result; a missing cell formats as an empty
        // string, and trim turns a name of spaces into an empty one.
        return row == null ? "" : formatter.formatCellValue(row.getCell(col), eval).trim();
    }

    /** A number cell or a text that reads as one; an empty cell is 0. */
    private double amount(Row row, int col) {
        // Evaluating first lets a formula that yields a number count as NUMERIC; a null row or
        // cell skips this step and falls through to the text path.
        CellValue value = row == null || row.getCell(col) == null ? null : eval.evaluate(row.getCell(col));
        if (value != null && value.getCellType() == CellType.NUMERIC) {
            return value.getNumberValue();
        }
        // Thousands separators are stripped, so "1,250.50" reads as 1250.5; any other text
        // Double.parseDouble rejects throws NumberFormatException back to save.
        String txt = text(row, col).replace(",", "");
        return txt.isEmpty() ? 0 : Double.parseDouble(txt);
    }

    private void showMessage(boolean isErr, String txt) {
        L_Message.setForeground(isErr ? Color.RED : Color.BLACK);
        L_Message.setText(txt);
    }

    /**
     * One formatter serves all rows; eval is replaced on every import and is null before the first
     * one.
     */
    final DataFormatter formatter = new DataFormatter();
    FormulaEvaluator eval;

    RootPanel rootPanel;
    Label L_Message;
    ComboBox<KeyValue> cboxGroup;
    Button btnImport;
}
