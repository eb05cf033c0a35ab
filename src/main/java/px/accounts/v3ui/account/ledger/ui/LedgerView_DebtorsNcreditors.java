/*
 * Shows debtor and creditor ledgers in a table, with debtor and creditor totals, per-group counts,
 * a search filter, and print and spreadsheet export. The constructor builds every component first
 * and then starts a background load and binds the actions. Each load replaces the shared `list`
 * field on a worker thread. The worker's done() callback then refills the table and refreshes the
 * labels from that list on the Swing event thread. Subclasses decide what Enter on a row does
 * through onEntrKey.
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

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.ledger.LedgerList;
import px.accounts.v3.db.ledger.ListSum;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.ledger.entr.Entr_Address;
import px.accounts.v3ui.account.ledger.entr.Entr_Ledger;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

/**
 * List of debtors and creditors with totals, counts, filtering, print and export.
 */
public abstract class LedgerView_DebtorsNcreditors extends JInternalFrame {

    // ── table column indices ──────────────────────────────────────────────────
    public static final int ID            = 0;
    /**
     * Each constant is a model column position. It is used both for the row array built in
     * setTableItems and for the TableColumnCtrl entries in setTColumns, so adding or moving a
     * column means changing all three places together.
     */
    public static final int SL_NO         = 1;
    public static final int LEDGER_NAME   = 2;
    public static final int LEDGER_ALIAS  = 3;
    public static final int GROUP_NAME    = 4;
    public static final int ADDRESS       = 5;
    public static final int CITY          = 6;
    public static final int STATE         = 7;
    public static final int ZIP           = 8;
    public static final int PHONE_NO      = 9;
    public static final int EMAIL         = 10;
    public static final int GSTIN         = 11;
    public static final int PAN_NO        = 12;
    public static final int SALES_TAX_NO  = 13;
    public static final int CST_NO        = 14;
    public static final int LICENSE_NO    = 15;
    public static final int CREDIT_LIMIT  = 16;
    public static final int DEBIT         = 17;
    public static final int CREDIT        = 18;
    public static final int BALANCE       = 19;

    // ── UI components ─────────────────────────────────────────────────────────
    private RootPanelFS   root;
    /**
     * actionPanel comes from the report panel and footerPanel from the root panel; neither is
     * created here.
     */
    private Card         contentPane, actionPanel, footerPanel;
    private ReportPanel1  rptPanel;
    private TablePanel    tblPanel;

    // Totals shown in the summary pane, counts in the action panel
    private Label L_DebtorTotal, L_CreditorTotal;
    /**
     * updateCounts rewrites these count labels after every load, full or filtered.
     */
    private Label L_DebtorCount, L_CreditorCount;

    // Action buttons
    private Button btnViewAll;
    private Button btnViewDebtors;
    private Button btnViewCreditors;
    private Button btnImport;
    private Button btnPrint;
    private Button btnExport;
    private Button btnColumn;

    /**
     * Both are taken from tblPanel after it is built. getSelectedId, print and xlsExport read
     * through them.
     */
    Tables    tStyle;
    JXTable   table;

    // ── constructor ───────────────────────────────────────────────────────────
    public LedgerView_DebtorsNcreditors() {
        // The components must exist before loading, because the worker's done() writes into the
        // table and labels, and setActions attaches listeners to the buttons created here.
        initComponents();
        loadDef();
    }

    private void loadDef() {
        // loadAll only starts a worker and returns, so the actions are bound while the data is
        // still loading.
        loadAll();
        setActions();
    }

