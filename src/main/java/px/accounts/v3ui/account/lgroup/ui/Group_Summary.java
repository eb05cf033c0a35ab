/*
 * Shows a per-group ledger summary for a chosen date range in an internal window, along with
 * totals for assets, liabilities, income and expenses. Construction builds the layout. loadData
 * then fetches rows for the range set in the report panel's date pickers on a background thread.
 * When that finishes, populateTable fills the table and accumulates the four BigDecimal totals,
 * which setTotal writes to the summary labels. The row list, totals and delay are shared between
 * the worker and the event thread, and each load replaces them, while subclasses decide what
 * Enter, Ctrl+Enter and M do with the selected group id.
 */
package px.accounts.v3ui.account.lgroup.ui;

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
import com.peasx.desktop.utils.files.Table_XLSExport;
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
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import px.accounts.v3.db.account.GroupSummary;
import px.accounts.v3.models.Accounts;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dialog.ui.InfoLayer;
import uistyle.dtPiker.DatePkrs;

public abstract class Group_Summary extends JInternalFrame {

    private RootPanelFS root;

    private Card contentPane;
    private Card actionPanel;
    private Card footerPanel;

    private ReportPanel rptPanel;
    private TablePanel tblPanel;

    private Label l_assetTotal;
    private Label l_liabilityTotal;
    private Label l_incomeTotal;
    private Label l_expenseTotal;

    private Button btnThisMonth;
    private Button btnLastMonth;

    private Button btnPrint;
    private Button btnExport;
    private Button btnColumn;

    private InfoLayer infoLayer;

    /**
     * Order matters here: initComponents must create the report panel, table and labels before
     * loadDefault, because loading reads the date pickers and setActions attaches listeners to
     * those components.
     */
    public Group_Summary() {

        initComponents();
        loadDefault();
    }

    private void loadDefault() {

        // The wait overlay must exist before loadData, since doInBackground changes its message
        // and done() hides it.
        infoLayer = new InfoLayer(this, false).build("PLEASE WAIT...");
        loadData();
        setActions();
    }

    private void loadData() {
        // The worker is run by a scheduler thread instead of execute(), so doInBackground runs on
        // that thread after the delay, while done() is still delivered on the event dispatch
        // thread.
        SwingWorker<Void, Void> task = new SwingWorker<>() {

            @Override
            protected Void doInBackground() throws Exception {

                // The message change is posted to the event thread because this code runs on the
                // scheduler thread.
                SwingUtilities.invokeLater(() -> infoLayer.setMessage("PLEASE WAIT. CALCULATING DATA..."));

                // period[0] and period[1] are the from and to bounds, taken from the two pickers
                // at the moment the task runs.
                long[] period = DatePkrs.getPeriod(rptPanel.getPkrFrom(), rptPanel.getPkrTo());
                // The list is replaced as a whole; populateTable reads it only from done(), after
                // get() has confirmed the background step finished.
                list = new GroupSummary().loadByDate(period[0], period[1]);

                return null;
            }

            @Override
            protected void done() {
                // get() rethrows any exception from doInBackground wrapped in ExecutionException,
                // so on failure the table and totals keep the values from the previous load.
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    // Resetting delay to 0 means only the first load waits; every later reload
                    // starts at once, even after a failed first load.
                    delay = 0;
                    infoLayer.hideLayer();
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                // populateTable must run before setTotal, because populateTable is what resets and
                // accumulates the totals that setTotal formats.
                populateTable();
                setTotal();

                delay = 0;

                infoLayer.hideLayer();
            }
        };

        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // Calling shutdown() straight after scheduling still lets the pending delayed task run,
        // since a ScheduledThreadPoolExecutor by default executes already delayed tasks after
        // shutdown; the thread then exits, so each load uses its own short-lived thread.
        scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }

    /**
     * The table is cleared and the four totals are zeroed before any rows are added, so repeated
     * loads never double count.
     */
    private void populateTable() {
        tblPanel.getTblStyle().clearRows();
        asset = BigDecimal.ZERO;
        liability = BigDecimal.ZERO;
        income = BigDecimal.ZERO;
        expense = BigDecimal.ZERO;

        DefaultTableModel model = tblPanel.getTblModel();

        for (Accounts acc : list) {

            addSummary(acc);

            // Cells follow the column order of getColumns, with the group id in hidden column 0. A
            // negative opening shows its magnitude with Cr and any other opening shows Dr, so
            // -1500 is passed through Decimals.get2 and marked Cr. Zero debits or credits are left
            // blank. The balance cell uses getBalance as stored, while the totals are computed
            // separately by addSummary.
            model.addRow(new Object[]{
                acc.getGroupId(),
                acc.getGroupName(),
                acc.getNature(),
                acc.getOpening() < 0 ? Decimals.get2(acc.getOpening() * -1) + " Cr" : Decimals.get2(acc.getOpening()) + " Dr",
                acc.getDebit() == 0 ? "" : Decimals.get2(acc.getDebit()),
                acc.getCredit() == 0 ? "" : Decimals.get2(acc.getCredit()),
                acc.getCrDr(),
                Decimals.get2(acc.getBalance())
            });

        }
        // The value panel shows the number of groups loaded, not an amount.
        rptPanel.setValueText(list.size() + "");
    }

