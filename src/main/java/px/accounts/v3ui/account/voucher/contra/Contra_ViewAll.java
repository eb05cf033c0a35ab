/*
 * Lists contra vouchers for the period chosen on the report panel, with cash, bank and overall
 * totals and a voucher count. loadData fetches the list off the event thread, and its done step
 * stores it in list and calls setTableItems, which rebuilds the rows and totals. The view button,
 * both month buttons and a completed delete all run loadData again. Enter opens the selected
 * voucher by its ID column, Delete opens a delete dialog, and typing in the search field filters
 * on the debit ledger column. The column index constants must match both getTColumns and the row
 * arrays built in setTableItems.
 */
package px.accounts.v3ui.account.voucher.contra;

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
import javax.swing.JSeparator;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.acvoucher.loader.AcVchList;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3ui.account.voucher.entr.Ac_Contra;
import px.accounts.v3ui.account.voucher.entr.VchDelete;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public class Contra_ViewAll extends JInternalFrame {

    /**
     * initUIs must run first because loadData reads the period from rptPanel, and its result is
     * written into tblPanel and the labels.
     */
    public Contra_ViewAll() {
        initUIs();
        loadDefault();
    }

    private void loadDefault() {
        loadData();
        setActions();
    }

    private void loadData() {
        // doInBackground runs on the executor thread while done runs on the Swing event thread, so
        // the table and labels are only touched from done.
        SwingWorker<ArrayList<AcVoucher>, Void> task = new SwingWorker<ArrayList<AcVoucher>, Void>() {
            @Override
            protected ArrayList<AcVoucher> doInBackground() throws Exception {
                long[] period = rptPanel.getPeriod();
                // If the query throws, done() tells the user and the table keeps what it showed.
                return new AcVchList().LoadListByVch(period[0], period[1], vchType);
            }

            @Override
            protected void done() {
                try {
                    // On success the whole list is replaced before the rows are rebuilt. The
                    // period used is the one on the panel when the background step ran.
                    list = get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                setTableItems();
            }
        };

        // SwingWorker is a Runnable; a zero delay starts it at once on the executor's thread,
        // which ends after the task as the executor is shut down.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, 0, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }

    private void setActions() {
        // Both month buttons set the panel period first, so loadData reads the new range.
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
        // The column control uses the same settings name as the table panel and gets a callback
        // that calls resetColumns on tblGen, so its changes reach this table.
        new BtnAction(btnColumn).onAction(() -> new WindowOpener(this).OpenDown(
                new TableColumnController(colCtl, "acc-contra-all.json", () -> tblGen.resetColumns())
        ));

        WinKeysAction actions = new WinKeysAction(this);
        actions.setFocusOnSearch(rptPanel.getSearchField());
        actions.setFocusOnTable(tblPanel.getTable());
        actions.setFocusDuration(rptPanel.getPkrFrom());

        TableKeysAction tKey = new TableKeysAction(table);
        tKey.onEnter(() -> {
            // The voucher id is read from the ID column, so that column must stay at index 0 in
            // both the column list and the row array.
            long _id = tblPanel.getTblStyle().getLong(ID);
            new WindowOpener(this).OpenDown(new Ac_Contra(_id));
        });
        tKey.onDELETE(() -> {
            long _id = tblPanel.getTblStyle().getLong(ID);
            // The delete dialog receives the id, the selected row index and a callback that
            // reloads the whole list, so totals are recomputed after a deletion.
            new WindowOpener(this).Open(new VchDelete(_id, table.getSelectedRow(), r -> loadData()));
        });
        // Search text filters rows against the debit ledger column only.
        new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), DR_LEDGER);
    }

    public void setTableItems() {

        // Totals restart at zero on every rebuild, so a reload replaces them rather than adding to
        // the previous sums.
        cashTotal = BigDecimal.ZERO;
        bankTotal = BigDecimal.ZERO;
        allTotal = BigDecimal.ZERO;

        tblPanel.getTblStyle().clearRows();

        for (AcVoucher vch : list) {
            allTotal = allTotal.add(new BigDecimal(vch.getAmount()));
            // A voucher whose debit ledger group is 16 adds to the cash total, and one with group
            // 13 adds to the bank total. Any other group adds only to the overall total. Example:
            // amounts 100 in group 16, 200 in group 13 and 50 in group 5 give cash 100, bank 200
            // and total 350.
            if (vch.getDrLedgerGroup() == 16) {
                cashTotal = cashTotal.add(new BigDecimal(vch.getAmount()));
            }
            if (vch.getDrLedgerGroup() == 13) {
                bankTotal = bankTotal.add(new BigDecimal(vch.getAmount()));
            }

            // Values follow the index constants, ID through AMOUNT. The amount cell shows
            // getTotalAmount unless it is 0, and then getAmount. The totals always sum getAmount,
            // so a row and the totals can differ.
            tblPanel.getTblModel().addRow(new Object[]{
                vch.getId(),
                dTimes.getStrDate(vch.getLogdate()),
                vch.getVoucherNo(),
                vch.getDrLedgerName(),
                vch.getCrLedgerName(),
                vch.getRefType(),
                vch.getRefNo(),
                vch.getInstNo(),
                Decimals.get2(vch.getTotalAmount() == 0 ? vch.getAmount() : vch.getTotalAmount())
            });
        }

        // The overall total is shown twice, in the report panel value and in the footer.
        rptPanel.setValueText(Decimals.get2(allTotal));

        L_cashTotal.setText(Decimals.get2(cashTotal));
        L_bankTotal.setText(Decimals.get2(bankTotal));
        L_allTotal.setText(Decimals.get2(allTotal));
        // The count is of every loaded voucher, not of the rows left visible by the search filter.
        L_vchCount.setText("" + list.size());
    }

    private void initUIs() {

        rootPanel = new RootPanelFS().header("CONTRA").withFooter().get();
        rptPanel = new ReportPanel(this).setSearchPanel("Search Contra", " Search [F3]").setValuePanel("0", "Total Amount").build();
        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);
        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();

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

        colCtl = getTColumns();
        tblPanel = new TablePanel().setTable("acc-contra-all.json", colCtl).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();
        tblGen.setCellRight(AMOUNT);

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][][]", "[]").addComponent(new Label("Voucher: ").size16().bold(), "")
                .addComponent(L_vchCount, "growx")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "")
                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");

        Card footerSummary = new Card().transparent();
        new LayoutBuilder(footerSummary, "insets 0", "[][grow][][grow][][grow]", "[]")
                .addComponent(new Label("CASH TOTAL :").size16().bold(), "")
                .addComponent(L_cashTotal, "growx")
                .addComponent(new Label("BANK TOTAL :").size16().bold(), "")
                .addComponent(L_bankTotal, "growx")
                .addComponent(new Label("TOTAL AMOUNT :").size16().bold(), "")
                .addComponent(L_allTotal, "growx");

        new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[grow][][][]", "[][][]")
                .addComponent(footerSummary, "span 4, growx, wrap")
                .addComponent(new JSeparator(), "span 4, growx, wrap")
                .addComponent(new Label("ENTER = SHOW DETAIL").size18().foreground(Color.DARK_GRAY), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]").addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // The root panel fills the frame with full weight in both directions and no insets.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pack();
    }

    public void xlsExport() {
        String[] header = tblPanel.getTblStyle().getColNames();
        int[] columns = tblPanel.getTblStyle().getColNos();

        Table_XLSExport export = new Table_XLSExport(table, header, columns);
        new WindowOpener(this).OpenDown(export);
    }

    public void print() {
        // The report gets the date range, a title, and each table column name mapped to "COLUMN_"
        // plus its index. For example, a column named "DATE" at index 1 maps to "COLUMN_1".
        Map<String, String> hm = new HashMap<>();
        hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
        hm.put("PAGE_TITLE", "CONTRA LIST");
        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }
        String reportPath = "vch_list_contra";
        String fileName = "vch_list_contra.jasper";
        Print_JTable PT = new Print_JTable(reportPath, fileName, hm, table);
        new WindowOpener(this).OpenDown(PT);
    }

    /**
     * Replaces only the column list field. The table panel built in initUIs is not touched here.
     */
    public void setTColumns(ArrayList<TableColumnCtrl> cols) {
        colCtl = cols;
    }

    /**
     * Entries are listed in index order, ID at 0 to AMOUNT at 8, matching the row array in
     * setTableItems.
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
        return cols;
    }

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

    BigDecimal bankTotal = BigDecimal.ZERO;
    BigDecimal cashTotal = BigDecimal.ZERO;
    BigDecimal allTotal = BigDecimal.ZERO;
    /**
     * Passed to LoadListByVch together with the period bounds.
     */
    String vchType = "CONTRA";

    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    ArrayList<AcVoucher> list = new ArrayList<>();
    DateTimes dTimes = new DateTimes();

//  TABLE COLUMNS INDEX
    private static final int ID = 0;
    private static final int DATE = 1;
    private static final int VCH_NO = 2;
    private static final int DR_LEDGER = 3;
    private static final int CR_LEDGER = 4;
    private static final int REF_TYPE = 5;
    private static final int REF_NO = 6;
    private static final int INST_NO = 7;
    private static final int AMOUNT = 8;
}
