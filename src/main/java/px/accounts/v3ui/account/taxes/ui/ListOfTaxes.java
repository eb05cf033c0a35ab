/*
 * Lists the statutory tax records in a searchable table and opens TaxSetup to add a tax or edit
 * the selected one, or GST_OnRateList for GST-by-item-rate thresholds. Full loads run a
 * SwingWorker through a one-shot scheduled executor, so the first load can be delayed while later
 * loads start at once. Searching instead queries synchronously on each key release. Both paths
 * replace the shared list field and rebuild the table through setRows, whose column order must
 * match getColumns and the COL_ constants.
 */
package px.accounts.v3ui.account.taxes.ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.tax.StatutoryList;
import px.accounts.v3.models.Statutory;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class ListOfTaxes extends JInternalFrame {

    public ListOfTaxes() {
        initComponents();
        loadDefault();
    }

    private void loadDefault() {
        setActions();
        // The first load waits 800 ms before starting; the button and F5 reloads use no delay.
        loadAll(800);
    }

    private void setActions() {
        // button actions
        btnViewAll.addActionListener(e -> loadAll(0));
        btnAddNew.addActionListener(e -> new WindowOpener(this).Open(new TaxSetup()));
        btnGstRate.addActionListener(e -> new WindowOpener(this).Open(new GST_OnRateList()));

        // search text box
        rptPanel.getSearchField().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                searchList();
            }
        });

        // focus controls
        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);

        // actions
        wKey.setF5(() -> loadAll(0));
        new TableKeysAction(table).onENTER(() -> {
            if (table.getSelectedRow() < 0) {
                return;
            }
            // Opens TaxSetup for the id read from the table style's ID column, after the guard
            // above has ensured a row is selected.
            new WindowOpener(this).Open(new TaxSetup(tblPanel.getTblStyle().getLong(COL_ID)));
        });
    }

    /**
     * The delay is in milliseconds; 0 starts the worker almost immediately on the scheduler
     * thread.
     */
    private void loadAll(long delay) {
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // The fetch runs off the event thread and replaces list, which done() reads
                // afterwards.
                list = new StatutoryList().all().get();
                return null;
            }

            @Override
            protected void done() {
                setRows();
                // The total count is set only after a full load, so it shows the size of the last
                // full list, not a search result.
                L_TotalItems.setText(String.valueOf(list.size()));
            }
        };

        // runs the worker after the given delay
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        // Shutdown stops new submissions, but the already scheduled delayed task still runs by the
        // executor's default policy, and the thread exits after it.
        scheduler.shutdown();

    }

    /**
     * The search text is uppercased before querying, so "vat" and "VAT" search the same way; this
     * runs on the event thread.
     */
    private void searchList() {
        list = new StatutoryList().search(rptPanel.getSearchField().getText().toUpperCase()).get();
        setRows();
    }

    private void setRows() {
        // Rows are cleared before refilling so each load or search replaces the table contents
        // rather than appending.
        tblPanel.getTblStyle().clearRows();
        for (Statutory st : list) {
            // Values go in the order of the COL_ constants; the four tax amounts are formatted as
            // text with two decimals.
            tModel.addRow(new Object[]{
                st.getId(),
                st.getTaxName(),
                st.getTaxType(),
                df.format(st.getIntegratedTax()),
                df.format(st.getStateTax()),
                df.format(st.getCentralTax()),
                df.format(st.getCess())
            });
        }
    }

    /**
     * Passed to TablePanel along with the column definitions from getColumns.
     */
    String columnFile = "taxes-list.json";

    RootPanelFS root;
    ReportPanel1 rptPanel;
    Card contentPane, footerPane;
    TablePanel tblPanel;
    JXTable table;
    DefaultTableModel tModel;

    Button btnViewAll, btnAddNew, btnGstRate;

    Label L_TotalItems;

    private void initComponents() {

        // - root
        root = new RootPanelFS().header("LIST OF TAXES").withFooter().get();
        root.setCloseAction(this);
        setContentPane(root);
        contentPane = root.getConentPane();
        footerPane = root.getFooterPane();

        // - report panel
        rptPanel = new ReportPanel1().setSearchPanel("Search", "Search Tax Name").setValuePanel("Total Taxes", "0").get();
        // This label is the value half of the "Total Taxes" panel and is updated by loadAll.
        L_TotalItems = rptPanel.getReportPnl().getL_value();

        btnViewAll = new Button().text("VIEW ALL").bordered();
        btnAddNew = new Button().text("ADD NEW").bordered();
        btnGstRate = new Button().text("GST ON ITEM RATE").bordered();

        // - table panel
        tblPanel = new TablePanel().setTable(columnFile, getColumns()).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();

        // right-align the tax amounts
        tblPanel.getTblStyle().setCellRight(COL_INTEGRATED);
        tblPanel.getTblStyle().setCellRight(COL_STATE);
        tblPanel.getTblStyle().setCellRight(COL_CENTRAL);
        tblPanel.getTblStyle().setCellRight(COL_CESS);

        // footer labels
        Color keyColor = new Color(153, 0, 0);
        Color actColor = new Color(0, 102, 102);

        // - interface wiring
        new LayoutBuilder(rptPanel.getActionPane(), "insets 6 12 6 12, gap 12", "[grow][][][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnViewAll, "")
                .addComponent(btnAddNew, "")
                .addComponent(btnGstRate, "");

        new LayoutBuilder(footerPane, "insets 6 12 6 12, gap 10 5", "[][grow][][grow][][grow]", "[]")
                .addComponent(new Label("ENTER =").footerLabel().foreground(keyColor), "aligny center")
                .addComponent(new Label("EDIT").footerLabel().foreground(actColor), "growx")
                .addComponent(new Label("F3 =").footerLabel().foreground(keyColor), "aligny center")
                .addComponent(new Label("SEARCH").footerLabel().foreground(actColor), "growx")
                .addComponent(new Label("F5 =").footerLabel().foreground(keyColor), "aligny center")
                .addComponent(new Label("LOAD ALL").footerLabel().foreground(actColor), "growx");

        // flowy stacks the report panel above the table, and only the table row grows to fill the
        // frame.
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        pack();
    }

    /**
     * Entries follow the COL_ indexes from 0 to 6, matching the order of values added in setRows.
     */
    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(COL_ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(COL_NAME, "NAME", "Y", false, 250, 250, -1));
        cols.add(new TableColumnCtrl(COL_TYPE, "TYPE", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(COL_INTEGRATED, "INTEGRATED", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COL_STATE, "STATE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COL_CENTRAL, "CENTRAL", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COL_CESS, "CESS", "Y", false, 120, 120, 120));
        return cols;
    }

    ArrayList<Statutory> list = new ArrayList<>();
    /**
     * Pattern "0.00" always shows two decimals, e.g. 9 becomes "9.00" and 2.5 becomes "2.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    // table columns
    static final int COL_ID = 0;
    static final int COL_NAME = 1;
    static final int COL_TYPE = 2;
    static final int COL_INTEGRATED = 3;
    static final int COL_STATE = 4;
    static final int COL_CENTRAL = 5;
    static final int COL_CESS = 6;
}
