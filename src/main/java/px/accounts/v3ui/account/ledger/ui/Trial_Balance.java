/*
 * Builds a trial balance screen: ledger summaries up to the current time are loaded in the
 * background and listed with their balance in a debit or a credit column. Debit and credit totals,
 * and any difference between them, appear on two report cards. Loading is scheduled on a one-shot
 * scheduler thread, the first time after an 800 ms delay, and done() on the event thread refills
 * the table and recomputes the totals. The table and cards must exist before loading, which is why
 * the constructor builds the UI first.
 */
package px.accounts.v3ui.account.ledger.ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.panels.ReportPanel2;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import px.accounts.v3.db.account.AccountSumary;
import px.accounts.v3.models.Ledgers;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;

public class Trial_Balance extends JInternalFrame {

    // ── UI ────────────────────────────────────────────────────────────────────
    private RootPanelFS  root;
    private ReportPanel2 reportPanel;
    private TablePanel   tablePanel;

    private Label  lblDate;
    private Button btnChangeDate;
    private Button btnLedger;
    private Button btnGroup;
    private Button btnOpening;
    private Button btnPrint;

    // ── data ──────────────────────────────────────────────────────────────────
    long delay = 800;

    /**
     * Kept as BigDecimal so that summing many amounts does not pile up double rounding;
     * setTableItem resets all three on every fill.
     */
    BigDecimal totalDebit  = new BigDecimal("0");
    BigDecimal totalCredit = new BigDecimal("0");
    BigDecimal difference  = new BigDecimal("0");

    ArrayList<TableColumnCtrl> cols  = new ArrayList<>();
    ArrayList<Ledgers>         lList = new ArrayList<>();

    // ── constructor ───────────────────────────────────────────────────────────
    public Trial_Balance() {
        buildUI();
        loadDef();
    }

    private void loadDef() {
        loadByDate();
        setActions();
    }

