/*
 * Shows every receipt voucher in a chosen date range as a table, with a voucher count and cash,
 * bank and overall totals. loadData reads the period from the report panel, loads the vouchers off
 * the event thread and hands them to setTableItems, which rebuilds the rows and totals from the
 * shared list field. The buttons and keys bound in setActions all go back through loadData, or
 * open a detail, delete, export, print or column window over the same table. initUIs must run
 * before any of this, because loading and action binding both use the panels and table it creates.
 */
package px.accounts.v3ui.account.voucher.receipts;

import app.ui.actions.BtnAction;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.acvoucher.loader.AcVchList;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3ui.account.voucher.entr.Ac_Receipt;
import px.accounts.v3ui.account.voucher.entr.VchDelete;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public class Receipt_ViewAll extends JInternalFrame {

    // GUI Components
    protected RootPanelFS rootPanel;            //Main Panel   
    protected ReportPanel rptPanel;             //Report Form Panel  
    protected TablePanel tblPanel;              //Table Panel  
    protected Card contentPane;                 //Content Pane
    protected Card actionPanel;                 // Button Pane      
    protected Button btnView;                                   //Main Action Buttons
    protected Button btnThisMonth, btnLastMonth;                //Button for Date 
    protected Button btnFilter, btnSort;                        //Button for Search and Sort    
    protected Button btnExport, btnPrint, btnColumn;            //Button for Export and Print
    protected Label L_vchCount, L_cashTotal, L_bankTotal, L_allTotal;
    Tables tblGen;
    JXTable table;
    DefaultTableModel tModel;

    /**
     * initUIs runs first because loadData reads the period from rptPanel and setActions binds the
     * buttons and table that initUIs creates.
     */
    public Receipt_ViewAll() {
        initUIs();
        loadDefault();
    }

    /**
     * loadData only schedules the load and returns, so the actions are bound before the first rows
     * arrive.
     */
    private void loadDefault() {
        loadData();
        setActions();
    }

    /**
     * Reads the current period on a worker thread and fills the table in done(), which SwingWorker
     * runs on the event dispatch thread. done() takes the list with get(), so if loading throws,
     * the user is told and the table keeps what it showed.
     */
    private void loadData() {
        SwingWorker<ArrayList<AcVoucher>, Void> task = new SwingWorker<ArrayList<AcVoucher>, Void>() {
            @Override
            protected ArrayList<AcVoucher> doInBackground() throws Exception {
                // The period is read when the worker runs, not when the button is clicked;
                // period[0] and period[1] are the start and end passed to the loader with vchType.
                long[] period = rptPanel.getPeriod();
                return new AcVchList().LoadListByVch(period[0], period[1], vchType);
            }

            @Override
            protected void done() {
                try {
                    list = get();
                } catch (InterruptedException | ExecutionException ex) {
                    // The dialog has no parent component, so it is not tied to this internal
                    // frame.
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                // Runs only when get() succeeded, so rows and totals are never rebuilt from a
                // failed load.
                setTableItems();
            }
        };
        // Each call gets its own single-thread executor with zero delay, shut down once it has the
        // task, so its thread ends after the load. Repeated clicks can run at the same time; only
        // done() sets list, and whichever done() runs last decides what is shown.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, 0, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }

    /**
     * Search matches only the column at index CR_LEDGER (3); typing in the search field does not
     * match the other columns.
     */
    private void setActions() {
        new BtnAction(btnView).onAction(() -> {
            loadData();
        });
        // The period is set before loadData because the worker reads it from rptPanel when it
        // runs.
        new BtnAction(btnThisMonth).onAction(() -> {
            rptPanel.setPeriod(Duration.thisMonth());
            loadData();
        });

        new BtnAction(btnLastMonth).onAction(() -> {
            rptPanel.setPeriod(Duration.lastMonth());
            loadData();
        });
        new BtnAction(btnPrint).onAction(() -> {
            print();
        });
        new BtnAction(btnExport).onAction(() -> {
            xlsExport();
        });
        new BtnAction(btnColumn).onAction(() -> {
            // The file name matches the one given to setTable in initUIs, so both work on the same
            // saved column layout; the callback resets the columns once the user changes them.
            new WindowOpener(this).OpenDown(new TableColumnController(colCtl, "acc-receipt-all.json", () -> {
                tblGen.resetColumns();
            }));
        });

        WinKeysAction actions = new WinKeysAction(this);
        actions.setFocusOnSearch(rptPanel.getSearchField());
        actions.setFocusOnTable(tblPanel.getTable());
        actions.setFocusDuration(rptPanel.getPkrFrom());

        TableKeysAction tKey = new TableKeysAction(table);
        tKey.onEnter(() -> {
            // Reads the ID column of the selected row, which initUIs defines with zero widths in
            // getTColumns, and opens that receipt.
            long _id = tblPanel.getTblStyle().getLong(ID);
            new WindowOpener(this).OpenDown(new Ac_Receipt(_id));
        });

        tKey.onDELETE(() -> {
            long _id = tblPanel.getTblStyle().getLong(ID);
            // The selected row index and a callback go to VchDelete; the callback reloads the
            // whole period rather than removing only that row.
            new WindowOpener(this).Open(new VchDelete(_id, table.getSelectedRow(), r -> loadData()));
        });
        // search 
        new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), CR_LEDGER);
    }

    /**
     * Totals are fields, so they are set back to zero here; otherwise each reload would add to the
     * previous sums.
     */
    public void setTableItems() {
        cashTotal = BigDecimal.ZERO;
        bankTotal = BigDecimal.ZERO;
        allTotal = BigDecimal.ZERO;

        tblPanel.getTblStyle().clearRows();

        // Every voucher adds to allTotal, but only groups 16 and 13 add to cash or bank, so cash
        // plus bank can be less than the total. Example: amounts 100 in group 16, 50 in group 13
        // and 30 in another group give cash 100, bank 50 and total 180.
        for (AcVoucher vch : list) {
            allTotal = allTotal.add(new BigDecimal(vch.getAmount()));
            if (vch.getDrLedgerGroup() == 16) {                          // CASH Group
                cashTotal = cashTotal.add(new BigDecimal(vch.getAmount()));
            }
            if (vch.getDrLedgerGroup() == 13) {                         // BANK Group
                bankTotal = bankTotal.add(new BigDecimal(vch.getAmount()));
            }

            // Values are in column index order 0 to 8 and must follow the constants at the end of
            // the class. The columns from CREATE_ON onward get no value here.
            tblPanel.getTblModel().addRow(new Object[]{
                vch.getId(),
                dTimes.getStrDate(vch.getLogdate()),
                vch.getVoucherNo(),
                vch.getCrLedgerName(),
                vch.getDrLedgerName(),
                vch.getRefType(),
                vch.getRefNo(),
                vch.getInstNo(),
                Decimals.get2(vch.getTotalAmount() == 0 ? vch.getAmount() : vch.getTotalAmount())
            });
        }

        // The report panel's value box and L_allTotal both show the same overall total.
        rptPanel.setValueText(Decimals.get2(allTotal));
        L_cashTotal.setText(Decimals.get2(cashTotal));
        L_bankTotal.setText(Decimals.get2(bankTotal));
        L_allTotal.setText(Decimals.get2(allTotal));
        // Counts the vouchers in the loaded list, which is also the number of rows added.
        L_vchCount.setText("" + list.size());

    }

    private void initUIs() {
        rootPanel = new RootPanelFS()
                .header("RECEIPT")
                .withFooter()
                .withSummary()
                .get();
        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search Receipt", " Search [F3]")
                .setValuePanel("0", "Total Amount")
                .build();
        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);
        actionPanel = rptPanel.getActionPane();

        // Initializing Buttons
        btnView = rptPanel.getBtnload();
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();
        btnFilter = new Button().text("FILTER").bordered();
        btnSort = new Button().text("SORT").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();
        L_vchCount = new Label("0").size16().bold().foreground(new Color(0, 102, 102));

        L_cashTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_bankTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_allTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        // Table Columns
        colCtl = getTColumns();
        tblPanel = new TablePanel()
                .setTable("acc-receipt-all.json", colCtl)
                .get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();
        // Right-aligns only the AMOUNT column.
        tblGen.setCellRight(AMOUNT);

        // Six column specs for six components; the second, holding L_vchCount, grows and pushes
        // the date, filter and sort buttons to the right.
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12",
                "[][grow][][][][]",
                "[]")
                .addComponent(new Label("Voucher: ").size16().bold(), "")
                .addComponent(L_vchCount, "growx")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "")
                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");

        // The fourth column, L_bankTotal, takes the spare width, so the overall total sits at the
        // right edge.
        new LayoutBuilder(rootPanel.getSummaryPane(), "insets 0 12 6 12, gap 12",
                "[][][][grow][][]",
                "[]")
                .addComponent(new Label("CASH TOTAL :").size16().bold(), "")
                .addComponent(L_cashTotal, "growx")
                .addComponent(new Label("BANK TOTAL :").size16().bold(), "")
                .addComponent(L_bankTotal, "growx")
                .addComponent(new Label("TOTAL AMOUNT :").size16().bold(), "")
                .addComponent(L_allTotal, "growx");

        // The growing first column holds the hint label, keeping the print, export and column
        // buttons on the right.
        new LayoutBuilder(rootPanel.getFooterPane(), "insets 0 12 6 12, gap 10 5",
                "[grow][][][]",
                "[]")
                .addComponent(new Label("ENTER = SHOW DETAIL").size18().foreground(Color.DARK_GRAY), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");

        // Set Final Layout
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");
        
        getContentPane().setLayout(new GridBagLayout());
        // Weights of 1.0 with BOTH fill make rootPanel fill the whole frame when it is resized.
        getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pack();
    }

    public void xlsExport() {
        // Header names and column numbers both come from the table style, so the export follows
        // its current column setup.
        String[] header = tblPanel.getTblStyle().getColNames();
        int[] columns = tblPanel.getTblStyle().getColNos();
        Table_XLSExport export = new Table_XLSExport(table, header, columns);
        new WindowOpener(this).OpenDown(export);
    }

    public void print() {
        Map<String, String> hm = new HashMap<>();
        hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
        hm.put("PAGE_TITLE", "RECEIPT LIST");
        // Keys are the column names as the table shows them and values hold view indexes, so after
        // the user reorders columns a name maps to its on-screen position, for example DATE to
        // COLUMN_1 when it is second.
        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }
        String fileName = "vch_receipt_datewise.jasper";
        Print_JTable PT = new Print_JTable("vch_receipt_datewise", fileName, hm, table);
        new WindowOpener(this).OpenDown(PT);
    }

    /**
     * Replaces the column list only; the table built in initUIs is not rebuilt here.
     */
    public void setTColumns(ArrayList<TableColumnCtrl> cols) {
        this.colCtl = cols;
    }

    /**
     * Entries follow the index constants 0 to 12, with CR_LEDGER (3) before DR_LEDGER (4),
     * matching the order of values in setTableItems.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(VCH_NO, "VCH NO", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(CR_LEDGER, "LEDGER A/C (Credited to)", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(DR_LEDGER, "LEDGER A/C (Debited to)", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(REF_TYPE, "REF TYPE", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(REF_NO, "REF NO", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(INST_NO, "INST NO", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(AMOUNT, "AMOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CREATE_ON, "CREATED ON", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(MODIFY_ON, "MODIFIED ON", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(CREATE_BY, "CREATED BY", "N", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(MODIFY_BY, "MODIFIED BY", "N", false, 80, 80, 80));
        return cols;
    }
    /**
     * Rebuilt from zero on each setTableItems call and shown in the summary labels.
     */
    BigDecimal bankTotal = BigDecimal.ZERO, cashTotal = BigDecimal.ZERO, allTotal = BigDecimal.ZERO;
    /**
     * Passed to the loader so only receipt vouchers are read.
     */
    String vchType = "RECEIPT";
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    /**
     * Replaced as a whole by done() after each successful load; setTableItems reads it.
     */
    ArrayList<AcVoucher> list = new ArrayList<>();
    DateTimes dTimes = new DateTimes();
    private static final int ID = 0;
    private static final int DATE = 1;
    private static final int VCH_NO = 2;
    /**
     * DR_LEDGER is declared before CR_LEDGER, but its index is 4, after the credited ledger's 3.
     */
    private static final int DR_LEDGER = 4;
    private static final int CR_LEDGER = 3;
    private static final int REF_TYPE = 5;
    private static final int REF_NO = 6;
    private static final int INST_NO = 7;
    private static final int AMOUNT = 8;
    private static final int CREATE_ON = 9;
    private static final int MODIFY_ON = 10;
    private static final int CREATE_BY = 11;
    private static final int MODIFY_BY = 12;

}
