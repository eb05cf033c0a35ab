/*
 * Shows credit note vouchers for a chosen period in a table inside an internal frame, with cash,
 * bank and overall totals in the footer. The constructor builds the panels, buttons and columns,
 * then starts a background load of "CREDIT NOTE" vouchers for the period held by rptPanel. When
 * the load finishes, setTableItems rebuilds the rows and totals. The period buttons change that
 * period and reload, and Enter, Delete, right-click, the search field, print and export all act on
 * the same table. The column index constants fix the layout that getTColumns, setTableItems and
 * the key actions share.
 */
package px.accounts.v3ui.account.voucher.crnote;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import px.accounts.v3ui.account.voucher.entr.Ac_CreditNote;
import px.accounts.v3ui.account.voucher.entr.VchDelete;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public class CrNote_ViewAll extends JInternalFrame {

    /**
     * The period pickers, search field, load button and value display all come from rptPanel, so
     * loadData, print and the key bindings read their state from it.
     */
    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;

    protected Card contentPane, actionPanel, footerPanel;

    protected Button btnView, btnThisMonth, btnLastMonth, btnFilter, btnSort, btnExport, btnPrint, btnColumn;

    protected Label L_vchCount, L_cashTotal, L_bankTotal, L_allTotal;
    Tables tblGen;
    JXTable table;
    DefaultTableModel tModel;

    /**
     * initUIs must run first, because loadData reads rptPanel and setActions binds to table. The
     * fields declared at the end of the class are initialised before this body runs, so colCtl and
     * list already exist here.
     */
    public CrNote_ViewAll() {
        initUIs();
        loadDefault();
    }

    private void loadDefault() {
        // The load only starts a worker and returns. The actions are wired while the query may
        // still be running, and the table fills whenever done() arrives.
        loadData();
        setActions();
    }

    /**
     * The query runs off the event thread, and done() takes its list and fills the table back on
     * it; if the query throws, the user is told and the table keeps what it showed. Each call
     * reads the period from rptPanel at the time it runs.
     */
    private void loadData() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                long[] period = rptPanel.getPeriod();
                return new AcVchList().LoadListByVch(period[0], period[1], vchType);
            }

            @Override
            protected void done() {
                try {
                    list = (ArrayList<AcVoucher>) get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                setTableItems();
            }

        };
        // The worker runs on a fresh single thread with zero delay. After shutdown() the pending
        // task still runs, because scheduled tasks continue after shutdown by default, and the
        // thread then ends. Every call to loadData makes its own executor, so repeated clicks can
        // run overlapping loads, and each load refills the table when it finishes.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(worker, 0, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }

    private void setActions() {

        new BtnAction(btnView).onAction(() -> {
            loadData();
        });

        new BtnAction(btnThisMonth).onAction(() -> {
            // The period is set before loadData, because the worker reads rptPanel's period when
            // it starts.
            rptPanel.setPeriod(Duration.thisMonth());
            loadData();
        });

        new BtnAction(btnLastMonth).onAction(() -> {
            rptPanel.setPeriod(Duration.lastMonth());
            loadData();
        });

        new BtnAction(btnPrint).onAction(() -> {
            print();
        });

        new BtnAction(btnExport).onAction(() -> {
            xlsExport();
        });

        new BtnAction(btnColumn).onAction(() -> {
            // The controller is given the same file name the table panel was built with, so both
            // work on one saved column layout. Its callback resets tblGen's columns once the user
            // is done.
            new WindowOpener(this).OpenDown(new TableColumnController(colCtl, "acc-crnote-all.json", () -> {
                tblGen.resetColumns();
            }));
        });

        WinKeysAction actions = new WinKeysAction(this);

        actions.setFocusOnSearch(rptPanel.getSearchField());
        actions.setFocusOnTable(tblPanel.getTable());
        actions.setFocusDuration(rptPanel.getPkrFrom());

        TableKeysAction tKey = new TableKeysAction(table);

        tKey.onEnter(() -> {

            // Every row of a voucher carries its id in the ID column, so Enter on a credit, debit
            // or tax row opens the same credit note.
            long _id = tblPanel.getTblStyle().getLong(ID);
            new WindowOpener(this).OpenDown(new Ac_CreditNote(_id));
        });

        tKey.onDELETE(() -> {

            long _id = tblPanel.getTblStyle().getLong(ID);

            // The delete window gets the voucher id, the selected view row and a callback that
            // reloads the whole list for the current period.
            new WindowOpener(this).Open(new VchDelete(_id, table.getSelectedRow(), (r) -> loadData()));

        });

        // Popups open on the press or the release, whichever the platform signals as the popup
        // trigger.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                mouseReleased(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                if (evt.isPopupTrigger()) {
                    new Popup_CrNote(CrNote_ViewAll.this, table).show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }
        });

        // Typing in the search field filters rows on the ledger name column only. A voucher's
        // debit and tax rows hold different ledger names in that column, so a search can show some
        // rows of a voucher and hide others.
        new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), PARTICULARS);

    }

    /**
     * Rebuilds the table from list and recomputes the three totals from zero, so calling it again
     * never double-counts. It must run on the event thread, as done() ensures.
     */
    public void setTableItems() {

        cashTotal = BigDecimal.ZERO;    // cash total
        bankTotal = BigDecimal.ZERO;    // bank total
        allTotal = BigDecimal.ZERO;     // overall total

        tblPanel.getTblStyle().clearRows();
        for (AcVoucher vch : list) {
            // The totals add each voucher's amount, not the total amount shown in its credit row.
            // A voucher whose ledger group matches neither 16 nor 13 counts only in allTotal.
            allTotal = allTotal.add(new BigDecimal(vch.getAmount()));
            // ledger group 16 = cash, 13 = bank
            if (vch.getCrLedgerGroup() == 16) {
                cashTotal = cashTotal.add(new BigDecimal(vch.getAmount()));
            }
            if (vch.getCrLedgerGroup() == 13) {
                bankTotal = bankTotal.add(new BigDecimal(vch.getAmount()));
            }

            // The credit row shows the total amount, falling back to the amount when the total is
            // zero. For example, amount 100 with total 0 shows 100.00, while amount 100 with total
            // 118 shows 118.00 here and 100.00 in the debit row below.
            tblPanel.getTblModel().addRow(new Object[]{
                vch.getId(),
                dTimes.getStrDate(vch.getLogdate()),
                vch.getVoucherNo(),
                vch.getCrLedgerName(),
                vch.getRefType(),
                vch.getRefNo(),
                vch.getRefDate(),
                "",
                Decimals.get2(vch.getTotalAmount() == 0 ? vch.getAmount() : vch.getTotalAmount())
            });

            tblPanel.getTblModel().addRow(new Object[]{
                vch.getId(),
                "",
                "",
                vch.getDrLedgerName(),
                "",
                "",
                "",
                Decimals.get2(vch.getAmount()),
                ""
            });
            // A tax row is added only when a statutory ledger id is set, so each voucher gives two
            // or three rows.
            if (vch.getStatutoryLedgerId() > 0) {
                tblPanel.getTblModel().addRow(new Object[]{
                    vch.getId(),
                    "",
                    "",
                    vch.getTaxName() + " | @" + Decimals.get2(vch.getTaxPercentage()) + "%",
                    "",
                    "",
                    "",
                    Decimals.get2(vch.getTaxAmount()),
                    ""
                });

            }
        }
        rptPanel.setValueText(Decimals.get2(allTotal));
        L_cashTotal.setText(Decimals.get2(cashTotal));
        L_bankTotal.setText(Decimals.get2(bankTotal));
        L_allTotal.setText(Decimals.get2(allTotal));
        // This counts vouchers, not table rows.
        L_vchCount.setText("" + list.size());

    }

    private void initUIs() {

        rootPanel = new RootPanelFS().header("CREDIT NOTES").withFooter().get();
        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search Credit Note", " Search [F3]")
                .setValuePanel("0", "Total Amount")
                .build();

        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);

        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();
