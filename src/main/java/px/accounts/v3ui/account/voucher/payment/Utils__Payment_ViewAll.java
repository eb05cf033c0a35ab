/*
 * Gives a payment list frame a place to keep its table, date pickers, search field and labels. It
 * then loads vouchers for a date range, fills the table, shows totals, and handles keys, export
 * and print. setupTable and setupUI must run before any load, shortcut or output call, since those
 * methods read the fields these two set. Loads run on the calling thread and replace the shared
 * list. Table rows are added in the same order as the list, which lets onDel remove a deleted
 * voucher from both at one index.
 */
package px.accounts.v3ui.account.voucher.payment;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.acvoucher.loader.AcVchList;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3ui.account.voucher.entr.Ac_Payment;
import px.accounts.v3ui.account.voucher.entr.VchDelete;
import px.accounts.v3ui.account.voucher.utils.EntryObserver;

import uiAction.table.TableKeysAction;
import uiAction.table.TableRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;
import uistyle.table.style.Table;
import uistyle.table.style.TableColumnCtrl;
import uistyle.table.style.TableStyle;

public class Utils__Payment_ViewAll implements EntryObserver.OnDelete{

    /**
     * The frame is the parent of every window this helper opens.
     */
    public Utils__Payment_ViewAll(JInternalFrame frame) {
        this.frame = frame;
    }

    /**
     * The table's model must be a DefaultTableModel, since rows are added and removed through it.
     * The ID column is hidden and amounts are right aligned.
     */
    public void setupTable(JXTable table) {
        this.table = table;
        model = (DefaultTableModel) table.getModel();
        ts = new TableStyle(table);
        ts.changeHeader();
        ts.HideColumn(ID);
        ts.cellAlign(AMOUNT, TableStyle.CELL_ALIGN_RIGHT);
        ts.clearRows();
        ts.autoResize();
    }

