/*
 * Shows the stored GST-on-item-rate thresholds in a read-only table and opens the GST_OnRates
 * editor to add or change one. Loading happens in a SwingWorker: the list is fetched in the
 * background, then rows are rebuilt on the Swing event thread. The frame passes itself as the
 * OnTaxAdd callback to each editor it opens, so a save there calls resetList and the whole load
 * runs again. The hidden ID column links a selected row back to its record for editing.
 */
package px.accounts.v3ui.account.taxes.ui;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Tables;
import app.ui.panels.RootPanel;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.tax.GstOnRateLoadr;
import px.accounts.v3.models.GstOnRate;
import px.accounts.v3.models.TaxUtils;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

/**
 * Implements OnTaxAdd only so the editors it opens can ask it to reload after a save.
 */
public class GST_OnRateList extends JInternalFrame implements OnTaxAdd {

    public GST_OnRateList() {
        initComponents();
        loadDef();
    }

    private void loadDef() {
        loadData();
        setActions();
    }

    /**
     * Each call starts a new worker; a later call replaces list again and rebuilds the table when
     * it finishes.
     */
    private void loadData() {
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Runs off the event thread, so list is replaced here and only read back in
                // done().
                list = new GstOnRateLoadr().getRateList();
                return null;
            }

            @Override
            protected void done() {
                // done() runs on the event thread, so the table model is changed only after the
                // fetch has finished.
                setTableItem();
                TaxUtils.loadGstOnRates();
            }
        };
        task.execute();
    }

    // table columns
    static final int COL_ID = 0;
    static final int COL_SL = 1;
    static final int COL_RATE = 2;
    static final int COL_GSTP = 3;

    // table rows
    private void setTableItem() {
        // The old rows are cleared first, so a reload through resetList shows the fresh list
        // rather than adding it below the old one.
        tblStyle.clearRows();

        // The serial number is the display position counting from 1, e.g. 1, 2, 3 for three rates,
        // and is unrelated to the record id.
        int slNo = 0;
        for (GstOnRate gst : list) {
            slNo++;
            // the rate is a threshold: the GST % applies to items priced above it
            tModel.addRow(new Object[]{
                String.valueOf(gst.getId()),
                String.valueOf(slNo),
                ">" + gst.getItemRate(),
                Decimals.get2(gst.getIgstP())
            });
        }

    }

    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(table);
        new TableKeysAction(table).onENTER(() -> {
            // With no row selected, getSelectedRow is -1, so ENTER does nothing.
            if (table.getSelectedRow() < 0) {
                return;
            }
            // The id is read from the hidden COL_ID column.
            long id = tblStyle.getLong(table.getSelectedRow(), COL_ID);
            // Opens the editor in edit mode for that id, passing this frame so the editor can
            // trigger a reload.
            new WindowOpener(this).OpenDown(new GST_OnRates(id, this));
        });

        // The id-less constructor opens the editor in insert mode.
        btnAddRate.addActionListener(e -> new WindowOpener(this).
                OpenDown(new GST_OnRates(this)));

    }

    RootPanel root;
    Tables tblStyle;
    JXTable table;
    JScrollPane scrollPane;
    DefaultTableModel tModel;

    Button btnAddRate;

    private void initComponents() {

        root = new RootPanel().size(400, 550, new Gbc().get())
                .header("GST ON RATE", true)
                .withFooter()
                .get();
        root.setCloseAction(this);
        setContentPane(root);

        btnAddRate = new Button().text("ADD TAX RATE").bordered();

        // Every cell is read-only, so ENTER on a row opens the editor instead of starting a cell
        // edit.
        tModel = new DefaultTableModel(new Object[]{"ID", "#", "RATE", "GST%"}, 0) {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };

        tblStyle = new Tables().build(tModel);
        table = tblStyle.get();
        // id column stays hidden
        tblStyle.setColumnWidth(COL_ID, 0, 0, 0);
        tblStyle.setColumnWidth(COL_SL, 50, 50, 50);
        tblStyle.setColumnWidth(COL_RATE, 100, -1, -1);
        tblStyle.setColumnWidth(COL_GSTP, 100, 100, 100);

        scrollPane = new JScrollPane();
        scrollPane.setViewportView(table);

        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12", "[grow]", "[]")
                .addComponent(btnAddRate, "growx");

        new LayoutBuilder(root.getConentPane(), "fill, insets 0", "[grow]", "[grow]")
                .addComponent(scrollPane, "grow, push");

        pack();

    }

    /**
     * Called by GST_OnRates after an insert or update; it repeats the full background load.
     */
    @Override
    public void resetList() {
        loadData();
    }

    /**
     * Starts empty so setTableItem has something to loop over before the first load finishes.
     */
    ArrayList<GstOnRate> list = new ArrayList<>();
}
