/*
 * Shows, in an internal frame, the ledgers that the debtor-and-creditor query marks "Cr", with a
 * ledger count and a net total. The user can search, print, export, reload, or open one ledger's
 * outstanding view. The constructor builds the widgets, wires the actions and schedules the first
 * load. loadAll then refills the shared list field, which populateTable and setTotal both read.
 * Column positions are shared by getColumns, populateTable, the cell alignment, exportXLS and the
 * ENTER handler, so they must change together.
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

public class Creditors_Payable extends JInternalFrame {

    public Creditors_Payable() {
        initComponents();
        loadDefault();
    }

    /**
     * The first load runs once, 800 ms later, on the event thread, as SHOW ALL and F5 do. The
     * constructor returns without waiting, and the actions are wired before any rows arrive.
     */
    private void loadDefault() {

        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(() -> {

            // The delay passes on the scheduler's own thread, and invokeLater moves the table and
            // label updates onto the event thread.
            SwingUtilities.invokeLater(() -> loadAll());

        }, 800, TimeUnit.MILLISECONDS);
        // Shutdown still lets the already scheduled task run, because a scheduled executor keeps
        // delayed tasks by default; after that, its thread ends.
        scheduler.shutdown();
        setActions();
    }

    private void loadAll() {

        // A new list replaces the old one, so each reload starts empty. The match is exact and
        // case-sensitive, so only the text "Cr" passes.
        list = new ArrayList<>();
        ArrayList<Ledgers> tList = new LedgerList().getDebtorNCreditor().get();
        for (Ledgers lm : tList) {
            if (lm.getCrdr().equals("Cr")) {
                list.add(lm);
            }
        }
        populateTable();
        setTotal();
    }

    private void populateTable() {

        // Rows are cleared before the empty check, so a reload never duplicates rows and an empty
        // result leaves the table blank.
        tblPanel.getTblStyle().clearRows();

        if (list.isEmpty()) {
            return;
        }

        DefaultTableModel model = tblPanel.getTblModel();

        for (Ledgers lm : list) {

            // Column 0 holds the id as text, which getSelectedLedger reads back, and column 4
            // (LOCALITY/AREA) receives the state.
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
        // The net is debits minus credits over the listed ledgers. Credits of 500 and debits of
        // 200 give -300, which is negated and shown with " Cr". An empty list gives zero, which
        // takes the Dr branch.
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
        // F5 and SHOW ALL run the same reload as the first scheduled load.
        wKey.setF5(() -> {
            loadAll();
        });

        TableKeysAction tKey = new TableKeysAction(tblPanel.getTable());
        tKey.onENTER(() -> {
            // The ledger id comes from column 0 of the table, which populateTable fills from
            // Ledgers.getId.
            long ledgerId = getSelectedLedger();
            new WindowOpener(this).OpenDown(new Outstanding_ByParty(ledgerId));
        });

    }

    private long getSelectedLedger() {
        return tblPanel.getTblStyle().getLong(0);
    }

    private void print() {

        Map<String, String> hm = new HashMap<String, String>();
        hm.put("HEADER_TITLE", "PAYABLES");
        // The total goes in exactly as shown in the value panel, with its Dr or Cr suffix.
        hm.put("CREDIT_TOTAL", rptPanel.getValue());

        for (int i = 0; i < tblPanel.getTable().getColumnCount(); i++) {
            // Each header name maps to its column key for the report template; for example,
            // BALANCE maps to COLUMN_6.
            hm.put(tblPanel.getTable().getColumnName(i), "COLUMN_" + i);

        }

        String fileName = "info/print/001_ledgerlist__outstanding.jasper";

        Print_JTable pt = new Print_JTable("LEDGERS :: DEBTOR & CREDITOR", fileName, hm, tblPanel.getTable());
        new WindowOpener(this).OpenDown(pt);
    }

    private void exportXLS() {

        String header[] = {"SL_NO", "LEDGER A/C", "GROUP", "ADDRESS", "PHONE NO", "BALANCE", "CRDR"};
        // The seven headers pair by position with these seven table columns. Column 4, which holds
        // the state, is left out of the export.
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

        root = new RootPanelFS().header("PAYABLES").withFooter().get();
        root.setCloseAction(this);
        setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel1().setSearchPanel("Search Ledger", " Search Here").setValuePanel("Total Payable", "0.00").get();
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

        tblPanel = new TablePanel().setTable("CreditorsPayable", getColumns()).get();

        // Index 6 is the balance column and index 7 the Cr/Dr column, matching the row arrays in
        // populateTable.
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
        // The first argument of each entry is the column index that populateTable, the alignment
        // calls and exportXLS rely on.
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
     * Starts empty so setTotal and populateTable have a list to read before the first load.
     * loadAll swaps in a new list each time.
     */
    private ArrayList<Ledgers> list = new ArrayList<>();

}
