/*
 * Shows one ledger's transactions for a chosen period in an internal frame, with opening, period
 * debit, period credit and closing figures in the footer, plus print, PDF, Excel and
 * column-control actions. The constructor builds the UI, sets the default period and starts the
 * first load, and only then wires the listeners; later loads come from the load button, F5 or the
 * load-all button. Each load fetches rows through the StatementLoader on a worker thread and fills
 * the table and footer from that loader on the Swing thread. It then fetches the Ledgers record in
 * a second worker, and print and export read that record and the footer labels. Subclasses decide
 * what the monthly button and the Enter key on a row open.
 */
package px.accounts.v3ui.account.stmts;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_PDFExport;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import px.accounts.v3.db.account.StatementLoader;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Accounts;
import px.accounts.v3.models.Ledgers;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class LedgerStatement extends JInternalFrame {

    // <editor-fold defaultstate="collapsed" desc="---------------FIELDS-------------">
    private RootPanelFS root;
    private Card contentPane, actionPanel, footerPanel;

    private ReportPanel rptPanel;
    private TablePanel tblPanel;

    private Label L_LedgerName, L_Opening, L_Debit, L_Credit, L_Closing;

    private Button btnAll, btnMonthly, btnPrint, btnExportPdf, btnExportXls, btnColumn;
    // </editor-fold>

    public LedgerStatement(long ledgerId) {
        this.ledgerId = ledgerId;
        // The loader is created before initComponents and loadDef, because loadStatement, called
        // from loadDef, uses it.
        loader = new StatementLoader(ledgerId);
        initComponents();
        loadDef();
    }

    private void loadDef() {
        setDate();
        loadStatement();
        setActions();
    }

    /**
     * Called by the MONTHLY SUMMARY button.
     */
    public abstract void openMonthly();

    /**
     * Called on Enter with the selected row's SL NO (column 0) and VCH GROUP (column 9). Note rows
     * carry the same two values as their voucher row.
     */
    public abstract void onEnter(long slNo, int vchGroup);

    private void setActions() {
        rptPanel.getBtnload().addActionListener(e -> loadStatement());
        btnAll.addActionListener(e -> {
            // While a load runs, the period is left as it is and no second load starts.
            if (!rptPanel.getBtnload().isEnabled()) {
                return;
            }
            // Load all sets the period to run from DateTimes' first millisecond of the financial
            // year up to the current time.
            rptPanel.setPeriod(new long[]{new DateTimes().getFirstMillisOfFY(), System.currentTimeMillis()});
            loadStatement();
        });
        btnMonthly.addActionListener(e -> openMonthly());
        btnPrint.addActionListener(e -> print());
        btnExportPdf.addActionListener(e -> exportPdf());
        btnExportXls.addActionListener(e -> exportXls());
        // The column controller uses the same "LedgerStatement" key as the table built in
        // initComponents, and its callback makes the table style reapply the columns.
        btnColumn.addActionListener(e -> new WindowOpener(this)
                .OpenDown(new TableColumnController(getColumns(), "LedgerStatement", () -> {
                    tblPanel.getTblStyle().resetColumns();
                })));
        // Filters rows as keys are pressed in the search field; 2 is the index of the PARTICULARS
        // column in getColumns().
        new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel())
                .filterOnKeyPress(rptPanel.getSearchField(), 2);

        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(tblPanel.getTable());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusDuration(rptPanel.getPkrFrom());
        // F5 calls loadStatement, so it passes through the same disabled-button guard as a click.
        wKey.setF5(() -> loadStatement());

        TableKeysAction tKey = new TableKeysAction(tblPanel.getTable());
        tKey.onENTER(() -> {
            int row = tblPanel.getTable().getSelectedRow();
            // With no row selected, Enter does nothing.
            if (row < 0) {
                return;
            }

            long slNo = tblPanel.getTblStyle().getLong(row, 0);
            int vchGroup = tblPanel.getTblStyle().getInt(row, 9);

            onEnter(slNo, vchGroup);
        });

    }

    public void setDate() {
        rptPanel.setPeriod();
    }

    /** Sets the period that the next load reads, from its first millisecond to its last. */
    public void setPeriod(long from, long to) {
        rptPanel.setPeriod(new long[]{from, to});
    }

    public void loadStatement() {

        // A ledger id of 0 skips loading and leaves the table and footer unchanged.
        if (ledgerId == 0) {
            return;
        }

        // The period is read here on the Swing thread, so changing the pickers while a load runs
        // does not alter it.
        long period[] = rptPanel.getPeriod();

        Button btnLoad = rptPanel.getBtnload();
        // The button is disabled until done() runs, so a second click, F5 or load all cannot start
        // an overlapping load. The finally block re-enables it even when the load fails.
        if (!btnLoad.isEnabled()) {
            return;
        }
        btnLoad.setEnabled(false);
        btnLoad.setText("PLEASE WAIT");

        new SwingWorker<ArrayList<Accounts>, Void>() {
            @Override
            protected ArrayList<Accounts> doInBackground() throws Exception {
                // setTableItems later reads the opening summary and totals from this same loader,
                // after this call has finished.
                return loader.getLedgerStatement(period[0], period[1]);
            }

            @Override
            protected void done() {
                try {
                    ArrayList<Accounts> transactions = get();
                    setTableItems(transactions);
                    // The ledger record is fetched only after the table has been filled, in its
                    // own worker. Until it completes, print and export see the previously fetched
                    // record, or an empty Ledgers on the first load.
                    loadLedgerDetail(); // load ledger details separately
                } catch (InterruptedException | ExecutionException e) {
                    JOptionPane.showMessageDialog(null, e.getMessage());
                    return;
                } finally {
                    btnLoad.setEnabled(true);
                    btnLoad.setText("LOAD BY DATE");
                }
            }

        }.execute();

    }

    private void loadLedgerDetail() {
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Replaces the ledger field that print and getMap read.
                ledger = new LedgerLoader().getLedger(ledgerId);
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                // Only the ledger name label is updated from the fetched record.
                L_LedgerName.setText(ledger.getLedgerName());
            }
        };

        task.execute();
    }

    public void setTableItems(ArrayList<Accounts> transactions) {
        DefaultTableModel model = tblPanel.getTblModel();
        // Clears all rows, so each load replaces the previous statement instead of appending to
        // it.
        model.setRowCount(0);

        // The opening summary is read once; only its debit and credit are used, for the footer's
        // opening figure.
        Accounts opening = loader.getOpeningSummary();

        for (int i = 0; i < transactions.size(); i++) {
            Accounts acc = transactions.get(i);
            String date = (i == 0 ? "" : DateTimes.getStrDt(acc.getLongdate())); // opening dont show date
            model.addRow(new Object[]{
                acc.getSlNo(),
                date,
                acc.getParticulars(),
                acc.getVoucherType(),
                acc.getVoucherNo(),
                Decimals.get2(acc.getDebit(), true),
                Decimals.get2(acc.getCredit(), true),
                acc.getCrDr(),
                Decimals.get2(acc.getBalance()),
                acc.getVchGroup()
            });

            // Blank or whitespace-only notes add no row.
            if (acc.getNote() == null || acc.getNote().trim().isEmpty()) {
                continue;
            }
            // A non-blank note is shown trimmed and indented by three spaces under its voucher,
            // with empty amount cells. It repeats the voucher's SL NO and VCH GROUP, so Enter on a
            // note row opens the same voucher.
            model.addRow(new Object[]{
                acc.getSlNo(),
                "", // no date — sits under the same voucher
                "   " + acc.getNote().trim(),
                "",
                "",
                "",
                "",
                "",
                "",
                acc.getVchGroup()
            });
        }

        // Opening is the loader's balance of the opening summary's debit and credit, followed by
        // its Cr/Dr marker. The closing figure is written twice: to the footer and to the report
        // panel's value box.
        L_Opening.setText(Decimals.get2(loader.getBalance(opening.getDebit(), opening.getCredit()))
                + " " + loader.getCrDr(opening.getDebit(), opening.getCredit()));
        L_Debit.setText(Decimals.get2(loader.getPeriodDebit()));
        L_Credit.setText(Decimals.get2(loader.getPeriodCredit()));
        L_Closing.setText(Decimals.get2(loader.getClosingBalance()) + " " + loader.getClosingCrDr());
        rptPanel.setValueText(Decimals.get2(loader.getClosingBalance()) + " " + loader.getClosingCrDr());
    }

    // <editor-fold defaultstate="collapsed" desc="---------------INITCOMPONENTS-------------">
    private void initComponents() {

        root = new RootPanelFS().header("LEDGER STATEMENT").withFooter().get();

        root.setCloseAction(this);
        setContentPane(root);
        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search Ledger", " Search Here")
                .setValuePanel("0.00", "Balance")
                .build();

        actionPanel = rptPanel.getActionPane();
        L_LedgerName = new Label().text(" ").size16().bold();
        btnAll = new Button().text("LOAD ALL TRANSACTIONS").bordered();
        btnMonthly = new Button().text("MONTHLY SUMMARY").bordered();

        // The ledger name takes the growing first column; the two buttons keep their natural width
        // on its right.
        new LayoutBuilder(actionPanel, // target panel
                "insets 6 12 6 12, gap 12", // layout constraints
                "[grow][][]", // columns
                "[]") // rows

                // Left column — ledger name grows to fill
                .addComponent(L_LedgerName, "growx")
                // Right — action buttons, no grow
                .addComponent(btnAll, "")
                .addComponent(btnMonthly, "");

        // ── Table ────────────────────────────────────────────────────────────────
        tblPanel = new TablePanel()
                .setTable("LedgerStatement", getColumns())
                .get();

        // Columns 5, 6 and 8 are DEBIT, CREDIT and BALANCE in getColumns(), and 7 is CR/DR.
        tblPanel.getTblStyle().setCellRight(new int[]{5, 6, 8});
        tblPanel.getTblStyle().setCellCenter(7);

        // ── Footer pane ──────────────────────────────────────────────────────────
// Footer summary labels
        L_Opening = new Label("0.00").size18().bold().foreground(new Color(0x006666));
        L_Debit = new Label("0.00").size18().bold().foreground(new Color(0x006600));
        L_Credit = new Label("0.00").size18().bold().foreground(new Color(0x990000));
        L_Closing = new Label("0.00").size18().bold().foreground(new Color(0x003399));

        Card footerSummary = new Card().transparent();

        new LayoutBuilder(footerSummary,
                "insets 0, gap 12",
                "[][grow][][grow][][grow][][]",
                "[]")
                // Opening
                .addComponent(new Label("OPENING :").size16().bold(), "")
                .addComponent(L_Opening, "growx")
                // Debit
                .addComponent(new Label("DEBIT :").size16().bold(), "")
                .addComponent(L_Debit, "growx")
                // Credit
                .addComponent(new Label("CREDIT :").size16().bold(), "")
                .addComponent(L_Credit, "growx")
                // Closing
                .addComponent(new Label("CLOSING :").size16().bold().right(), "")
                .addComponent(L_Closing, "");

        // ── Bottom action bar ────────────────────────────────────────────────────
        btnPrint = new Button().text("PRINT").bordered();
        btnExportPdf = new Button().text("EXPORT PDF").bordered();
        btnExportXls = new Button().text("EXPORT EXCEL").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        // Row 1 holds the totals across all five columns, row 2 a separator, and row 3 the Enter
        // tip followed by the four action buttons.
        new LayoutBuilder(footerPanel,
                "insets 6 12 6 12, gap 10 5",
                "[grow][][][][]",
                "[][][]")
                // Row 1 — footer summary
                .addComponent(footerSummary, "span 5, growx, wrap")
                // Row 2 — separator
                .addComponent(new JSeparator(), "span 5, growx, wrap")
                
                // Row 3 — tip + action buttons
                .addComponent(new Label("ENTER = SHOW DETAIL").size14().foreground(Color.DARK_GRAY), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExportPdf, "aligny center")
                .addComponent(btnExportXls, "aligny center")
                .addComponent(btnColumn, "aligny center");

        // The report panel sits on top at its preferred height, and only the table grows to fill
        // the frame.
        new LayoutBuilder(contentPane,
                "insets 0, flowy",
                "[grow]",
                "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

    }
    // </editor-fold>

    private void print() {

        // Starts from the same parameters the PDF export uses and then adds one entry per table
        // column. The key is the column name and the value is COLUMN_ plus its index, so a column
        // named DATE at index 1 maps "DATE" to "COLUMN_1".
        Map hm = getMap();

        hm.put("LEDGER_NAME", ledger.getLedgerName());
        hm.put("LEDGER_GROUP", ledger.getGroupName());
        hm.put("LEDGER_ADDRESS", ledger.getAddress());
        hm.put("LEDGER_PHONE", ledger.getPhoneNo());

        hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));

        hm.put("OPENING", "" + L_Opening.getText());
        hm.put("DEBIT_TOTAL", "" + L_Debit.getText());
        hm.put("CREDIT_TOTAL", "" + L_Credit.getText());
        hm.put("BALANCE_TOTAL", "" + L_Closing.getText());

        /* map each table column name to its report column key */
        for (int i = 0; i < tblPanel.getTable().getColumnCount(); i++) {
            hm.put(tblPanel.getTable().getColumnName(i), "COLUMN_" + i);
        }

        String fileName = "ledger_statement.jasper";

        Print_JTable pt = new Print_JTable("ledger_statement", fileName, hm, tblPanel.getTable());
        new WindowOpener(this).OpenDown(pt);
    }

    private void exportPdf() {

        // The PDF export gets only the ledger, period and footer parameters, with no column-name
        // entries.
        Map hm = getMap();

        String fileName = "info/print/ledger_statement.jasper";

        Table_PDFExport exporter = new Table_PDFExport(tblPanel.getTable(), fileName, hm);
        new WindowOpener(this).OpenDown(exporter);
    }

    private void exportXls() {
        // Headers and column numbers come from the table style, so the Excel export follows the
        // current column setup rather than a fixed list.
        String[] headers = tblPanel.getTblStyle().getColNames();
        int[] cols = tblPanel.getTblStyle().getColNos();

        Table_XLSExport export = new Table_XLSExport(tblPanel.getTable(), headers, cols);
        new WindowOpener(this).OpenDown(export);
    }

    private Map getMap() {

        // Footer values are copied from the labels as shown, Cr/Dr suffixes included, so print and
        // export reflect the last completed load.
        Map hm = new HashMap<>();

        hm.put("LEDGER_NAME", ledger.getLedgerName());
        hm.put("LEDGER_GROUP", ledger.getGroupName());
        hm.put("LEDGER_ADDRESS", ledger.getAddress());
        hm.put("LEDGER_PHONE", ledger.getPhoneNo());

        hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));

        hm.put("OPENING", "" + L_Opening.getText());
        hm.put("DEBIT_TOTAL", "" + L_Debit.getText());
        hm.put("CREDIT_TOTAL", "" + L_Credit.getText());
        hm.put("BALANCE_TOTAL", "" + L_Closing.getText());

        return hm;
    }

    // <editor-fold defaultstate="collapsed" desc="---------------TABLE COLUMNS-------------">
    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        // Columns 0 and 9 are built with "N", true and widths of 0, while the others use "Y" and
        // false. setTableItems fills the ten cells in this order, and the Enter action reads
        // columns 0 and 9.
        cols.add(new TableColumnCtrl(0, "SL NO", "N", true, 0, 0, 0));// 0
        cols.add(new TableColumnCtrl(1, "DATE", "Y", false, 120, 120, 120));//1
        cols.add(new TableColumnCtrl(2, "PARTICULARS", "Y", false, 100, -1, -1));//2
        cols.add(new TableColumnCtrl(3, "VCH TYPE", "Y", false, 200, 200, 200));//3   
        cols.add(new TableColumnCtrl(4, "VCH NO.", "Y", false, 180, 180, 180));//4
        cols.add(new TableColumnCtrl(5, "DEBIT", "Y", false, 120, 120, 120));//5
        cols.add(new TableColumnCtrl(6, "CREDIT", "Y", false, 120, 120, 120));//6
        cols.add(new TableColumnCtrl(7, "CR/DR", "Y", false, 50, 50, 50));//7
        cols.add(new TableColumnCtrl(8, "BALANCE", "Y", false, 120, 120, 120));//8
        cols.add(new TableColumnCtrl(9, "VCH GROUP", "N", true, 0, 0, 0));//9

        return cols;
    }
    // </editor-fold>

    public long getLedgerId() {
        return ledgerId;
    }

    /**
     * Starts as an empty Ledgers and is replaced by loadLedgerDetail after each successful load.
     */
    private Ledgers ledger = new Ledgers();
    private long ledgerId;
    private StatementLoader loader;
}