    // ── UI ────────────────────────────────────────────────────────────────────
    private void initComponents() {

        // The summary pane requested here later holds the debtor and creditor totals; the footer
        // holds the key hints and the print, export and column buttons.
        root = new RootPanelFS()
                .header("LIST OF DEBTORS AND CREDITORS")
                .withFooter()
                .withSummary()
                .get();
        root.setCloseAction(this);
        setContentPane(root);
        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        // ── report panel ─────────────────────────────────────────────────────
        rptPanel = new ReportPanel1()
                .setSearchPanel("Search", " Ledger Name, Phone No. etc.")
                .setValuePanel("Ledgers", "0")
                .get();
        // The action pane of the report panel hosts the counts and the view and import buttons
        // laid out below.
        actionPanel = rptPanel.getActionPane();

        // ── debtor / creditor count labels ────────────────────────────────────
        L_DebtorCount   = new Label("0").size16().bold().foreground(new Color(0, 102, 102));
        L_CreditorCount = new Label("0").size16().bold().foreground(new Color(0, 102, 0));

        // ── action buttons ────────────────────────────────────────────────────
        btnViewAll       = new Button().text("VIEW ALL [F5]").bordered();
        btnViewDebtors   = new Button().text("VIEW DEBTORS").bordered();
        btnViewCreditors = new Button().text("VIEW CREDITORS").bordered();
        btnImport        = new Button().text("IMPORT").bordered();

        // The fourth column is the only growing one and holds the creditor count, so the four
        // buttons are pushed to the right end of the bar.
        new LayoutBuilder(actionPanel,
                "insets 6 12 6 12, gap 12",
                "[][][][grow][][][][]",
                "[]")
            .addComponent(new Label("DEBTORS :").size16().bold(),  "")
            .addComponent(L_DebtorCount,                          "")
            .addComponent(new Label("CREDITORS :").size16().bold(),"")
            .addComponent(L_CreditorCount,                        "growx")
            .addComponent(btnViewAll,                             "")
            .addComponent(btnViewDebtors,                         "")
            .addComponent(btnViewCreditors,                       "")
            .addComponent(btnImport,                              "");

        // ── table ─────────────────────────────────────────────────────────────
        setTColumns();
        // cols and columnfile are field initialisers declared at the end of the class, but Java
        // runs them before the constructor body, so columnfile is already set here; setTColumns
        // has just refilled cols.
        tblPanel = new TablePanel().setTable(columnfile, cols).get();
        tStyle   = tblPanel.getTblStyle();
        table    = tblPanel.getTable();
        // Right-aligns the four money columns.
        tblPanel.getTblStyle().setCellRight(new int[]{CREDIT_LIMIT, DEBIT, CREDIT, BALANCE});
        tblPanel.getTblStyle().autoResize();

        // ── summary row (debtor / creditor totals) ────────────────────────────
        L_DebtorTotal   = new Label("0.00").actionLabel().primary();
        L_CreditorTotal = new Label("0.00").actionLabel().primary();

        // Two equal growing columns; "split 2" keeps each caption and its value together in one
        // cell.
        new LayoutBuilder(root.getSummaryPane(),
                "insets 0 12 0 12, gap 12",
                "[grow, center][grow, center]",
                "[]")
            .addComponent(new Label("DEBTOR TOTAL :").actionLabel(),   "split 2, left")
            .addComponent(L_DebtorTotal,                                "")
            .addComponent(new Label("CREDITOR TOTAL :").actionLabel(),  "split 2, left")
            .addComponent(L_CreditorTotal,                              "");

        // ── footer ────────────────────────────────────────────────────────────
        btnPrint  = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        new LayoutBuilder(footerPanel,
                "insets 0 12 6 12, gap 12",
                "[grow][grow][grow][][][]",
                "[]")
            .addComponent(new Label("ENTER = STATEMENT").footerLabel(),             "aligny center")
            .addComponent(new Label("CTRL+ENTER = EDIT LEDGER").footerLabel(),       "aligny center")
            .addComponent(new Label("U = UPDATE ADDRESS").footerLabel(),             "aligny center")
            .addComponent(btnPrint,  "aligny center")
            .addComponent(btnExport, "aligny center")
            .addComponent(btnColumn, "aligny center");

        // flowy stacks the report panel above the table, and the table takes all remaining height.
        new LayoutBuilder(contentPane,
                "insets 0, flowy",
                "[grow]",
                "[][grow]")
            .addComponent(rptPanel,  "growx")
            .addComponent(tblPanel,  "grow, push");
    }

