/*
 * Loads per-group account summaries for a chosen date range, fills a Swing table with one row per
 * group and shows totals for the asset, liability, expense and income groups. The three setupUI
 * overloads must all run before loadByDate, because they store the table, the total labels and the
 * date pickers and build the wait layer that the load shows and hides. loadByDate fetches rows on
 * a worker thread. Then, on the Swing thread, populateTable clears the table and rebuilds both the
 * rows and the four BigDecimal totals, after which setTotal writes those totals as Dr or Cr
 * labels. addShortcut wires keys and the search filter, and export hands the table to an Excel
 * exporter.
 */
package px.accounts.v3ui.account.lgroup.utils;

import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXDatePicker;

import px.accounts.v3.db.account.GroupSummary;
import px.accounts.v3.models.Accounts;

import uiAction.table.TableRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dialog.ui.InfoLayer;
import uistyle.dtPiker.DatePkrs;
import uistyle.table.style.TableStyle;

public class Group__Summary {

    public Group__Summary(JInternalFrame frame) {
        this.frame = frame;
    }

    /**
     * Category totals, null until the first populateTable call sets them to zero. Each holds the
     * sum of opening plus debit minus credit over the groups of its nature, and a negative value
     * means a credit balance.
     */
    BigDecimal asset, liability, expense, income;

    /**
     * Right-aligns the four amount columns and centres the CR/DR column, using the index fields
     * declared at the end of the class. tf_search may be null, and then addShortcut adds no search
     * filter.
     */
    public void setupUI(JTable table, JTextField tf_search) {
        this.table = table;
        model = (DefaultTableModel) table.getModel();
        this.tf_search = tf_search;

        ts = new TableStyle(table);
        ts.changeHeader();
        ts.cellAlign(_opening, ts.CELL_ALIGN_RIGHT);
        ts.cellAlign(_debit, ts.CELL_ALIGN_RIGHT);
        ts.cellAlign(_credit, ts.CELL_ALIGN_RIGHT);
        ts.cellAlign(_balance, ts.CELL_ALIGN_RIGHT);
        ts.cellAlign(_crdr, ts.CELL_ALIGN_CENTER);
        ts.autoResize();
    }

    public void setupUI(JLabel l_assetTotal, JLabel l_liabilityTotal,
            JLabel l_expenseTotal, JLabel l_incomeTotal) {
        this.l_assetTotal = l_assetTotal;
        this.l_liabilityTotal = l_liabilityTotal;
        this.l_expenseTotal = l_expenseTotal;
        this.l_incomeTotal = l_incomeTotal;
    }

    public void setupUI(JXDatePicker pickF, JXDatePicker pickT) {
        this.pickF = pickF;
        this.pickT = pickT;
        // The wait layer is built here, so this overload must run before loadByDate, whose worker
        // updates and hides it.
        infoLayer = new InfoLayer(frame, false).build("PLEASE WAIT...");
    }