    /**
     * Uses the same sign rule as the opening column: a negative total shows its magnitude with Cr,
     * and zero or a positive total shows Dr. For example, a liability total of -2500 is shown as
     * 2500 Cr.
     */
    private void setTotal() {
        String strAsset = asset.doubleValue() < 0 ? Decimals.get2(asset.doubleValue() * -1) + " Cr" : Decimals.get2(asset.doubleValue()) + " Dr";
        String strLiability = liability.doubleValue() < 0 ? Decimals.get2(liability.doubleValue() * -1) + " Cr" : Decimals.get2(liability.doubleValue()) + " Dr";
        String strExpense = expense.doubleValue() < 0 ? Decimals.get2(expense.doubleValue() * -1) + " Cr" : Decimals.get2(expense.doubleValue()) + " Dr";
        String strIncome = income.doubleValue() < 0 ? Decimals.get2(income.doubleValue() * -1) + " Cr" : Decimals.get2(income.doubleValue()) + " Dr";

        l_assetTotal.setText(strAsset);
        l_liabilityTotal.setText(strLiability);
        l_expenseTotal.setText(strExpense);
        l_incomeTotal.setText(strIncome);
    }

    /**
     * Each group adds opening plus debit minus credit to one total. For opening 1000, debit 500
     * and credit 200, that is 1300.
     */
    private void addSummary(Accounts acc) {

        BigDecimal op = new BigDecimal(acc.getOpening());
        BigDecimal dr = new BigDecimal(acc.getDebit());
        BigDecimal cr = new BigDecimal(acc.getCredit());

        BigDecimal bal = op.add(dr).subtract(cr);

        // Natures are compared exactly, so only ASSET, LIABILITY, INCOME and EXPENSES (plural)
        // feed a total, and any other spelling or case adds to none. getNature must be non-null
        // here because equals is called on it.
        if (acc.getNature().equals("ASSET")) {
            asset = asset.add(bal);
        }
        if (acc.getNature().equals("LIABILITY")) {
            liability = liability.add(bal);
        }
        if (acc.getNature().equals("INCOME")) {
            income = income.add(bal);
        }
        if (acc.getNature().equals("EXPENSES")) {
            expense = expense.add(bal);
        }

    }

