/*
 * Shows, in an internal frame, the ledgers that the debtor-and-creditor query marks "Dr", with a
 * ledger count and a net total. The user can search, print, export, reload, or open one ledger's
 * outstanding view. The constructor builds the widgets, wires the actions and schedules the first
 * load. loadAll refills the list field, and populateTable and setTotal both read that list. Column
 * indexes in getColumns, populateTable, the alignment calls, exportXLS and the ENTER handler must
 * stay in step.
 */
package px.accounts.v3ui.account.acref.ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import px.accounts.v3.db.ledger.LedgerList;
import px.accounts.v3.models.Ledgers;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class Debtors_Receivable extends JInternalFrame {

    public Debtors_Receivable() {
        initComponents();
        loadDefault();
    }

    /**
     * loadAll runs once after 800 ms on the event thread, as SHOW ALL and F5 do. setActions has
     * already run by then.
     */
    private void loadDefault() {

        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(() -> {

            // invokeLater hands the reload from the scheduler's thread to the event thread, where
            // Swing components may be updated.
            SwingUtilities.invokeLater(() -> loadAll());

        }, 800, TimeUnit.MILLISECONDS);
        // Shutdown does not cancel the pending delayed task; the executor runs it and then stops
        // its thread.
        scheduler.shutdown();
        setActions();
    }

    private void loadAll() {

        // The list is replaced rather than cleared on each reload. Only a crdr of exactly "Dr" is
        // kept, compared case-sensitively.
        list = new ArrayList<>();
        ArrayList<Ledgers> tList = new LedgerList().getDebtorNCreditor().get();
        for (Ledgers lm : tList) {
            if (lm.getCrdr().equals("Dr")) {
                list.add(lm);
            }
        }
        populateTable();
        setTotal();
    }

    private void populateTable() {

        // Clearing first means a repeated reload shows each ledger once, and an empty list leaves
        // no rows behind.
        tblPanel.getTblStyle().clearRows();

        if (list.isEmpty()) {
            return;
        }

        DefaultTableModel model = tblPanel.getTblModel();

        for (Ledgers lm : list) {

            // The id goes in as text in column 0 for getSelectedLedger, and the state fills column
            // 4, titled LOCALITY/AREA.
            model.addRow(new Object[]{String.valueOf(lm.getId()), lm.getLedgerName(), lm.getGroupName(),
                lm.getAddress(), lm.getState(), lm.getPhoneNo(), Decimals.get2(lm.getBalance()), lm.getCrdr()});
        }

    }

    private void setTotal() {
        BigDecimal crTotal = BigDecimal.ZERO;
        BigDecimal drTotal = BigDecimal.ZERO;
        BigDecimal balance = BigDecimal.ZERO;

        for (Ledgers ledger : list) {
            crTotal = crTotal.add(new BigDecimal(ledger.getCredit()));
            drTotal = drTotal.add(new BigDecimal(ledger.getDebit()));
        }
        // Net is debits minus credits; debits of 800 and credits of 300 give 500, shown with "
        // Dr". A negative net is negated and tagged " Cr", and an empty list shows zero as Dr.
        balance = drTotal.subtract(crTotal);

        String strBalance = (balance.compareTo(BigDecimal.ZERO) >= 0)
                ? Decimals.get2(balance.doubleValue()) + " Dr"
                : Decimals.get2(balance.multiply(new BigDecimal("-1"))) + " Cr";

        l_ledgerCount.setText(list.size() + " Ledgers");
        rptPanel.setValue(strBalance);
    }

    private void setActions() {

        btnShowAll.addActionListener(e -> loadAll());
        btnPrint.addActionListener(e -> print());
        btnExport.addActionListener(e -> exportXLS());

        new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), 1);

        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(tblPanel.getTable());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        // F5 repeats the same reload that SHOW ALL and the scheduled first load run.
        wKey.setF5(() -> {
            loadAll();
        });

        TableKeysAction tKey = new TableKeysAction(tblPanel.getTable());
        tKey.onENTER(() -> {
            // Reads column 0 of the table, where populateTable stored the ledger id.
            long ledgerId = getSelectedLedger();
            new WindowOpener(this).OpenDown(new Outstanding_ByParty(ledgerId));
        });

    }

    private long getSelectedLedger() {
        return tblPanel.getTblStyle().getLong(0);
    }

    private void print() {

        Map<String, String> hm = new HashMap<String, String>();
        hm.put("HEADER_TITLE", "RECEIVABLES");
        // DEBIT_TOTAL receives the value panel's text, including its Dr or Cr suffix.
        hm.put("DEBIT_TOTAL", rptPanel.getValue());

        for (int i = 0; i < tblPanel.getTable().getColumnCount(); i++) {
            // Maps each table header to a COLUMN_i key for the template; for example, CR/DR maps
            // to COLUMN_7.
            hm.put(tblPanel.getTable().getColumnName(i), "COLUMN_" + i);

        }

        String fileName = "info/print/001_ledgerlist__outstanding.jasper";
        
        Print_JTable pt = new Print_JTable("LEDGERS :: DEBTOR & CREDITOR", fileName, hm, tblPanel.getTable());
        new WindowOpener(this).OpenDown(pt);
    }

    private void exportXLS() {

        String header[] = {"SL_NO", "LEDGER A/C", "GROUP", "ADDRESS", "PHONE NO", "BALANCE", "CRDR"};
        // The headers pair by position with these columns, and column 4, which holds the state, is
        // skipped.
        int columns[] = new int[]{0, 1, 2, 3, 5, 6, 7};
        Table_XLSExport tEx = new Table_XLSExport(tblPanel.getTable(), header, columns);
        new WindowOpener(this).OpenDown(tEx);

    }

    private RootPanelFS root;
    private Card contentPane;
    private Card actionPanel;
    private Card footerPanel;
    private ReportPanel1 rptPanel;
    private TablePanel tblPanel;
    private Label l_ledgerCount;
    private Button btnShowAll, btnFilter, btnSort, btnPrint, btnExport;

    private void initComponents() {

        root = new RootPanelFS().header("RECEIVABLES").withFooter().get();
        root.setCloseAction(this);
        setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel1().setSearchPanel("Search Ledger", " Search Here").setValuePanel("Total Receivable", "0.00").get();
        actionPanel = rptPanel.getActionPane();

        btnShowAll = new Button().text("SHOW ALL").bordered();
        btnFilter = new Button().text("FILTER").bordered();
        btnSort = new Button().text("SORT").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();

        l_ledgerCount = new Label("0 Ledgers").size16().bold().foreground(new Color(0, 102, 102));

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][]", "[]")
                .addComponent(new Label("Ledger: ").size16().bold(), "")
                .addComponent(l_ledgerCount, "growx")
                .addComponent(btnShowAll, "")
                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");

        tblPanel = new TablePanel().setTable("DebtorsReceivable", getColumns()).get();

        // Right-aligns the balance at index 6 and centres the Cr/Dr mark at index 7, the positions
        // populateTable writes them to.
        tblPanel.getTblStyle().setCellRight(new int[]{6});
        tblPanel.getTblStyle().setCellCenter(7);

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 10 5", "[grow][][]", "[]")
                .addComponent(new Label("ENTER = EDIT | F5 = LOAD ALL").size14().foreground(Color.DARK_GRAY), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

    }

    private ArrayList<TableColumnCtrl> getColumns() {

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        // Each entry's first argument is the index used by populateTable, the alignment calls and
        // exportXLS.
        cols.add(new TableColumnCtrl(0, "SL NO", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(1, "LEDGER NAME", "Y", false, 100, -1, -1));
        cols.add(new TableColumnCtrl(2, "UNDER GROUP", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(3, "ADDRESS", "Y", false, 100, -1, -1));
        cols.add(new TableColumnCtrl(4, "LOCALITY/AREA", "Y", false, 100, -1, -1));
        cols.add(new TableColumnCtrl(5, "PHONE NO", "Y", false, 120, 120, 120));

        cols.add(new TableColumnCtrl(6, "BALANCE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(7, "CR/DR", "Y", false, 50, 50, 50));
        return cols;

    }

    /**
     * Initialised empty so reads before the first load find a list. loadAll assigns a new list on
     * every reload.
     */
    private ArrayList<Ledgers> list = new ArrayList<>();

}