    // ── load all / load by group ──────────────────────────────────────────────
    private void loadAll() {
        // The fetch runs off the event thread; the table and labels are touched only in done(),
        // which Swing runs on the event thread.
        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override protected Void doInBackground() throws Exception {
                // Replaces the list outright rather than adding to it, so a reload never
                // duplicates ledgers.
                list = new LedgerList().getDebtorNCreditor().get();
                return null;
            }
            @Override protected void done() {
                // get() rethrows any failure from doInBackground. On failure the message is shown
                // and the method returns, so the table and labels keep their previous contents.
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                // The table is filled first, then the totals, the ledger count and the group
                // counts are recomputed from the same list.
                setTableItems();
                loadTotal();
            }
        };
        task.execute();
    }

    /**
     * A group of 25 loads creditors, and any other value loads debtors.
     */
    private void loadByGroup(long group) {
        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override protected Void doInBackground() throws Exception {
                list = (group == 25)
                        ? new LedgerList().getCreditors().get()
                        : new LedgerList().getDebtors().get();
                return null;
            }
            @Override protected void done() {
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                // Unlike loadAll, this refreshes only the counts; the debtor and creditor totals
                // and the "Ledgers" value keep what the last full load set.
                setTableItems();
                updateCounts();
            }
        };
        task.execute();
    }

    // ── totals + summary ──────────────────────────────────────────────────────
    private void loadTotal() {
        // ListSum computes the debtor and creditor totals from the whole list, and getStrBalance
        // turns each one into display text.
        ListSum sum = new ListSum();
        sum.sumList(list);
        L_DebtorTotal.setText(sum.getStrBalance(sum.getDebtorTotal()));
        L_CreditorTotal.setText(sum.getStrBalance(sum.getCreditorTotal()));
        // The "Ledgers" value card shows the number of rows loaded, not the number left visible by
        // the search filter.
        rptPanel.setValue(String.valueOf(list.size()));
        updateCounts();
    }

    /**
     * Ledgers under child group 26 count as debtors and those under 25 as creditors; any other
     * group is counted in neither. For example, group ids 26, 26, 25 and 7 give 2 debtors and 1
     * creditor.
     */
    private void updateCounts() {
        int debtorCount = 0, creditorCount = 0;
        for (Ledgers l : list) {
            if (l.getChildGroupId() == 26) debtorCount++;
            if (l.getChildGroupId() == 25) creditorCount++;
        }
        L_DebtorCount.setText(String.valueOf(debtorCount));
        L_CreditorCount.setText(String.valueOf(creditorCount));
    }

    // ── actions — all button listeners + key bindings ─────────────────────────
    private void setActions() {

        // ── button listeners ──────────────────────────────────────────────────
        btnViewAll.addActionListener(e -> loadAll());
        // These group ids match the ones updateCounts tests.
        btnViewDebtors.addActionListener(e -> loadByGroup(26));
        btnViewCreditors.addActionListener(e -> loadByGroup(25));
        btnImport.addActionListener(e -> {
            new WindowOpener(this).Open(new Ledger_Excel_Import());
        });
        btnPrint.addActionListener(e -> print());
        btnExport.addActionListener(e -> xlsExport());
        // The controller gets the same column list and settings key as the table, plus a callback
        // that resets the table's columns.
        btnColumn.addActionListener(e -> new WindowOpener(this).OpenDown(
                new TableColumnController(cols, columnfile, () -> tblPanel.getTblStyle().resetColumns())));

        // ── key bindings ──────────────────────────────────────────────────────
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        // Window keys move focus between the search field and the table; F5, Ctrl+P and Ctrl+E
        // repeat the reload, print and export buttons.
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadAll());
        wKey.setCTRL_P(() -> print());
        wKey.setCTRL_E(() -> xlsExport());

        // Each lambda calls getSelectedId when the key is pressed, so it acts on the row selected
        // at that moment.
        tKey.onU(() -> new WindowOpener(this).OpenDown(new Entr_Address(getSelectedId())));
        tKey.onCtrlEnter(() -> new WindowOpener(this).OpenDown(new Entr_Ledger(getSelectedId())));
        // Enter is left to the subclass, which receives the ledger id of the selected row.
        tKey.onENTER(() -> onEntrKey(getSelectedId()));

        // Typing in the search field filters rows by ledger name, alias, phone, city and state.
        new TablexRowFilter(table, tblPanel.getTblModel())
                .filterOnKeyPress(rptPanel.getSearchField(),
                        new int[]{LEDGER_NAME, LEDGER_ALIAS, PHONE_NO, CITY, STATE});
    }

    // ── table fill ────────────────────────────────────────────────────────────
    private void setTableItems() {
        // Rows are cleared first, so each load replaces the table instead of appending to it.
        tStyle.clearRows();
        for (int i = 0; i < list.size(); i++) {
            Ledgers lm = list.get(i);
            // Values follow the column constants in order. SL NO is the 1-based position in the
            // list, and the ID is stored as text for getSelectedId to read back. Balance is shown
            // as its amount followed by getCrdr's text.
            tStyle.getTableModel().addRow(new Object[]{
                String.valueOf(lm.getId()),
                String.valueOf(i + 1),
                lm.getLedgerName(),
                lm.getLedgerAlias(),
                lm.getGroupName(),
                lm.getAddress(),
                lm.getCity(),
                lm.getState(),
                lm.getZip(),
                lm.getPhoneNo(),
                lm.getEmail(),
                lm.getGstn(),
                lm.getPanItNo(),
                lm.getSalesTaxNo(),
                lm.getCstNo(),
                lm.getLicenceNo(),
                Decimals.get2(lm.getCreditLimit(), true),
                Decimals.get2(lm.getDebit(), true),
                Decimals.get2(lm.getCredit(), true),
                Decimals.get2(lm.getBalance()) + " " + lm.getCrdr()
            });
        }
    }

    // ── print ─────────────────────────────────────────────────────────────────
    private void print() {
        // Besides the title, every current table column is passed as a parameter whose key is its
        // header and whose value is its position. For example, a header "LEDGER NAME" at position
        // 2 maps to "COLUMN_2".
        Map<String,String> param = new HashMap<>();
        param.put("PAGE_TITLE", "DEBTORS AND CREDITORS");
        for (int col = 0; col < table.getColumnCount(); col++)
            param.put(table.getColumnName(col), "COLUMN_" + col);
        // The same name serves as the report group and as the base of the .jasper file name.
        String fileGroup = "ledgerlist_debtors_creditors";
        Print_JTable PT = new Print_JTable(fileGroup, fileGroup + ".jasper", param, table);
        new WindowOpener(this).OpenDown(PT);
    }

    // ── export ────────────────────────────────────────────────────────────────
    private void xlsExport() {
        // Header names and column numbers both come from the table style, so the export follows
        // its current column settings.
        String[] header = tblPanel.getTblStyle().getColNames();
        int[] columns = tblPanel.getTblStyle().getColNos();
        Table_XLSExport exp = new Table_XLSExport(table, header, columns);
        new WindowOpener(this).OpenDown(exp);
    }

    // ── columns ───────────────────────────────────────────────────────────────
    public ArrayList<TableColumnCtrl> setTColumns() {
        // Replaces the list on each call and returns it. The first argument of every entry is its
        // column constant, so the entries stay in model order.
        cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ID,           "ID",           "N", true,  0,   0,  0));
        cols.add(new TableColumnCtrl(SL_NO,        "SL NO",        "Y", true,  50,  50, 0));
        cols.add(new TableColumnCtrl(LEDGER_NAME,  "LEDGER NAME",  "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(LEDGER_ALIAS, "LEDGER ALIAS", "N", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(GROUP_NAME,   "GROUP NAME",   "Y", false, 160, 160, 160));
        cols.add(new TableColumnCtrl(ADDRESS,      "ADDRESS",      "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(CITY,         "CITY",         "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(STATE,        "STATE",        "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(ZIP,          "PIN-CODE",     "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(PHONE_NO,     "PHONE NO",     "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(EMAIL,        "EMAIL",        "N", false, 150, -1, -1));
        cols.add(new TableColumnCtrl(GSTIN,        "GSTIN",        "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(PAN_NO,       "PAN",          "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(SALES_TAX_NO, "SALE TAX NO",  "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(CST_NO,       "CST NO",       "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(LICENSE_NO,   "LICENSE NO",   "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(CREDIT_LIMIT, "CREDIT LIMIT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(DEBIT,        "DEBIT",        "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(CREDIT,       "CREDIT",       "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(BALANCE,      "BALANCE",      "Y", false, 100, 100, 100));
        return cols;
    }

    // ── public API ────────────────────────────────────────────────────────────
    public long getSelectedId() {
        // Reads column ID of the selected row through the table style.
        return tStyle.getLong(ID);
    }

    /**
     * Gives subclasses access to the table, for example to read other columns of the selected row.
     */
    public JXTable getTable() { return table; }

    // ── abstract methods — implement in your frame ────────────────────────────
    public abstract void onEntrKey(long ledgerId);

    // ── data ─────────────────────────────────────────────────────────────────
    ArrayList<Ledgers>         list  = new ArrayList<>();
    /**
     * Refilled by setTColumns and shared with the TablePanel and the column controller.
     */
    ArrayList<TableColumnCtrl> cols  = new ArrayList<>();
    /**
     * Settings key given both to TablePanel.setTable and to TableColumnController.
     */
    String columnfile = "ledgerlist-debotrs-creditors-250209";
}