//      ACTION BUTTONS 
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

        // colCtl must be filled before the table panel is built from it, and the indices in it
        // must match the row arrays built in setTableItems.
        colCtl = getTColumns();
        tblPanel = new TablePanel().setTable("acc-crnote-all.json", colCtl).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();

        // DEBIT and CREDIT are the two columns that hold formatted amounts.
        tblGen.setCellRight(new int[]{DEBIT, CREDIT});

        // action panel
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][][]", "[]")
                .addComponent(new Label("Voucher: ").size16().bold(), "")
                .addComponent(L_vchCount, "growx")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "")
                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");

        //footer 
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

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // to fill the content pane 
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pack();

    }

    public void xlsExport() {

        // The header names and column numbers come from tblGen's current column setup, so the
        // export follows the layout chosen in the column control.
        String header[] = tblPanel.getTblStyle().getColNames();
        int cols[] = tblPanel.getTblStyle().getColNos();

        Table_XLSExport export = new Table_XLSExport(table, header, cols);

        new WindowOpener(this).OpenDown(export);

    }

    public void print() {

        // The report map carries the date range, a title, and one entry for each table column,
        // keyed by that column's name. For example, a column named "DEBIT" at index 7 maps to
        // "COLUMN_7".
        Map<String, String> hm = new HashMap();

        hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
        hm.put("PAGE_TITLE", "CREDIT NOTE LIST");

        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }
        String fileName = "vch_cr_note.jasper";
        Print_JTable PT = new Print_JTable("vch_cr_note", fileName, hm, table);

        new WindowOpener(this).OpenDown(PT);

    }

    /**
     * Replaces only the list field. A table that is already built keeps the columns it was created
     * with.
     */
    public void setTColumns(ArrayList<TableColumnCtrl> cols) {
        colCtl = cols;
    }

    public ArrayList<TableColumnCtrl> getTColumns() {

        ArrayList<TableColumnCtrl> cols = new ArrayList();

        // The ID column is the only one with the "N" flag, true and widths of 0, but it still
        // holds the voucher id that the Enter and Delete actions read.
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(VCH_NO, "VCH NO", "Y", false, 120, 120, 120));
        // Width -1 is used only on this column, the one the search filter works on.
        cols.add(new TableColumnCtrl(PARTICULARS, "LEDGER A/C | PARTICULARS", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(REF_TYPE, "REF TYPE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(REF_NO, "REF NO", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(REF_DATE, "REF DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(DEBIT, "DEBIT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CREDIT, "CREDIT", "Y", false, 120, 120, 120));

        return cols;
    }

    BigDecimal bankTotal = BigDecimal.ZERO;
    BigDecimal cashTotal = BigDecimal.ZERO;
    BigDecimal allTotal = BigDecimal.ZERO;

    /**
     * This voucher type is the fixed filter passed to every list query from this frame.
     */
    String vchType = "CREDIT NOTE";
    ArrayList<TableColumnCtrl> colCtl = new ArrayList();
    ArrayList<AcVoucher> list = new ArrayList();
    DateTimes dTimes = new DateTimes();
    
    /**
     * These are the column positions in the table model. The positions in getTColumns and in each
     * row array in setTableItems must stay in step with them.
     */
    private static final int ID = 0;
    private static final int DATE = 1;
    private static final int VCH_NO = 2;
    private static final int PARTICULARS = 3;
    private static final int REF_TYPE = 4;
    private static final int REF_NO = 5;
    private static final int REF_DATE = 6;
    private static final int DEBIT = 7;
    private static final int CREDIT = 8;
    
}