    // ── data loading ─────────────────────────────────────────────────────────
    public void loadByDate() {
        SwingWorker<ArrayList<Ledgers>, Void> loader = new SwingWorker<>() {
            @Override
            protected ArrayList<Ledgers> doInBackground() throws Exception {
                // The range runs from 0 to now in milliseconds, so all entries up to the present
                // are included.
                return new AccountSumary().getAll(0L, System.currentTimeMillis());
            }
            @Override
            protected void done() {
                // lList is replaced only if get() succeeds, and the delay is cleared only then.
                try {
                    // If get() fails the error is shown, and the table and totals keep their
                    // previous contents.
                    lList = get();
                    delay = 0;
                    setTableItem();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                }
            }
        };
        // SwingWorker is a Runnable, so the scheduler thread itself runs doInBackground while
        // done() is still posted to the event thread. shutdown() still lets the already scheduled
        // task run, then ends the thread.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(loader, delay, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }

    // ── table population ─────────────────────────────────────────────────────
    private void setTableItem() {
        // Clearing the rows and zeroing the totals first means that reloading rebuilds the table
        // instead of adding to it.
        tablePanel.getTblStyle().clearRows();
        totalDebit  = new BigDecimal("0");
        totalCredit = new BigDecimal("0");
        difference  = new BigDecimal("0");
        // count numbers only the rows actually added, so skipped ledgers leave no gaps in SL NO.
        int count = 1;

        for (Ledgers l : lList) {
            // The sign of debit minus credit picks the column, but the amount shown comes from
            // getBalance. For example, debit 500 and credit 800 give -300, so getBalance goes in
            // the CREDIT column.
            double bal = l.getDebit() - l.getCredit();
            double dr  = l.getDebit();
            double cr  = l.getCredit();
            // Totals are added before the zero check, so zero-balance ledgers still count but add
            // equal debit and credit. BigDecimal.valueOf takes the amount as its decimal text, so
            // 0.1 + 0.2 totals exactly 0.3.
            totalDebit  = totalDebit.add(BigDecimal.valueOf(dr));
            totalCredit = totalCredit.add(BigDecimal.valueOf(cr));

            // Ledgers whose debit equals their credit get no row.
            if (bal == 0) continue;

            // A negative result puts the balance in the CREDIT column (index 5) and leaves DEBIT
            // empty.
            if (bal < 0) {
                tablePanel.getTblModel().addRow(new Object[] {
                    String.valueOf(l.getId()),
                    String.valueOf(count),
                    l.getLedgerName(),
                    l.getGroupName(),
                    "",
                    Decimals.get2(l.getBalance(), true)
                });
                count++;
            } else {
                // Zero was skipped above, so this branch handles debit-heavy ledgers and fills the
                // DEBIT column (index 4).
                tablePanel.getTblModel().addRow(new Object[] {
                    String.valueOf(l.getId()),
                    String.valueOf(count),
                    l.getLedgerName(),
                    l.getGroupName(),
                    Decimals.get2(l.getBalance(), true),
                    ""
                });
                count++;
            }
        }

        // difference — update ReportPanel2 cards
        difference = totalDebit.subtract(totalCredit);
        // Report1 is the Debit Total card and Report2 the Credit Total card, as set in buildUI.
        reportPanel.getReport1().setValue(Decimals.get2(totalDebit));
        reportPanel.getReport2().setValue(Decimals.get2(totalCredit));

        // When debits exceed credits, the difference appears in red under the credit card. For
        // example, 1000 against 950 shows "Diff.: 50.00" there and blanks the debit subtitle.
        if (difference.compareTo(BigDecimal.ZERO) > 0) {
            reportPanel.getReport1().getL_subtitle().setText(" ");
            reportPanel.getReport2().getL_subtitle().setText("Diff.: " + Decimals.get2(difference));
            reportPanel.getReport2().getL_subtitle().setForeground(Color.RED);
        }
        // When credits exceed debits, the difference is made positive and shown in red under the
        // debit card. For an exact match neither branch runs, so both subtitles keep what the
        // previous load set.
        if (difference.compareTo(BigDecimal.ZERO) < 0) {
            difference = difference.multiply(new BigDecimal("-1"));
            reportPanel.getReport1().getL_subtitle().setText("Diff.: " + Decimals.get2(difference));
            reportPanel.getReport1().getL_subtitle().setForeground(Color.RED);
            reportPanel.getReport2().getL_subtitle().setText(" ");
        }
    }

    // ── actions — key bindings ────────────────────────────────────────────────
    private void setActions() {
        // Binds window keys that move focus between the table and the search field.
        WinKeysAction win = new WinKeysAction(this);
        win.setFocusOnTable(tablePanel.getTable());
        win.setFocusOnSearch(reportPanel.getSearchField());

        TableKeysAction tKey = new TableKeysAction(tablePanel.getTable());
        tKey.onEnter(() -> {});
    }

    // ── UI builder ────────────────────────────────────────────────────────────
    private void buildUI() {
        // Unlike the debtors and creditors view, this root has a footer but no summary pane.
        root = new RootPanelFS().header("TRIAL BALANCE").withFooter().get();
        root.setCloseAction(this);

        // report panel — 2 cards (Debit / Credit totals)
        reportPanel = new ReportPanel2()
                .setSearchPanel("Search Ledger", "Ledger Name")
                .setValuePanel1("Debit Total",  "0.00", " ")
                .setValuePanel2("Credit Total", "0.00", " ")
                .get();

        // date + action buttons — inserted into reportPanel action panel
        lblDate       = new Label("Date : Current Period").subtitle2().bold();
        btnChangeDate = new Button().text("CHANGE DATE").bordered();
        btnLedger     = new Button().text("VIEW LEDGERS").bordered();
        btnGroup      = new Button().text("VIEW GROUP").bordered();
        btnOpening    = new Button().text("VIEW OPENING").bordered();
        btnPrint      = new Button().text("PRINT").bordered();

        // The date label fills the growing first column and pushes the four view buttons to the
        // right.
        new LayoutBuilder(reportPanel.getActionPane(),
                "insets 8", "[grow][][][][]", "[]")
            .addComponent(lblDate,        "growx")
            .addComponent(btnChangeDate,  "")
            .addComponent(btnLedger,      "")
            .addComponent(btnGroup,       "")
            .addComponent(btnOpening,     "");

        // table
        tablePanel = new TablePanel().setTable("trial_balance", getColumns()).get();
        // Right-aligns columns 4 and 5, the DEBIT and CREDIT columns defined in getColumns.
        tablePanel.getTblStyle().setCellRight(new int[]{4, 5});

        // footer
        new LayoutBuilder(root.getFooterPane(),
                "insets 3 12", "[][]20[][]20[][]push[]", "[]")
            .addComponent(new Label("ENTER =").size16().bold().foreground(Color.RED),  "")
            .addComponent(new Label("VIEW DETAIL").size16().bold(),                    "")
            .addComponent(new Label("L =").size16().bold().foreground(Color.RED),      "")
            .addComponent(new Label("STATEMENT").size16().bold(),                      "")
            .addComponent(new Label("F3 =").size16().bold().foreground(Color.RED),     "")
            .addComponent(new Label("SEARCH").size16().bold(),                         "")
            .addComponent(btnPrint,                                                    "");

        // assemble root content pane
        root.getConentPane().setLayout(new BorderLayout());
        // BorderLayout keeps the report panel at its preferred height on top and gives the table
        // all remaining space.
        root.getConentPane().add(reportPanel, BorderLayout.NORTH);
        root.getConentPane().add(tablePanel,  BorderLayout.CENTER);

        setContentPane(root);
        // pack() sizes the frame to the preferred sizes of the assembled panels.
        pack();
    }

    // ── columns ───────────────────────────────────────────────────────────────
    private ArrayList<TableColumnCtrl> getColumns() {
        // Replaces cols on each call. Positions 4 and 5 must stay DEBIT and CREDIT, because
        // setTableItem fills them by position and buildUI right-aligns them.
        cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(0, "ID",                         "N", true,  0,   0,   0));
        cols.add(new TableColumnCtrl(1, "SL NO",                      "Y", false, 60,  60,  60));
        cols.add(new TableColumnCtrl(2, "LEDGER / NAME OF ACCOUNTS",  "Y", false, 250, 250, -1));
        cols.add(new TableColumnCtrl(3, "UNDER GROUP",                "Y", false, 200, 200, 200));
        cols.add(new TableColumnCtrl(4, "DEBIT",                      "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(5, "CREDIT",                     "Y", false, 150, 150, 150));
        return cols;
    }
}