    /**
     * Every reload path goes through loadData, which reads the range from the pickers: the load
     * button, the two period buttons and F5. The period buttons set the pickers first so that the
     * new range is the one used.
     */
    private void setActions() {
        rptPanel.getBtnload().addActionListener(e -> loadData());
        btnThisMonth.addActionListener(e -> {
            rptPanel.setPeriod(Duration.thisMonth());
            loadData();
        });
        btnLastMonth.addActionListener(e -> {
            rptPanel.setPeriod(Duration.lastMonth());
            loadData();
        });

        btnPrint.addActionListener(e -> print());
        btnExport.addActionListener(e -> exportXls());
        btnColumn.addActionListener(e -> new WindowOpener(this).OpenDown(new TableColumnController(getColumns(), "GroupSummary",
                () -> tblPanel.getTblStyle().resetColumns())));

        // Filters rows on column 1, the group name, as the user types in the search field.
        new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), 1);

        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(tblPanel.getTable());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setF5(() -> loadData());

        TableKeysAction tKey = new TableKeysAction(tblPanel.getTable());
        // Each of these keys passes the group id of the selected row to a subclass hook.
        tKey.onENTER(() -> onEnter(getSelectedId()));
        tKey.onCtrlEnter(() -> onCtrlEnter(getSelectedId()));
        tKey.onM(()->openMonthly(getSelectedId()));

    }

    /**
     * Returns the same from/to pair that loadData uses, read from the current picker values.
     */
    public long[] getPeriod() {
        return DatePkrs.getPeriod(rptPanel.getPkrFrom(), rptPanel.getPkrTo());
    }
    
    /**
     * Reads the group id from hidden column 0 of the selected row.
     */
    public long getSelectedId() {
        return tblPanel.getTblStyle().getLong(SL_NO);
    }

    public abstract void onEnter(long groupId);
    
    public abstract void onCtrlEnter(long groupId);
    
    public abstract void openMonthly(long groupId);

    /**
     * Builds the report parameters from getMap, then maps each table column name to COLUMN_ plus
     * its index, so OPENING becomes COLUMN_3. These go with the table to the
     * ledger_group_summary.jasper template.
     */
    private void print() {
        Map hm = getMap();
        for (int i = 0; i < tblPanel.getTable().getColumnCount(); i++) {
            hm.put(tblPanel.getTable().getColumnName(i), "COLUMN_" + i);
        }
        String fileName = "ledger_group_summary.jasper";
        Print_JTable pt = new Print_JTable("ledger_group_summary", fileName, hm, tblPanel.getTable());
        new WindowOpener(this).OpenDown(pt);
    }

    /**
     * Headers and column indexes both come from the table style and are passed as parallel arrays,
     * so they must stay in step.
     */
    private void exportXls() {
        String[] headers = tblPanel.getTblStyle().getColNames();
        int[] cols = tblPanel.getTblStyle().getColNos();
        Table_XLSExport export = new Table_XLSExport(tblPanel.getTable(), headers, cols);
        new WindowOpener(this).OpenDown(export);
    }

    /**
     * The totals are read from the labels, so a printout carries the already formatted Cr/Dr
     * totals of the last completed load.
     */
    private Map getMap() {
        Map hm = new HashMap();
        hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
        hm.put("ASSET_TOTAL", l_assetTotal.getText());
        hm.put("LIABILITY_TOTAL", l_liabilityTotal.getText());
        hm.put("INCOME_TOTAL", l_incomeTotal.getText());
        hm.put("EXPENSE_TOTAL", l_expenseTotal.getText());
        return hm;
    }

    /**
     * Builds the frame. rptPanel must exist before its action pane is taken, and the table must
     * exist before its cell alignment is set.
     */
    private void initComponents() {
        root = new RootPanelFS().header("GROUP SUMMARY").withFooter().withSummary().get();
        root.setCloseAction(this);
        setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel(this).setSearchPanel("Search Group", " Search Here").setValuePanel("0.00", "Total").build();

        actionPanel = rptPanel.getActionPane();
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][]", "[]")
                .addComponent(new Label(" ").size16(), "growx")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "");

        tblPanel = new TablePanel().setTable("GroupSummary", getColumns()).get();
        // Right-aligns opening, debit, credit and balance, and centers CR/DR; these indexes must
        // track getColumns.
        tblPanel.getTblStyle().setCellRight(new int[]{3, 4, 5, 7});
        tblPanel.getTblStyle().setCellCenter(6);

        l_assetTotal = new Label("0.00").size18().bold().foreground(new Color(0, 102, 102));
        l_liabilityTotal = new Label("0.00").size18().bold().foreground(new Color(0, 102, 102));
        l_incomeTotal = new Label("0.00").size18().bold().foreground(new Color(0, 102, 102));
        l_expenseTotal = new Label("0.00").size18().bold().foreground(new Color(0, 102, 102));

        new LayoutBuilder(root.getSummaryPane(), "insets 0 12 6 12, gap 12", "[][grow][][grow][][grow][grow][]", "[]")
                .addComponent(new Label("ASSETS :").size16().bold(), "")
                .addComponent(l_assetTotal, "growx")
                .addComponent(new Label("LIABILITY :").size16().bold(), "")
                .addComponent(l_liabilityTotal, "growx")
                .addComponent(new Label("INCOME :").size16().bold(), "")
                .addComponent(l_incomeTotal, "growx")
                .addComponent(new Label("EXPENSE :").size16().bold().right(), "growx")
                .addComponent(l_expenseTotal, ""
                );

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT EXCEL").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 10 5", "[grow][][][]", "[]")
                .addComponent(new Label("ENTER = VIEW LEDGERS | CTRL+ENTER = VIEW STATEMENT | M = MONTHLY").size14().foreground(Color.DARK_GRAY), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

    }

    /**
     * Column indexes must match the order of the row array built in populateTable. Column 0 has
     * all widths set to 0.
     */
    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(0, "SL NO", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(1, "LEDGER GROUP", "Y", false, 100, -1, -1));
        cols.add(new TableColumnCtrl(2, "NATURE", "Y", false, 200, 200, 200));
        cols.add(new TableColumnCtrl(3, "OPENING", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(4, "DEBIT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(5, "CREDIT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(6, "CR/DR", "Y", false, 30, 30, 30));
        cols.add(new TableColumnCtrl(7, "BALANCE", "Y", false, 120, 120, 120));

        return cols;
    }

    // hidden first column, holds the group id
    private static final int SL_NO = 0;

    /**
     * Replaced on each load from the scheduler thread and read on the event thread only after
     * get() succeeds.
     */
    private ArrayList<Accounts> list = new ArrayList<>();
    /**
     * The totals are null until the first populateTable, so setTotal relies on populateTable
     * having run just before it.
     */
    private BigDecimal asset;
    private BigDecimal liability;
    private BigDecimal income;
    private BigDecimal expense;

    /**
     * Milliseconds before a load starts: 800 for the first one, then set to 0 once any load
     * completes.
     */
    private long delay = 800;
}
