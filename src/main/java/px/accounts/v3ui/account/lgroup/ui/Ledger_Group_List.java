/*
 * Lists every ledger group in an internal window, with a serial number, parent and nature on each
 * row. Construction lays out the frame, then loadGroups fetches the full list on a background
 * thread, and done() rebuilds the table on the event thread and shows the count. The VIEW ALL
 * button and F5 both reload the list. Enter passes the selected group id to a subclass hook, and
 * Ctrl+Enter opens Ledger_Group_Create for that id unless it is below 31.
 */
package px.accounts.v3ui.account.lgroup.ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import java.awt.Color;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import px.accounts.v3.db.lgroup.GroupListLoader;
import px.accounts.v3.models.LedgerGroups;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class Ledger_Group_List extends JInternalFrame {

    /**
     * Column indexes shared by getTColumns and the row array in loadGroups; getGroupId reads the
     * hidden ID column.
     */
    private static final int ID = 0;
    private static final int SL_NO = 1;
    private static final int GROUP_NAME = 2;
    private static final int PARENT = 3;
    private static final int NATURE = 4;

    public Ledger_Group_List() {

        initComponents();
        loadDefault();

    }

    private void loadDefault() {
        loadGroups();
        setActions();
    }

    private void setActions() {

        TableKeysAction tKey = new TableKeysAction(tablePnl.getTable());

        tKey.onCtrlEnter(() -> {
            long id = getGroupId();
            // Ids below 31 are refused with the system-generated message, so only ids of 31 and
            // above reach the edit window.
            if (id < 31) {
                JOptionPane.showMessageDialog(null, "System generated groups are not allowed to update");
                return;
            }
            new WindowOpener(this).OpenDown(new Ledger_Group_Create(id));
        });

        tKey.onENTER(() -> {
            long id = getGroupId();
            
            onEnterPress(id);
        });

        btnAll.addActionListener(e -> loadGroups());
        new WinKeysAction(this).setF5(() -> loadGroups());

    }

    /**
     * Uses the same scheduler-run SwingWorker pattern as the summary window: the first load waits
     * 800 ms, doInBackground runs on the scheduler thread, and done() runs on the event thread.
     */
    private void loadGroups() {
        SwingWorker<Void, Void> task = new SwingWorker<>() {

            @Override
            protected Void doInBackground() throws Exception {

                list = new GroupListLoader().all().get();
                return null;
            }

            @Override
            protected void done() {
                // delay is cleared before the result is checked, so even a failed first load makes
                // later reloads immediate.
                delay = 0;
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                // Rows are cleared only after get() succeeds, so a failed reload leaves the
                // previous rows on screen.
                tablePnl.getTblStyle().clearRows();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LedgerGroups group = list.get(i);
                        // The id and a 1-based serial number are stored as strings; the third
                        // group in the list gets serial 3.
                        tablePnl.getTblModel().addRow(new Object[]{
                            String.valueOf(group.getId()),
                            String.valueOf(i + 1),
                            group.getGroupName(),
                            group.getParentGroupName(),
                            group.getNature()
                        });
                    }
                }
                // The count shown is the size of the whole loaded list.
                rptpanel.setValue(String.valueOf(list.size()));

            }
        };
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }

    private void initComponents() {

        root = new RootPanelFS()
                .header("LEDGER GROUPS")
                .withFooter()
                .get();

        container = root.getConentPane();

        rptpanel = new ReportPanel1()
                .setSearchPanel("Search", "Search Group")
                .setValuePanel("Ledger Groups", "0").get();

        btnAll = new Button().text("VIEW ALL").bordered();
        btnNew = new Button().text("NEW GROUP").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();

        tablePnl = new TablePanel().setTable(columnfilename, getTColumns()).get();

        new LayoutBuilder(rptpanel.getActionPane(), "insets 6 12, gap 12", "[grow][][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnNew, "")
                .addComponent(btnAll, "");

        new LayoutBuilder(root.getFooterPane(), "insets 3 12, gap 12", "[][][][grow][][][]", "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(Color.RED), "")
                .addComponent(new Label("VIEW DETAILS").size16().bold(), "")
                .addComponent(new Label("F5 =").size16().bold().foreground(Color.RED), "")
                .addComponent(new Label("LOAD ALL").size16().bold(), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "");

        new LayoutBuilder(container, "fill, insets 0, flowy", "[]", "[][grow]")
                .addComponent(rptpanel, "growx")
                .addComponent(tablePnl, "grow, push");

        setContentPane(root);
        pack();
    }

    /**
     * Also stores the list in the columns field. The indexes come from the constants so that
     * headers line up with the row array in loadGroups.
     */
    private ArrayList<TableColumnCtrl> getTColumns() {
        columns = new ArrayList<>();

        columns.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        columns.add(new TableColumnCtrl(SL_NO, "SL NO", "Y", false, 60, 60, 60));
        columns.add(new TableColumnCtrl(GROUP_NAME, "ITEM CODE", "Y", false, 200, -1, -1));
        columns.add(new TableColumnCtrl(PARENT, "PARENT", "Y", false, 200, 200, 200));
        columns.add(new TableColumnCtrl(NATURE, "NATURE", "Y", false, 150,150, 150));

        return columns;
    }
    
    /**
     * Reads the hidden ID column of the selected row, which loadGroups stored as a string, and
     * returns it as a long.
     */
    public long getGroupId() {
        return tablePnl.getTblStyle().getLong(ID);
    }
    public abstract void onEnterPress(long groupId);

    // DATA
    long delay = 800;
    String columnfilename = "ledger-groups.json";

    //UI
    RootPanelFS root;
    Card container;

    Button btnAll;
    Button btnNew;
    Button btnPrint;
    Button btnExport;

    ReportPanel1 rptpanel;
    TablePanel tablePnl;
    ArrayList<TableColumnCtrl> columns;

    /**
     * Replaced on each load by the scheduler thread, and read in done() only after get() succeeds.
     */
    ArrayList<LedgerGroups> list = new ArrayList<>();
}
