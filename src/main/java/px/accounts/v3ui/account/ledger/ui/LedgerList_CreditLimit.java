/*
 * Shows debtor and creditor ledgers in an internal frame with each one's credit limit, current
 * balance and the limit left after that balance, and puts debtor and creditor totals in the
 * summary bar. The constructor builds the widgets, starts a background load and then wires the
 * buttons and keys. Every load, whether of all ledgers or of one group, replaces the shared list
 * field on a scheduler thread; its done() then redraws the rows, the ledger count and the totals
 * from that list. Subclasses supply the columns through setColumns and decide what Enter and
 * Ctrl+Enter do with the selected ledger's id.
 */
package px.accounts.v3ui.account.ledger.ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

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

import px.accounts.v3.db.ledger.LedgerList;
import px.accounts.v3.models.AcBalance;
import px.accounts.v3.models.LedgerObsrv;
import px.accounts.v3.models.Ledgers;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class LedgerList_CreditLimit extends JInternalFrame implements LedgerObsrv.OnLedgerUpdate  {

    /**
     * initComponents must run first, because done() in loadData writes to tStyle, tModel and the
     * total labels, and setActions attaches listeners to the buttons and table built there.
     */
    public LedgerList_CreditLimit() {
        initComponents();
        Load_Default();
    }

    private void Load_Default() {

        // The load is asynchronous, so setActions runs before any rows arrive and the table starts
        // out empty.
        loadData();
        setActions();

    }

    /**
     * Model column indexes used by getTColumns, the cell alignment, the row filter and
     * getLedgerId, so the order of values in each row added by setTableData must match them.
     */
    public static final int ID = 0;
    public static final int SL_NO = 1;
    public static final int LEDGER_NAME = 2;
      public static final int GROUP_NAME= 3;
    public static final int CREDIT_LIMIT = 4;
    public static final int CURR_BALANCE = 5;
    public static final int CURR_LIMIT = 6;
  
    /**
     * Wait in milliseconds before a load starts. The first load waits 800 ms; every done() sets
     * this to 0, on failure as well as success, so later reloads from the buttons or F5 start at
     * once.
     */
    long delay = 800;
    /**
     * Captured once when the frame is created and printed as the report date, so a reload does not
     * move it.
     */
    long dateTill = System.currentTimeMillis();
    /**
     * Ledgers from the latest load; each load replaces it whole rather than appending, and
     * setTableData and setTotals both read it.
     */
    ArrayList<Ledgers> list = new ArrayList<>();
    /**
     * Name passed to both TablePanel and TableColumnController for this table's column settings.
     */
    String columnCtrlFile = "ledgerlist-credit-limit-250209";
   
    /**
     * Column definitions, empty until setColumns or the getTColumns fallback fills it inside
     * initComponents.
     */
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();  
    DefaultTableModel tModel;
    Tables tStyle;
    JXTable table;
    private RootPanelFS root;
    private Card contentPane, actionPanel, footerPanel;
    private ReportPanel1 rptPanel;
    private TablePanel tblPanel;
    private Label L_DebtorTotal, L_CreditorTotal;
    private Button btnViewAll, btnViewDebtors, btnViewCreditors,   btnPrint, btnExport, btnColumn;

    private void initComponents() {

       root  = new RootPanelFS().header("CREDIT LIMIT").withFooter().withSummary().get();
       root.setCloseAction(this);
       setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search", " Ledger Name")             
                .setValuePanel("Ledgers", "0")
                .get();

        actionPanel = rptPanel.getActionPane();
        btnViewAll = new Button().text("VIEW ALL [F5]").bordered();
        btnViewDebtors = new Button().text("VIEW DEBTORS").bordered();
        btnViewCreditors = new Button().text("VIEW CREDITORS").bordered();
        

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][][]", "[]")
                .addComponent(new Label(""), "growx")           
                .addComponent(btnViewAll, "")
                .addComponent(btnViewDebtors, "")
                .addComponent(btnViewCreditors, "");  
                
      // setColumns runs from within the superclass constructor, before any subclass field
      // initializers, so an override can rely only on what it sets itself; it may call setTColumns
      // to provide the columns.
      setColumns();
      // A null or empty list falls back to the seven default columns from getTColumns.
      if (colCtl == null || colCtl.isEmpty()) {
                colCtl = getTColumns();
            }
        

        tblPanel = new TablePanel().setTable(columnCtrlFile, colCtl).get();

        tStyle = tblPanel.getTblStyle();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tStyle.setCellRight(new int[]{CREDIT_LIMIT,CURR_BALANCE,CURR_LIMIT});
      
        tStyle.autoResize();

        L_DebtorTotal = new Label("0.00").actionLabel().primary();
        L_CreditorTotal = new Label("0.00").actionLabel().primary();
        new LayoutBuilder(root.getSummaryPane(),
                "insets 0 12 0 12, gap 12",
                "[grow, center][grow, center]",
                "[]")
                .addComponent(new Label("DEBTOR TOTAL :").actionLabel(), "split 2, left")
                .addComponent(L_DebtorTotal, "")
                .addComponent(new Label("CREDITOR TOTAL :").actionLabel(), "split 2, left")
                .addComponent(L_CreditorTotal, "");
        
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12", "[grow][grow][][][]", "[]")
                .addComponent(new Label("ENTER = STATEMENT").footerLabel(), "aligny center")
                .addComponent(new Label("CTRL+ENTER = EDIT LEDGER").footerLabel(), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")         
                .addComponent(tblPanel, "grow, push");

    }

    private void loadData() {

        // doInBackground runs on the scheduler thread and only swaps in the new list; all table
        // and label updates wait for done(), which SwingWorker runs on the event thread.
        SwingWorker task = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

                list = new LedgerList().getDebtorNCreditor().get();

                return null;
            }

            @Override
            protected void done() {

                // get() rethrows a failure from the fetch; its message is shown and the old rows
                // and totals stay, but delay is still cleared so the next load is not held back.
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    delay = 0;
                    return;
                }
                setTableData();
                setTotals();
                delay = 0;

            }
        };

        // A new single-thread scheduler per load runs the worker once after delay; shutdown()
        // still lets that delayed task run and then ends the thread.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        scheduler.shutdown();

    }
    
    // group 25 = creditors, group 26 = debtors
     private void loadByGroup(long groupId) {

        // Same flow as loadData, but only for one group: 25 fetches creditors and any other id
        // fetches debtors, so loadByGroup(30) would also show debtors.
        SwingWorker task = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

               list = groupId == 25 ? new LedgerList().getCreditors().get() :
                       new LedgerList().getDebtors().get();                

                return null;
            }

            @Override
            protected void done() {

                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    delay = 0;
                    return;
                }
                setTableData();
                setTotals();
                delay = 0;

            }
        };

        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        scheduler.shutdown();

    }

    private void setTableData() {

        // Clearing first keeps a reload from stacking rows on the old ones; SL NO is the list
        // position plus one.
        tStyle.clearRows();

        for (int i = 0; i < list.size(); i++) {

            Ledgers lm = list.get(i);

            // CURR. LIMIT depends on the child group: for group 26 the account balance is
            // subtracted from the credit limit, for any other group it is added. With a limit of
            // 1000 and getAccBalance returning 300, a group 26 row shows 1000 - 300 = 700 and a
            // group 25 row shows 1000 + 300 = 1300, each formatted by getAcBalance.
            tModel.addRow(new Object[]{
                String.valueOf(lm.getId()),
                String.valueOf(i + 1),
                lm.getLedgerName(),
                lm.getGroupName(),
                Decimals.get2(lm.getCreditLimit()),
                AcBalance.getAcBalance(lm.getDebit(),lm.getCredit()),
                 lm.getChildGroupId() == 26 ?  AcBalance.getAcBalance(lm.getCreditLimit() - AcBalance.getAccBalance(lm.getDebit(),lm.getCredit())) :
                         AcBalance.getAcBalance(lm.getCreditLimit() + AcBalance.getAccBalance( lm.getDebit(),lm.getCredit()))
            });

        }

        // The count is the size of the whole list, not the number of rows left visible by the
        // search filter.
        rptPanel.setValue(String.valueOf(list.size()));
    }

    private void setTotals() {

        // The debtor total sums debit minus credit over group 26 ledgers and the creditor total
        // over group 25 ledgers; ledgers in other groups count toward neither. Debtors with debit
        // 500, credit 200 and debit 100, credit 0 give 300 + 100 = 400.
        BigDecimal debit = BigDecimal.ZERO;
        BigDecimal credit = BigDecimal.ZERO;
        
        for (Ledgers lm : list) {
            if (lm.getChildGroupId() == 26) {
                debit = debit.add(new BigDecimal(lm.getDebit() - lm.getCredit()));
            }
               if (lm.getChildGroupId() == 25) {
                credit = credit.add(new BigDecimal(lm.getDebit() - lm.getCredit()));
            }
        }

        // An empty string from getAcBalance is replaced by 0.00, so the label never goes blank.
        L_DebtorTotal.setText(AcBalance.getAcBalance(debit.doubleValue()).isEmpty() ? "0.00" : AcBalance.getAcBalance(debit.doubleValue()));
        L_CreditorTotal.setText(AcBalance.getAcBalance(credit.doubleValue()).isEmpty() ? "0.00" : AcBalance.getAcBalance(credit.doubleValue()));
       
    }

    private void setActions() {

        // VIEW ALL and F5 reload both groups, the two group buttons load one group each, and all
        // three replace the whole list and the totals.
        btnViewAll.addActionListener(e -> loadData());
        btnViewDebtors.addActionListener(e -> loadByGroup(26));
        btnViewCreditors.addActionListener(e -> loadByGroup(25));
        btnPrint.addActionListener(e -> printReport());
        btnExport.addActionListener(e -> exportToXL());

        // The dialog receives colCtl as it is at click time, with a callback that runs
        // tStyle.resetColumns.
        btnColumn.addActionListener(e
                -> new WindowOpener(this)
                        .OpenDown(new TableColumnController(colCtl, columnCtrlFile, () -> tStyle.resetColumns())));

        WinKeysAction wkey = new WinKeysAction(this);
        TableKeysAction tkey = new TableKeysAction(table);

        wkey.setFocusOnSearch(rptPanel.getSearchField());
        wkey.setFocusOnTable(table);
        wkey.setF5(() -> loadData());
        wkey.setCTRL_P(() -> printReport());
        wkey.setCTRL_E(() -> exportToXL());

        // Enter and Ctrl+Enter hand the subclass the ledger id read from the ID column.
        tkey.onENTER(() -> onEntrKey(getLedgerId()));
        tkey.onCtrlEnter(() -> onCtrlEntrKey(getLedgerId()));

        // Typing in the search field filters rows on the LEDGER NAME column.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(),LEDGER_NAME);

    }

    private void exportToXL() {

        String[] headers = tStyle.getColNames();
        int[] columns = tStyle.getColNos();

        Table_XLSExport export = new Table_XLSExport(table, headers, columns);
        new WindowOpener(this).OpenDown(export);
    }

    private void printReport() {

        Map<String, String> map = new HashMap<>();
        map.put("PAGE_TITLE", "CREDIT LIMITS");
        map.put("DATE",   new DateTimes().getStrDate(dateTill));
        
        // Maps each view column header to COLUMN_ plus its view index, so a header at view index 3
        // gets COLUMN_3; moving a column changes its key.
        for (int col = 0; col < table.getColumnCount(); col++) {
            map.put(table.getColumnName(col), "COLUMN_" + col);
        }

        String fileGroup = "ledgerlist_credit_limit";
        String fileName = fileGroup + ".jasper";
      
        Print_JTable PT = new Print_JTable(fileGroup, fileName, map, table);
        new WindowOpener(this).OpenDown(PT);

    }
    
    public abstract void setColumns();
    public abstract void onEntrKey(long ledgerId);
    public abstract void onCtrlEntrKey(long ledgerId);
    /**
     * Ledger update notifications are ignored; the list changes only when it is reloaded.
     */
    @Override
    public void setUpdatedLedger(Ledgers ledger) {}
  
    /**
     * Reads the ID column through tStyle, where setTableData stores the ledger id as text.
     */
    public long getLedgerId() {
        return tStyle.getLong(ID);
    }
    
    public JXTable getTable(){
        return table;
    }
    /**
     * This shapes the table only when called from setColumns during construction; afterwards it
     * changes just the list handed to the column dialog.
     */
    public void setTColumns(ArrayList<TableColumnCtrl> colList) {
        this.colCtl = colList;
    }

    /**
     * Default definitions; ID has all three sizes 0, so it takes no width yet getLedgerId can
     * still read it.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        // COLUMN NO, IS SEARCHABLE, DEFAULT SELECTED, MIN SIZE, PREFERRED SIZE, MAX SIZE
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(SL_NO, "SL NO", "Y", true, 50, 50, 0));
        cols.add(new TableColumnCtrl(LEDGER_NAME, "LEDGER NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(GROUP_NAME, "GROUP NAME", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(CREDIT_LIMIT, "CREDIT LIMIT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CURR_BALANCE, "CURR. BALANCE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CURR_LIMIT, "CURR. LIMIT", "Y", false, 120, 120, 120));

        return cols;
    }

   

}