    /**
     * Runs the fetch after delay milliseconds. That is 800 on the first call and 0 afterwards,
     * because done() sets delay to 0 whether the load succeeds or fails.
     */
    public void loadByDate() {

        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

                // doInBackground runs off the Swing thread, so the message change is posted to
                // that thread with invokeLater.
                SwingUtilities
                        .invokeLater(()
                                -> infoLayer.setMessage("PLEASE WAIT. CALCULATING DATA..."));

                long[] period = DatePkrs.getPeriod(pickF, pickT);

                // Replaces list with the loaded groups; done() reads it only after get() has
                // returned without an exception.
                list = new GroupSummary().loadByDate(period[0], period[1]);

                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    // On failure the table and totals keep their previous contents; only the layer
                    // is hidden and the exception message shown.
                    delay = 0;
                    infoLayer.hideLayer();
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                // populateTable must run before setTotal, since it resets and accumulates the
                // totals that setTotal formats.
                populateTable();
                setTotal();
                delay = 0;
                infoLayer.hideLayer();
            }
        };

        // SwingWorker is a Runnable, so the executor can start it after delay milliseconds. A new
        // single-thread executor is created on every call and shut down once the task has run.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        scheduler.shutdown();

    }

    private void setTotal() {

        // A negative total is shown as its absolute value with Cr, and anything else, zero
        // included, with Dr. For example, an asset total of -1500.5 becomes Decimals.get2(1500.5)
        // followed by " Cr".
        String strAsset = asset.doubleValue() < 0 ? Decimals.get2(asset.doubleValue() * -1) + " Cr" : Decimals.get2(asset.doubleValue()) + " Dr";
        String strLiability = liability.doubleValue() < 0 ? Decimals.get2(liability.doubleValue() * -1) + " Cr" : Decimals.get2(liability.doubleValue()) + " Dr";
        String strExpense = expense.doubleValue() < 0 ? Decimals.get2(expense.doubleValue() * -1) + " Cr" : Decimals.get2(expense.doubleValue()) + " Dr";
        String strIncome = income.doubleValue() < 0 ? Decimals.get2(income.doubleValue() * -1) + " Cr" : Decimals.get2(income.doubleValue()) + " Dr";

        l_assetTotal.setText(strAsset);
        l_liabilityTotal.setText(strLiability);
        l_expenseTotal.setText(strExpense);
        l_incomeTotal.setText(strIncome);
    }

    public void addShortcut() {
        WinKeysAction wKey = new WinKeysAction(frame);
        wKey.setFocusDuration(pickF);
        wKey.setFocusOnTable(table);

        // Both the search focus key and the row filter depend on the search field, so neither is
        // added when it is null.
        if (tf_search != null) {
            wKey.setFocusOnSearch(tf_search);
            new TableRowFilter(table)
                    .filterOnKeyPress(tf_search);
        }
    }

    private void populateTable() {
        ts.clearRows();// reset table
        // All four totals go back to zero here, so a reload does not add to the sums from the
        // previous run.
        asset = BigDecimal.ZERO;
        liability = BigDecimal.ZERO;
        income = BigDecimal.ZERO;
        expense = BigDecimal.ZERO;

        for (Accounts acc : list) {
            addSummary(acc);
            // Cells follow the _id to _balance index order. Opening gets a Cr/Dr suffix like the
            // totals, zero debit or credit is left blank, and balance is shown unsigned beside the
            // CrDr value.
            model.addRow(new Object[]{
                acc.getGroupId(),
                acc.getGroupName(),
                acc.getNature(),
                acc.getOpening() < 0 ? Decimals.get2(acc.getOpening() * -1) + " Cr" : Decimals.get2(acc.getOpening()) + " Dr",
                acc.getDebit() == 0 ? "" : Decimals.get2(acc.getDebit()),
                acc.getCredit() == 0 ? "" : Decimals.get2(acc.getCredit()),
                acc.getCrDr(),
                Decimals.get2(acc.getBalance())
            });
        }
        model.fireTableDataChanged();
    }

    public long getSelectedId() {
        // Reads the _id column (index 0) of the selected row through the table style.
        return ts.getLong(_id);
    }

    private void addSummary(Accounts acc) {

        // The balance for the totals is recomputed rather than taken from getBalance. Opening 100,
        // debit 50 and credit 30 give 120, which is added to the total for that group's nature.
        BigDecimal op = new BigDecimal(acc.getOpening());
        BigDecimal dr = new BigDecimal(acc.getDebit());
        BigDecimal cr = new BigDecimal(acc.getCredit());
        BigDecimal bal = op.add(dr).subtract(cr);

        // Natures are matched as exact strings. A group whose nature is none of ASSET, LIABILITY,
        // INCOME or EXPENSES still gets a table row but counts toward no total.
        if (acc.getNature().equals("ASSET")) {
            asset = asset.add(bal);
        }
        if (acc.getNature().equals("LIABILITY")) {
            liability = liability.add(bal);
        }
        if (acc.getNature().equals("INCOME")) {
            income = income.add(bal);
        }
        if (acc.getNature().equals("EXPENSES")) {
            expense = expense.add(bal);
        }

    }

    public void export() {
        // The eight headers and column indices 0 to 7 follow the same order as the cells added in
        // populateTable.
        String[] header = {"#", "GROUP NAME", "NATURE", "OPENING", "DEBIT", "CREDIT", "CRDR", "BALANCE"};
        int[] columns = {0, 1, 2, 3, 4, 5, 6, 7};

        Table_XLSExport xport = new Table_XLSExport(table, header, columns);
        new WindowOpener(frame).OpenDown(xport);
    }

    private void print() {

    }

    /**
     * Milliseconds before the next load starts; done() sets it to 0, so only the first load waits.
     */
    long delay = 800;
    InfoLayer infoLayer;
    TableStyle ts;
    ArrayList<Accounts> list = new ArrayList<>();
    JInternalFrame frame;
    JTable table;
    DefaultTableModel model;
    JTextField tf_search;
    JXDatePicker pickF, pickT;
    JLabel l_assetTotal, l_liabilityTotal, l_expenseTotal, l_incomeTotal;

    /**
     * Column indices of the group table, matching the cell order in populateTable and the export
     * header.
     */
    int _id = 0;
    int _group_name = 1;
    int _nature = 2;
    int _opening = 3;
    int _debit = 4;
    int _credit = 5;
    int _crdr = 6;
    int _balance = 7;

}
