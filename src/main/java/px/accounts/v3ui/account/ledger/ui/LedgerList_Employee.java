/*
 * Lists employee ledgers in an internal frame with address, phone, debit, credit, the CR/DR flag
 * and balance, and shows debit and credit totals in the summary bar. The constructor builds the
 * widgets, starts a background fetch of employees and then wires the buttons and keys. Each load
 * replaces the shared list on a scheduler thread, and its done() redraws the rows, the count and
 * the totals from that list. Subclasses decide what Enter and Ctrl+Enter do with the selected
 * ledger's id, while U opens an address editor for it.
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
import px.accounts.v3.models.LedgerObsrv;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.ledger.entr.Entr_Address;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class LedgerList_Employee extends JInternalFrame implements LedgerObsrv.OnLedgerUpdate {

    /**
     * initComponents must run first, because the load's done() and setActions use the table, labels
     * and buttons built there.
     */
    public LedgerList_Employee() {
        initComponents();
        Load_Default();
    }

    private void Load_Default() {

        // The load is asynchronous, so the key and button wiring is in place while rows are still
        // being fetched.
        loadData();
        setActions();

    }

    /**
     * Model column indexes; the order of values added in setTableData must match them, as must the
     * alignment and filter columns.
     */
    public static final int ID = 0;
    public static final int SL_NO = 1;
    public static final int LEDGER_NAME = 2;
    public static final int GROUP_NAME = 3;
    public static final int ADDRESS = 4;
    public static final int PHONE_NO = 5;
    public static final int DEBIT = 6;
    public static final int CREDIT = 7;
    public static final int CRDR = 8;
    public static final int BALANCE = 9;
  
    /**
     * The first load waits 800 ms; done() sets this to 0 on success or failure, so later reloads
     * start immediately.
     */
    long delay = 800;

    /**
     * Result of the latest load, replaced whole each time and read by setTableData and setTotals.
     */
    ArrayList<Ledgers> list = new ArrayList<>();
    String columnCtrlFile = "ledgerlist-employee-250209";

    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();

    DefaultTableModel tModel;
    Tables tStyle;
    JXTable table;
    private RootPanelFS root;
    private Card contentPane, actionPanel, footerPanel;
    private ReportPanel1 rptPanel;
    private TablePanel tblPanel;
    private Label L_DebitTotal, L_CreditTotal;
    private Button btnViewAll, btnPrint, btnExport, btnColumn;

    private void initComponents() {

       root = new RootPanelFS().header("LIST OF EMPLOYEES").withFooter().withSummary().get();
       root.setCloseAction(this);
       setContentPane(root);
       
        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search", " Ledger Name or Phone No.")             
                .setValuePanel("Employees", "0")
                .get();

        actionPanel = rptPanel.getActionPane();
        btnViewAll = new Button().text("VIEW ALL [F5]").bordered();
     
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][]", "[]")
                .addComponent(new Label(""), "growx")           
                .addComponent(btnViewAll, "");
      // Columns always come from getTColumns here, so nothing a subclass passes to setTColumns can
      // shape the table as built; it only changes the list given later to the column dialog.
      colCtl = getTColumns();
        tblPanel = new TablePanel().setTable(columnCtrlFile, colCtl).get();

        tStyle = tblPanel.getTblStyle();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tStyle.setCellRight(new int[]{DEBIT,CREDIT,BALANCE});
        tStyle.setCellCenter(CRDR);
        tStyle.autoResize();

        L_DebitTotal = new Label("0.00").actionLabel().primary();
        L_CreditTotal = new Label("0.00").actionLabel().primary();
        new LayoutBuilder(root.getSummaryPane(),
                "insets 0 12 0 12, gap 12",
                "[grow, center][grow, center]",
                "[]")
                .addComponent(new Label("TOTAL DEBIT :").actionLabel(), "split 2, left")
                .addComponent(L_DebitTotal, "")
                .addComponent(new Label("TOTAL CREDIT :").actionLabel(), "split 2, left")
                .addComponent(L_CreditTotal, "");
        
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12", "[grow][grow][grow][][][]", "[]")
                .addComponent(new Label("ENTER = STATEMENT").footerLabel(), "aligny center")
                .addComponent(new Label("CTRL+ENTER = EDIT LEDGER").footerLabel(), "aligny center")
                .addComponent(new Label("U = UPDATE ADDRESS").footerLabel(), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");
             

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")         
                .addComponent(tblPanel, "grow, push");

    }

    private void loadData() {

        // doInBackground runs on the scheduler thread and only swaps the list; done() runs on the
        // event thread and is where the table and labels get updated.
        SwingWorker task = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

                list = new LedgerList().getEmployees().get();
                return null;
            }

            @Override
            protected void done() {

                // A failed fetch shows the exception message and leaves the previous rows and
                // totals in place, but still clears delay.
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

        // A new single-thread scheduler per call runs the worker once after delay; shutdown still
        // lets that delayed task run, then the thread ends.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        scheduler.shutdown();

    }

    private void setTableData() {

        // Clearing first keeps a reload from stacking rows; SL NO is the list position plus one.
        tStyle.clearRows();

        for (int i = 0; i < list.size(); i++) {

            Ledgers lm = list.get(i);

            // Values go in column-constant order; debit and credit use the two-argument
            // Decimals.get2 and balance the one-argument form, while the CR/DR text comes straight
            // from the ledger.
            tModel.addRow(new Object[]{
                String.valueOf(lm.getId()),
                String.valueOf(i + 1),
                lm.getLedgerName(),
                lm.getGroupName(),
                lm.getAddress(),
                lm.getPhoneNo(),
                Decimals.get2(lm.getDebit(), true),
                Decimals.get2(lm.getCredit(), true),
                lm.getCrdr(),
                Decimals.get2(lm.getBalance())

            });

        }

        // The count is the full list size and is not affected by the search filter.
        rptPanel.setValue(String.valueOf(list.size()));
    }

    private void setTotals() {

        // Sums every ledger's debit and credit with no group filter, so debits of 150 and 250 give
        // a debit total of 400 before Decimals.get2 formats it.
        BigDecimal debit = BigDecimal.ZERO;
        BigDecimal credit = BigDecimal.ZERO;
       
        
        for (Ledgers lm : list) {
      
                debit = debit.add(new BigDecimal(lm.getDebit()));
                credit = credit.add(new BigDecimal(lm.getCredit()));
         
        }

        L_DebitTotal.setText(Decimals.get2(debit));
        L_CreditTotal.setText(Decimals.get2(credit));
       
    }

    private void setActions() {

        // VIEW ALL and F5 both rerun the full employee fetch; there is no per-group view in this
        // list.
        btnViewAll.addActionListener(e -> loadData());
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

        // Enter, Ctrl+Enter and U all act on the ledger id that getLedgerId reads from the ID
        // column.
        tkey.onENTER(() -> onEntrKey(getLedgerId()));
        tkey.onCtrlEnter(() -> onCtrlEntrKey(getLedgerId()));
          tkey.onU(() -> new WindowOpener(this).OpenDown(new Entr_Address(getLedgerId())));
        // Search text filters rows on the LEDGER NAME and PHONE NO columns.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), new int[]{LEDGER_NAME, PHONE_NO});

    }

    private void exportToXL() {

        String[] headers = tStyle.getColNames();
        int[] columns = tStyle.getColNos();

        Table_XLSExport export = new Table_XLSExport(table, headers, columns);
        new WindowOpener(this).OpenDown(export);
    }

    private void printReport() {

        Map<String, String> map = new HashMap<>();
        map.put("PAGE_TITLE", "LIST OF EMPLOYEES");
        
        // Maps each view column header to COLUMN_ plus its view index, so a header at view index 3
        // gets COLUMN_3; moving a column changes its key.
        for (int col = 0; col < table.getColumnCount(); col++) {
            map.put(table.getColumnName(col), "COLUMN_" + col);
        }

        String fileGroup = "ledgerlist_employees";
        String fileName = fileGroup + ".jasper";
      
        Print_JTable PT = new Print_JTable(fileGroup, fileName, map, table);
        new WindowOpener(this).OpenDown(PT);

    }
    
    /**
     * Ledger update notifications are ignored; the list changes only on a reload.
     */
    @Override
    public void setUpdatedLedger(Ledgers ledger) {}
    
    public abstract void onEntrKey(long ledgerId);
    public abstract void onCtrlEntrKey(long ledgerId);
  
    /**
     * Reads the ID column through tStyle, where setTableData stores the ledger id as text.
     */
    public long getLedgerId() {
        return tStyle.getLong(ID);
    }
    
    public JXTable getTable(){
        return table;
    }
    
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
        cols.add(new TableColumnCtrl(SL_NO, "SL NO", "Y", true, 60, 60, 60));
        cols.add(new TableColumnCtrl(LEDGER_NAME, "LEDGER NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(GROUP_NAME, "UNDER GROUP", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(ADDRESS, "ADDRESS", "Y", false, 250, -1, -1));     
        cols.add(new TableColumnCtrl(PHONE_NO, "PHONE NO", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(DEBIT, "DEBIT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CREDIT, "CREDIT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CRDR, "CR/DR", "Y", false, 50, 50, 50));
        cols.add(new TableColumnCtrl(BALANCE, "BALANCE", "Y", false, 150, 150, 150));
        
        return cols;
    }

}
