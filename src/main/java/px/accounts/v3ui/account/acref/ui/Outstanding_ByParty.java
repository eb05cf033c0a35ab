/*
 * Shows, for one ledger, the reference entries that still have an amount outstanding, in a Swing
 * internal frame. The constructor builds the UI and then starts a load: a SwingWorker fetches the
 * ledger, its account entries and its balance text off the event thread. Its done() then filters
 * the entries, fills the table, rebuilds the totals from the table cells and sets the header
 * labels. SHOW ALL and F5 repeat the same load. Print, export and the J key all read the table and
 * fields that the last load left behind.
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
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import px.accounts.v3.db.account.AccountListL;
import px.accounts.v3.db.account.TransactionSummary;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Accounts;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.acref.entr.Entr__RefAdjustAgnst;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class Outstanding_ByParty extends JInternalFrame {

    /**
     * initComponents must run before loadDefault, because setActions attaches listeners to
     * tblPanel, the buttons and the search field straight away.
     */
    public Outstanding_ByParty(long ledgerId) {
        this.ledgerId = ledgerId;
        initComponents();
        loadDefault();
    }

    /**
     * Listeners are attached once here, while loadAll can run many times (SHOW ALL, F5), so a
     * reload never stacks duplicate handlers.
     */
    private void loadDefault() {
        loadAll();
        setActions();
    }

    private void loadAll() {

        // The three queries write ledger, acList and balanceTotal on the worker thread. done()
        // runs on the event thread after doInBackground returns, so the UI reads those fields only
        // once they are set.
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                ledger = new LedgerLoader().getLedger(ledgerId);
                acList = new AccountListL().getByLedger(ledgerId);
                balanceTotal = new TransactionSummary().byLedger(ledgerId).getStrBalance();
                return null;
            }

            @Override
            protected void done() {
                // get() rethrows any failure from doInBackground as an ExecutionException. Its
                // message is shown and the method returns, so the table and labels keep their
                // previous contents.
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                // Order matters: the table is built from filteredList, and setTotals parses the
                // table cells, so each step needs the one before it.
                createFilteredList();
                setTableItem();
                setTotals();
                l_ledgerName.setText(ledger.getLedgerName());
                l_ledgerBalance.setText(balanceTotal);
            }

        };
        task.execute();
    }

    /**
     * Keeps only entries with a non-zero remainder. NEW REF entries subtract the paid total and
     * all others subtract the adjusted total. Example: a NEW REF with credit 500 and 500 paid
     * gives 0 and is dropped; with 300 paid it gives 200 and is kept.
     */
    private void createFilteredList() {
        filteredList = new ArrayList<>();
        for (Accounts acc : acList) {

            if (acc.getRefType().equals("NEW REF")) {
                if (acc.getDebit() + acc.getCredit() - acc.getRefPaidTotal() != 0) {
                    filteredList.add(acc);
                }
                continue;
            }

            if (acc.getDebit() + acc.getCredit() - acc.getRefAdjstTotal() != 0) {
                filteredList.add(acc);
            }

        }
    }

    /**
     * Rows are cleared first so that a reload replaces the previous rows instead of adding to
     * them.
     */
    private void setTableItem() {
        tblPanel.getTblStyle().clearRows();

        DefaultTableModel model = tblPanel.getTblModel();

        for (Accounts acc : filteredList) {

            String _onAcc = "";
            String _dueDat = "";
            String _day = "";
            double adjst = 0;

            double payable = 0;
            double receivable = 0;

            if (acc.getRefType().equals("NEW REF")) {

                // A NEW REF counts as credit when credit exceeds debit. Its pending amount then
                // adds back the paid total, so the sign shows the side. Example: credit 500 with
                // 200 paid gives -300, which is payable 300 and receivable 0. A debit of 500 with
                // 200 paid gives 300, which is receivable 300.
                boolean isCredit = (acc.getDebit() - acc.getCredit()) < 0;

                double pending = 0;

                if (isCredit) {
                    pending = acc.getDebit() - acc.getCredit() + acc.getRefPaidTotal();
                    payable = pending < 0 ? pending * -1 : 0;
                    receivable = pending >= 0 ? pending : 0;
                }

                if (!isCredit) {
                    pending = acc.getDebit() + acc.getCredit() - acc.getRefPaidTotal();
                    payable = pending < 0 ? pending * -1 : 0;
                    receivable = pending >= 0 ? pending : 0;
                }

                adjst = acc.getRefPaidTotal();
                _onAcc = "";
                // Due date and days are filled only for a positive due date. Long division
                // truncates toward zero, so a due time 1.5 days ahead gives 1 day and 1.5 days
                // past gives -1.
                if (acc.getRefDueDate() > 0) {
                    _dueDat = dTime.getStrDate(acc.getRefDueDate());
                    long time = acc.getRefDueDate() - System.currentTimeMillis();
                    // milliseconds per day
                    long days = time / 86400000;
                    _day = "" + days;
                }

            } else {
                // Non-NEW REF rows show only the on-account remainder, on its entry's side as pending
                // is above. Example: credit 1200 with 1000 adjusted gives -200, shown "200.00 Cr", and
                // zero or positive values are suffixed Dr.
                double onAcc = acc.getDebit() - acc.getCredit() < 0 ? acc.getDebit() - acc.getCredit() + acc.getRefAdjstTotal()
                        : acc.getDebit() + acc.getCredit() - acc.getRefAdjstTotal();
                _onAcc = onAcc < 0 ? Decimals.get2(onAcc * -1) + " Cr" : Decimals.get2(onAcc) + " Dr";

                // Non-NEW REF rows report the adjusted total, the same amount the filter
                // subtracted for them, and leave receivable and payable at zero.
                adjst = acc.getRefAdjstTotal();

            }

            // Values must stay in the column order of getColumns. setTotals parses cells 6, 7 and
            // 8, and the J action reads cells 0 and 11 by position. A negative balance is shown as
            // its magnitude with Cr, anything else with Dr.
            model.addRow(new Object[]{
                String.valueOf(acc.getSlNo()),
                dTime.getStrDate(acc.getLongdate()),
                acc.getVoucherType(),
                acc.getVoucherNo(),
                acc.getBalance() < 0 ? Decimals.get2(acc.getBalance() * -1) + " Cr" : Decimals.get2(acc.getBalance()) + " Dr",
                Decimals.get2(adjst, false),
                _onAcc,
                Decimals.get2(receivable, false),
                Decimals.get2(payable, false),
                _dueDat,
                _day,
                acc.getRefType(),
                ""
            });
        }
    }

    /**
     * Totals are rebuilt from the table text, not from filteredList, so the Dr/Cr suffix written in
     * setTableItem is what gets parsed back. They are reset first so a reload does not add onto
     * the previous totals.
     */
    private void setTotals() {
        // The three totals are also fields read by print, so they hold the figures of the last
        // completed load.
        onAccountTotal = BigDecimal.ZERO;
        payableTotal = BigDecimal.ZERO;
        receivableTotal = BigDecimal.ZERO;

        for (int i = 0; i < tblPanel.getTable().getRowCount(); i++) {

            String onAcc = tblPanel.getTblStyle().getString(i, 6);

            // NEW REF rows leave this cell empty, so they add nothing to the on-account total.
            if (!onAcc.isEmpty()) {

                // Dr amounts add and Cr amounts subtract. Example: rows "50.00 Dr" and "200.00 Cr"
                // give -150.
                if (onAcc.contains("Dr")) {
                    String _onAcc = onAcc.replace("Dr", "").replace(" ", "");
                    onAccountTotal = onAccountTotal.add(new BigDecimal(_onAcc));
                }

                if (onAcc.contains("Cr")) {
                    String _onAcc = onAcc.replace("Cr", "").replace(" ", "");
                    onAccountTotal = onAccountTotal.subtract(new BigDecimal(_onAcc));
                }

            }

            // Payable and receivable are summed for every row, including the zeros written for
            // non-NEW REF rows.
            payableTotal = payableTotal.add(tblPanel.getTblStyle().getBigDecimal(i, 8));
            receivableTotal = receivableTotal.add(tblPanel.getTblStyle().getBigDecimal(i, 7));

        }

        // onAccountTotal gets no label here; it reaches the printout only.
        l_payable.setText(Decimals.get2(payableTotal));
        l_receivable.setText(Decimals.get2(receivableTotal));
    }

    private void setActions() {
        btnShowAll.addActionListener(e -> loadAll());
        btnPrint.addActionListener(e -> print());
        btnExport.addActionListener(e -> exportXLS());
        // Typing in the report's search field filters the visible table rows.
        new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), 2);

        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(tblPanel.getTable());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setF5(() -> {
            loadAll();
        });

        TableKeysAction tKey = new TableKeysAction(tblPanel.getTable());
        // J reads column 0 as the voucher id and column 11 as the ref type. Only AGAINST REF rows
        // open the adjust-against window for that voucher and this ledger; other rows are ignored.
        tKey.onJ(() -> {

            long vchId = tblPanel.getTblStyle().getLong(0);
            String refTyp = tblPanel.getTblStyle().getString(11);
            if (refTyp.equals("AGAINST REF")) {
                new WindowOpener(this).OpenDown(new Entr__RefAdjustAgnst(vchId, ledgerId));
            }

        });

    }

    private void print() {
        // Report parameters: ledger details, the totals from the last load, today's date and the
        // balance text exactly as fetched.
        Map cols = new HashMap();

        cols.put("LEDGER_NAME", ledger.getLedgerName());
        cols.put("LEDGER_GROUP", ledger.getGroupName());
        cols.put("LEDGER_ADDRESS", ledger.getAddress());

        cols.put("ON_ACCOUNT_TOTAL", Decimals.getBalance(onAccountTotal));
        cols.put("PAYABLE_TOTAL", Decimals.get2(payableTotal));
        cols.put("RECEIVABLE_TOTAL", Decimals.get2(receivableTotal));
        cols.put("BALANCE_TOTAL", balanceTotal);
        cols.put("DATE", dTime.getStrDate(System.currentTimeMillis()));

        // Each table column name maps to "COLUMN_i", so the report can bind cells by column
        // position.
        for (int i = 0; i < tblPanel.getTable().getColumnCount(); i++) {
            cols.put(tblPanel.getTable().getColumnName(i), "COLUMN_" + i);
        }

        String fileName = "acc_outstanding_detail.jasper";
        Print_JTable pt = new Print_JTable("acc_outstanding_detail", fileName, cols, tblPanel.getTable());
        new WindowOpener(this).OpenDown(pt);

    }

    private void exportXLS() {
        // The header names and column numbers come from the table style, so the export follows the
        // columns configured in getColumns.
        String[] header = tblPanel.getTblStyle().getColNames();
        int[] columns = tblPanel.getTblStyle().getColNos();

        Table_XLSExport tEx = new Table_XLSExport(tblPanel.getTable(), header, columns);
        new WindowOpener(this).OpenDown(tEx);
    }

    private void initComponents() {

        // The root panel supplies separate content, summary and footer panes, which are then
        // filled by the LayoutBuilder calls below.
        root = new RootPanelFS()
                .header("OUTSTANDING DETAIL")
                .withFooter()
                .withSummary()
                .get();

        root.setCloseAction(this);
        setContentPane(root);

        contentPane = root.getConentPane();
        summaryPanel = root.getSummaryPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search Particulars, Vch Type etc.", " Search Here")
                .setValuePanel("Total Outstanding", "0.00")
                .get();
        actionPanel = rptPanel.getActionPane();

        btnShowAll = new Button().text("SHOW ALL").bordered();
        btnFilter = new Button().text("FILTER").bordered();
        btnSort = new Button().text("SORT").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();

        l_ledgerName = new Label(" ").size16().bold();
        // Placeholder text that the first completed load replaces with balanceTotal.
        l_ledgerBalance = new Label("0.00 Dr").size16().bold().foreground(new Color(0, 102, 102));
        l_payable = new Label("0.00").size18().bold().foreground(new Color(0, 102, 102));
        l_receivable = new Label("0.00").size18().bold().foreground(new Color(0, 102, 102));

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12",
                "[][grow][][][]",
                "[]")
                .addComponent(l_ledgerName, "growx")
                .addComponent(l_ledgerBalance, "")
                .addComponent(btnShowAll, "")
                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");

        tblPanel = new TablePanel()
                .setTable("OutstandingByParty", getColumns())
                .get();

        // Right-aligns the amount, due date and days columns, 4 through 10.
        tblPanel.getTblStyle().setCellRight(new int[]{
            4, 5, 6, 7, 8, 9, 10
        });

        new LayoutBuilder(summaryPanel, "insets  0 12 6 12, gap 12",
                "[][grow][][grow]",
                "[]")
                .addComponent(new Label("PAYABLE :").size16().bold(), "")
                .addComponent(l_payable, "growx")
                .addComponent(new Label("RECEIVABLE :").size16().bold(), "")
                .addComponent(l_receivable, "growx");

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12",
                "[grow][][]",
                "[]")
                .addComponent(new Label("ENTER = EDIT | F5 = LOAD ALL | J = ADJUST AGAINST REF").size14().foreground(Color.DARK_GRAY), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy",
                "[grow]",
                "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");
    }

    /**
     * Column indices here are the positions used by setTableItem's rows, by setTotals and by the J
     * action. SL NO, REF TYPE and REF_ID are declared with true and all-zero sizes, unlike the
     * visible columns.
     */
    private ArrayList<TableColumnCtrl> getColumns() {

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(0, "SL NO", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(1, "VCH. DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(2, "VCH TYPE", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(3, "VCH NO.", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(4, "VCH AMOUNT", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(5, "ADJUSTED", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(6, "ON ACCOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(7, "RECEIVABLE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(8, "PAYABLE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(9, "DUE DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(10, "DAYS", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(11, "REF TYPE", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(12, "REF_ID", "N", true, 0, 0, 0));
        return cols;
    }
    private RootPanelFS root;
    private Card contentPane;
    private Card actionPanel, footerPanel, summaryPanel;
    private ReportPanel1 rptPanel;    
    private TablePanel tblPanel;
    private Label l_ledgerName, l_ledgerBalance;
    private Label l_payable, l_receivable;

    private Button btnShowAll, btnFilter, btnSort, btnPrint, btnExport;
    /**
     * Both lists are replaced on each load. acList is written by the worker and filteredList by
     * createFilteredList on the event thread.
     */
    private ArrayList<Accounts> acList = new ArrayList<>();
    private ArrayList<Accounts> filteredList = new ArrayList<>();
    private DateTimes dTime = new DateTimes();
    private BigDecimal onAccountTotal = BigDecimal.ZERO;
    private BigDecimal payableTotal = BigDecimal.ZERO;
    private BigDecimal receivableTotal = BigDecimal.ZERO;
    /**
     * Initial text used until a load completes; after that it holds the balance string from the
     * summary query.
     */
    private String balanceTotal = "0 Dr";

    private long ledgerId;
    /**
     * Set by the background load and later read by done() and print.
     */
    private Ledgers ledger;
}