    /**
     * Keeps the controls that later loads read and write, and moves the start picker to the first
     * date of the month.
     */
    public void setupUI(JXDatePicker dateFrom, JXDatePicker dateTo,
                        JTextField tfSearch, JLabel L_vchCount,
                        JLabel L_Total, JLabel L_Cash, JLabel L_Bank) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.tfSearch = tfSearch;
        this.L_vchCount = L_vchCount;
        this.L_Total = L_Total;
        this.L_Cash = L_Cash;
        this.L_Bank = L_Bank;
        DatePkrs.setFirstDateOfMonth(dateFrom);

    }

    public void setDate(JXDatePicker dateFrom, JXDatePicker dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    /**
     * The type is passed as given to every query; it is empty until this is called.
     */
    public void setVchType(String vchType) {
        this.vchType = vchType;
    }

    public void LoadDatewise() {
        // The range comes from the from and to pickers. The new list then feeds both the rows and
        // the cash, bank and total labels.
        long from = DatePkrs.getFirstMillis(dateFrom);
        long to = DatePkrs.getLastMillis(dateTo);
        list = new AcVchList().LoadListByVch(from, to, vchType);
        populateTable();
        loadCounter();
    }

    public void LoadCashOrBank(boolean isCash) {
        // ledger group 16 is cash, 13 is bank
        long groupId = isCash ? 16L : 13L;
        long from = DatePkrs.getFirstMillis(dateFrom);
        long to = DatePkrs.getLastMillis(dateTo);
        // The database does the cash or bank filtering here. Only the rows and count change; the
        // cash, bank and total labels keep what the last loadCounter set.
        list = new AcVchList().filterCrLedgerGroup(from, to, groupId, vchType);
        populateTable();
    }

    /**
     * Every amount goes to the total, credit group 16 also to cash and 13 to bank. Each sum is
     * shown with two decimals, so 1234.5 shows as 1234.50.
     */
    public void loadCounter() {
        BigDecimal bank = BigDecimal.ZERO;
        BigDecimal cash = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        for (AcVoucher vch : list) {
            total = total.add(new BigDecimal(vch.getAmount()));
            if (vch.getCrLedgerGroup() == 16L)
                cash = cash.add(new BigDecimal(vch.getAmount()));
            if (vch.getCrLedgerGroup() == 13L)
                bank = bank.add(new BigDecimal(vch.getAmount()));
        }
        L_Cash.setText(df.format(cash));
        L_Bank.setText(df.format(bank));
        L_Total.setText(df.format(total));
    }

    public void addShortcut() {
        WinKeysAction actions = new WinKeysAction(frame);
        actions.setFocusOnSearch(tfSearch);
        actions.setFocusOnTable(table);
        actions.setFocusDuration(dateFrom);

        TableKeysAction tKey = new TableKeysAction(table);
        tKey.onEnter(() -> {
            long _id = ts.getLong(ID);
            new WindowOpener(frame).OpenDown(new Ac_Payment(_id));
        });
        tKey.onDELETE(() -> {
            long _id = ts.getLong(ID);
            // Passing this registers onDel as the callback when the voucher is removed, together
            // with the selected row's model index (the search filter may hide rows).
            new WindowOpener(frame).Open(new VchDelete(_id, table.convertRowIndexToModel(table.getSelectedRow()), this));
        });
        new TableRowFilter(table).filterOnKeyPress(tfSearch);
    }

    public void populateTable() {
        totalAmount=BigDecimal.ZERO;
        ts.clearRows();
        // An empty list leaves a cleared table and a count of 0 without firing the change event,
        // and totalAmount stays zero.
        if (list.isEmpty()) {
            L_vchCount.setText("0");
            return;
        }

        for (AcVoucher vch : list) {
            // totalAmount keeps the sum of the loaded amounts for LoadTotal to show.
            totalAmount = totalAmount.add(new BigDecimal(vch.getAmount()));
            model.addRow(new Object[]{
                    vch.getId(),
                    dTimes.getStrDate(vch.getLogdate()),
                    vch.getVoucherNo(),
                    vch.getDrLedgerName(),
                    vch.getCrLedgerName(),
                    vch.getRefType(),
                    vch.getRefNo(),
                    vch.getInstNo(),
                    df.format((vch.getTotalAmount() == 0) ? vch.getAmount() : vch.getTotalAmount()),
            });
        }
        model.fireTableDataChanged();
        L_vchCount.setText(list.size() + "");
    }

    /**
     * countAndSum returns an AcVoucher whose id carries the count and whose amount carries the
     * sum. L_Total, however, shows totalAmount from the last populateTable.
     */
    public void LoadTotal(JTextField tf_vchCount, JTextField tf_amount, long dt_from, long dt_to) {
        AcVoucher counter = new AcVchList().countAndSum(dt_from, dt_to, vchType);
        tf_vchCount.setText(counter.getId() + "");
        tf_amount.setText(df.format(counter.getAmount()));
        L_Total.setText(df.format(totalAmount.doubleValue()));
    }

    /**
     * Receives the deleted voucher's model row index. Because rows were added in list order, the
     * same index removes that voucher from both the model and the list.
     */
    @Override
    public void onDel(int rowIndex) {
        model.removeRow(rowIndex);
        list.remove(rowIndex);
    }


    public void xlsExport() {
        // Header names and column numbers pair by position and leave out the ID column, so the
        // sheet gets eight columns.
        String[] header = {"DATE", "VCH NO", "DEBIT TO", "CREDIT BY", "REF TYPE", "REF NO", "INST NO", "AMOUNT"};
        int[] columns = {DATE, VCH_NO, DR_LEDGER, CR_LEDGER, REF_TYPE, REF_NO, INST_NO, AMOUNT};
        Table_XLSExport export = new Table_XLSExport(table, header, columns);
        new WindowOpener(frame).OpenDown(export);
    }

    public void print() {
        Map<String, String> hm = new HashMap<String, String>();
        hm.put("DATE_FROM", DatePkrs.getStrDate(dateFrom));
        hm.put("DATE_TO", DatePkrs.getStrDate(dateTo));
        hm.put("PAGE_TITLE", "LIST OF PAYMENTS");

        // Each column name the table reports maps to "COLUMN_" plus its index for the report
        // template.
        for (int col = 0; col < table.getColumnCount(); col++)
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        String fileName = "info/print/vch_payment_datewise.jasper";

        Print_JTable PT = new Print_JTable(fileName, hm, table);
        new WindowOpener(frame).OpenDown(PT);
    }

    public void setTColumns(ArrayList<TableColumnCtrl> cols) {
        this.colCtl = cols;
    }

    /**
     * Column entries for indices 0 to 12; populateTable fills values only for 0 to 8.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(VCH_NO, "VCH NO", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(DR_LEDGER, "LEDGER A/C (Debited to)", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(CR_LEDGER, "LEDGER A/C (Credited to)", "Y", false, 250, -1, -1));

        cols.add(new TableColumnCtrl(REF_TYPE, "REF TYPE", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(REF_NO, "REF NO", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(INST_NO, "INST NO", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(AMOUNT, "AMOUNT", "Y", false, 120, 120, 120));

        cols.add(new TableColumnCtrl(CREATE_ON, "CREATED ON", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(MODIFY_ON, "MODIFIED ON", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(CREATE_BY, "CREATED BY", "N", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(MODIFY_BY, "MODIFIED BY", "N", false, 80, 80, 80));

        return cols;
    }

    DateTimes dTimes = new DateTimes();
    DecimalFormat df = new DecimalFormat("0.00");
    BigDecimal totalAmount = BigDecimal.ZERO;
    ArrayList<AcVoucher> list = new ArrayList<>();
    JXDatePicker dateFrom;
    JXDatePicker dateTo;
    JInternalFrame frame;
    Table tblGen;
    JXTable table;
    DefaultTableModel model;
    JTextField tfSearch;
    JLabel L_vchCount;
    JLabel L_Total;
    JLabel L_Bank;
    JLabel L_Cash;
    TableStyle ts;
    SimpleDateFormat sdf = new SimpleDateFormat(Application.DATE_FORMAT);
    private String vchType = "";

    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    String colCtrlFile = "datewise.json";

    /**
     * Column positions used by the row arrays, the table style calls and the export list.
     */
    private static final int ID = 0;
    private static final int DATE = 1;
    private static final int VCH_NO = 2;
    private static final int DR_LEDGER = 3;
    private static final int CR_LEDGER = 4;
    private static final int REF_TYPE = 5;
    private static final int REF_NO = 6;
    private static final int INST_NO = 7;
    private static final int AMOUNT = 8;
    private static final int CREATE_BY = 9;
    private static final int CREATE_ON = 10;
    private static final int MODIFY_BY = 11;
    private static final int MODIFY_ON = 12;

}
