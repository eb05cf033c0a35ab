/*
 * Shows a date-ranged list of payment vouchers in a table inside an internal frame, with cash,
 * bank and overall totals. The constructor builds the widgets first, then starts a background load
 * and wires the buttons and keys. Each load reads the period from the report panel and queries
 * vouchers of type PAYMENT. Back on the event thread, it rebuilds the rows and totals from the
 * shared list field. Enter opens the selected voucher for editing, Delete opens a delete window
 * that reloads the list afterwards, and the footer buttons print, export or change the column
 * layout of the current rows.
 */
package px.accounts.v3ui.account.voucher.payment;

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
import px.accounts.v3ui.account.voucher.entr.Ac_Payment;
import px.accounts.v3ui.account.voucher.entr.VchDelete;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public class Payment_ViewAll extends JInternalFrame {
    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;

    protected Card contentPane;

    protected Card actionPanel;
    protected Card footerPanel;

    protected Button btnView;
    protected Button btnThisMonth;
    protected Button btnLastMonth;

    protected Button btnFilter;
    protected Button btnSort;


    protected Button btnExport;
    protected Button btnPrint;
    protected Button btnColumn;


    protected Label L_vchCount;

    protected Label L_cashTotal;
    protected Label L_bankTotal;
    protected Label L_allTotal;

    Tables tblGen;
    JXTable table;
    DefaultTableModel tModel;

    /**
     * Builds the UI before loading, because loadData reads the period from rptPanel and setActions
     * binds listeners to buttons that initUIs creates. The load runs in the background, so the
     * table may still be empty when the constructor returns.
     */
    public Payment_ViewAll() {
        initUIs();
        loadDefault();
    }

    private void loadDefault() {
        loadData();
        setActions();
    }

    private void loadData() {
        SwingWorker<ArrayList<AcVoucher>, Void> task = new SwingWorker<ArrayList<AcVoucher>, Void>() {

            @Override
            protected ArrayList<AcVoucher> doInBackground() throws Exception {
                // Runs on the worker thread; period[0] and period[1] are the start and end of the
                // range chosen in the report panel, passed as the from and to bounds of the query.
                long[] period = rptPanel.getPeriod();
                // done() replaces the list field with this list on the event thread. If the query
                // throws, done() tells the user and the table keeps what it showed.
                return new AcVchList().LoadListByVch(period[0], period[1], vchType);

            }

            @Override
            protected void done() {
                try {
                    // get() returns the list from doInBackground, or throws ExecutionException
                    // wrapping whatever the query threw.
                    list = get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                setTableItems();
            }

        };
        // SwingWorker is a Runnable, so any executor can run it. Scheduling with a zero delay
        // starts it at once on a new single thread, which ends after the task as the executor is
        // shut down.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, 0, TimeUnit.MILLISECONDS);
        scheduler.shutdown();

    }

    private void setActions() {
        // View reloads with whatever period the panel already shows, while the month buttons set
        // the period first and then reload, so the query sees the new range.
        new BtnAction(btnView).onAction(() -> loadData());
        new BtnAction(btnThisMonth).onAction(() -> {
            rptPanel.setPeriod(Duration.thisMonth());
            loadData();
        });
        new BtnAction(btnLastMonth).onAction(() -> {
            rptPanel.setPeriod(Duration.lastMonth());
            loadData();
        });

        new BtnAction(btnPrint).onAction(() -> print());
        new BtnAction(btnExport).onAction(() -> xlsExport());
        // The column controller edits the same column list and the same json name that initUIs
        // gave the table panel, and resets the table's columns when it finishes.
        new BtnAction(btnColumn).onAction(() -> new WindowOpener(this)
                .OpenDown(new TableColumnController(colCtl, "acc-payment-all.json", () -> tblGen.resetColumns())));

        WinKeysAction actions = new WinKeysAction(this);
        actions.setFocusOnSearch(rptPanel.getSearchField());
        actions.setFocusOnTable(tblPanel.getTable());
        actions.setFocusDuration(rptPanel.getPkrFrom());

        TableKeysAction tKey = new TableKeysAction(table);
        tKey.onEnter(() -> {
            // The hidden ID column holds the voucher id of the selected row. It opens that voucher
            // in the entry window.
            long _id = tblPanel.getTblStyle().getLong(ID);
            new WindowOpener(this).OpenDown(new Ac_Payment(_id));
        });
        tKey.onDELETE(() -> {
            long _id = tblPanel.getTblStyle().getLong(ID);
            // Deletion passes the selected view row and a callback that reloads the whole list
            // from the database, rather than removing a single row.
            new WindowOpener(this).Open(new VchDelete(_id, table.getSelectedRow(), r -> loadData()));
        });

        // Typing in the search field filters the rows on the debited ledger column.
        new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel())
                .filterOnKeyPress(rptPanel.getSearchField(), DR_LEDGER);

    }

    /**
     * Called from done() on the event thread after each load. The totals are reset to zero and the
     * old rows cleared first, so a reload replaces the previous sums and rows instead of adding to
     * them.
     */
    public void setTableItems() {
        cashTotal = BigDecimal.ZERO;
        bankTotal = BigDecimal.ZERO;
        allTotal = BigDecimal.ZERO;
        tblPanel.getTblStyle().clearRows();

        for (AcVoucher vch : list) {
            // Every voucher counts toward the overall total; only credit ledger groups 16 and 13
            // also count toward cash or bank. Example: amounts 100 in group 16, 250 in group 13
            // and 50 in group 7 give cash 100, bank 250 and total 400.
            allTotal = allTotal.add(new BigDecimal(vch.getAmount()));
            // credit ledger group 16 is summed as cash, 13 as bank
            if (vch.getCrLedgerGroup() == 16L)
                cashTotal = cashTotal.add(new BigDecimal(vch.getAmount()));
            if (vch.getCrLedgerGroup() == 13L)
                bankTotal = bankTotal.add(new BigDecimal(vch.getAmount()));

            // Values go in column order 0 to 8, matching the index constants. The amount cell
            // shows the voucher's total amount, or its amount when the total is zero (total 0 and
            // amount 500 shows 500.00), while the sums above always use the amount.
            tblPanel.getTblModel().addRow(new Object[]{
                    vch.getId(),
                    dTimes.getStrDate(vch.getLogdate()),
                    vch.getVoucherNo(),
                    vch.getDrLedgerName(),
                    vch.getCrLedgerName(),
                    vch.getRefType(),
                    vch.getRefNo(),
                    vch.getInstNo(),
                    Decimals.get2((vch.getTotalAmount() == 0) ? vch.getAmount() : vch.getTotalAmount()),
            });
        }
        // The overall total is shown twice, in the report panel's value box and in the summary
        // bar.
        rptPanel.setValueText(Decimals.get2(allTotal));

        L_cashTotal.setText(Decimals.get2(cashTotal));
        L_bankTotal.setText(Decimals.get2(bankTotal));
        L_allTotal.setText(Decimals.get2(allTotal));
        L_vchCount.setText(list.size() + "");

    }


    /**
     * Creates and lays out every control. The column list must be built before the table panel,
     * which takes it together with the json name.
     */
    private void initUIs() {
        rootPanel = new RootPanelFS()
                .header("PAYMENT")
                .withFooter()
                .withSummary()
                .get();

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search Payment", " Search [F3]")
                .setValuePanel("0", "Total Amount")
                .build();

        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);

        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();
        btnView = rptPanel.getBtnload();

        btnThisMonth = new Button()
                .text("THIS MONTH")
                .bordered();

        btnLastMonth = new Button()
                .text("LAST MONTH")
                .bordered();

        btnFilter = new Button()
                .text("FILTER")
                .bordered();

        btnSort = new Button()
                .text("SORT")
                .bordered();


        btnPrint = new Button()
                .text("PRINT")
                .bordered();

        btnExport = new Button()
                .text("EXPORT")
                .bordered();

        btnColumn = new Button()
                .text("COLUMN CONTROL")
                .bordered();


        L_vchCount = new Label("0")
                .size16()
                .bold()
                .foreground(new Color(0, 102, 102));

        L_cashTotal = new Label("0")
                .size18()
                .bold()
                .foreground(new Color(0, 102, 102));

        L_bankTotal = new Label("0")
                .size18()
                .bold()
                .foreground(new Color(0, 102, 102));

        L_allTotal = new Label("0")
                .size18()
                .bold()
                .foreground(new Color(0, 102, 102));

        colCtl = getTColumns();
        tblPanel = new TablePanel()
                .setTable("acc-payment-all.json", colCtl)
                .get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();
        tblGen.setCellRight(AMOUNT);

        // actionPanel
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][][]", "[]")
                .addComponent(new Label("Voucher: ").size16().bold(), "")
                .addComponent(L_vchCount, "growx")

                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "")

                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");


        new LayoutBuilder(rootPanel.getSummaryPane(), "insets 0, gap 12", "[][][][][grow][]", "[]")
                .addComponent(new Label("CASH TOTAL :").size16().bold(), "")
                .addComponent(L_cashTotal, "")

                .addComponent(new Label("BANK TOTAL :").size16().bold(), "")
                .addComponent(L_bankTotal, "")

                .addComponent(new Label("TOTAL AMOUNT :").size16().bold().right(), "growx")
                .addComponent(L_allTotal, "");

        //Footer Panel

        new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[grow][][][]", "[]")
                .addComponent(new Label("ENTER = SHOW DETAIL").size18().foreground(Color.DARK_GRAY), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");

        // The report panel sits above the table in one vertical flow, and only the table grows to
        // fill spare height.
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // A single GridBag cell with weights of 1.0 and BOTH fill makes the root panel take the
        // whole frame.
        getContentPane().setLayout(new java.awt.GridBagLayout());
        getContentPane()
                .add(rootPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        java.awt.GridBagConstraints.CENTER,
                        java.awt.GridBagConstraints.BOTH,
                        new java.awt.Insets(0, 0, 0, 0), 0, 0));

        pack();

    }


    /**
     * Exports through the column names and numbers kept by the table style, so the sheet follows
     * the current column setup.
     */
    public void xlsExport() {
        String[] header = tblPanel.getTblStyle().getColNames();
        int[] columns = tblPanel.getTblStyle().getColNos();
        Table_XLSExport export = new Table_XLSExport(table, header, columns);
        new WindowOpener(this).OpenDown(export);
    }

    public void print() {
        Map<String, String> hm = new HashMap<>();
        hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
        hm.put("PAGE_TITLE", "LIST OF PAYMENTS");

        // Each column name the table reports maps to "COLUMN_" plus its index; for example, a
        // column named DATE at index 1 maps to COLUMN_1. With the date range and title, this map
        // goes to the print preview along with the table.
        for (int col = 0; col < table.getColumnCount(); col++)
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        String fileName = "vch_payment_datewise.jasper";

        Print_JTable PT = new Print_JTable(
                "vch_payment_datewise",
                fileName,
                hm, table);
        new WindowOpener(this).OpenDown(PT);
    }

    public void setTColumns(ArrayList<TableColumnCtrl> cols) {
        this.colCtl = cols;
    }

    /**
     * Lists every column with its index, header, a Y/N flag, a boolean and three widths. ID is the
     * only entry with true and zero widths, and the two ledger columns use -1 for the last two
     * widths. Rows filled by setTableItems carry values only for indices 0 to 8.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(VCH_NO, "VCH NO", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(DR_LEDGER, "LEDGER A/C (Debited to)", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(CR_LEDGER, "LEDGER A/C (Credited to)", "Y", false, 250, -1, -1));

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
     * Sums from the latest setTableItems call, kept between loads.
     */
    BigDecimal bankTotal = BigDecimal.ZERO;
    BigDecimal cashTotal = BigDecimal.ZERO;
    BigDecimal allTotal = BigDecimal.ZERO;

    /**
     * Voucher type passed to every query made by loadData.
     */
    String vchType = "PAYMENT";
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    /**
     * Replaced whole by each successful load and read by setTableItems; it starts empty.
     */
    ArrayList<AcVoucher> list = new ArrayList<>();
    DateTimes dTimes = new DateTimes();

    /**
     * Column indices shared by the row arrays, the column list and the Enter, Delete, filter and
     * alignment code. Changing one means changing the addRow order to match.
     */
    private static final int ID = 0;
    private static final int DATE = 1;
    private static final int VCH_NO = 2;
    private static final int DR_LEDGER = 3;
    private static final int CR_LEDGER = 4;
    private static final int REF_TYPE = 5;
    private static final int REF_NO = 6;
    private static final int INST_NO = 7;
    private static final int AMOUNT = 8;
    private static final int CREATE_ON = 9;
    private static final int MODIFY_ON = 10;
    private static final int CREATE_BY = 11;
    private static final int MODIFY_BY = 12;


}
