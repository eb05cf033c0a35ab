// Replaces the outside library app.ui (controls): builds a JXTable and reads and styles it.
package app.ui.controls;

import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.StringValues;
import org.jdesktop.swingx.table.TableColumnExt;

public class Tables {

    public Tables build(DefaultTableModel model) {
        this.model = model;
        table = new JXTable(model);
        table.setEditable(false);
        table.setRowHeight(26);
        return this;
    }

    /** Ties the table to its column list and settings file (see TableColumnController). */
    public Tables columns(String name, List<TableColumnCtrl> cols) {
        this.name = name;
        this.cols = cols;
        for (int i = 0; i < cols.size(); i++) {
            TableColumnCtrl c = cols.get(i);
            setColumnWidth(i, c.width, c.minWidth, c.maxWidth);
        }
        resetColumns();
        return this;
    }

    public JXTable get() {
        return table;
    }

    public DefaultTableModel getTableModel() {
        return model;
    }

    /** Shows the columns chosen in the settings file, or each column's default. */
    public void resetColumns() {
        boolean[] shown = TableColumnController.shown(name, cols);
        for (int i = 0; i < shown.length; i++) {
            column(i).setVisible(shown[i]);
        }
    }

    /** Widths of the model column; -1 leaves that bound as it is. */
    public void setColumnWidth(int col, int width, int min, int max) {
        TableColumn c = column(col);
        if (min >= 0) {
            c.setMinWidth(min);
        }
        if (max >= 0) {
            c.setMaxWidth(max);
        }
        if (width >= 0) {
            c.setPreferredWidth(width);
        }
    }

    public void autoResize() {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    public void setCellRight(int... cols) {
        align(SwingConstants.RIGHT, cols);
    }

    public void setCellCenter(int... cols) {
        align(SwingConstants.CENTER, cols);
    }

    public void clearRows() {
        model.setRowCount(0);
    }

    /** Titles of the shown columns, in view order. */
    public String[] getColNames() {
        List<TableColumn> shown = table.getColumns(false);
        String[] names = new String[shown.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(shown.get(i).getHeaderValue());
        }
        return names;
    }

    /** Model indexes of the shown columns, in view order. */
    public int[] getColNos() {
        return table.getColumns(false).stream().mapToInt(TableColumn::getModelIndex).toArray();
    }

    /** Model column col of the selected row. */
    public long getLong(int col) {
        return getLong(table.getSelectedRow(), col);
    }

    /** Model column col of view row row. */
    public long getLong(int row, int col) {
        return Long.parseLong(getString(row, col).trim());
    }

    public int getInt(int row, int col) {
        return Integer.parseInt(getString(row, col).trim());
    }

    /** Reads amounts such as "1,250.00". */
    public BigDecimal getBigDecimal(int row, int col) {
        return new BigDecimal(getString(row, col).replace(",", "").trim());
    }

    public String getString(int col) {
        return getString(table.getSelectedRow(), col);
    }

    public String getString(int row, int col) {
        return String.valueOf(model.getValueAt(table.convertRowIndexToModel(row), col));
    }

    private void align(int alignment, int[] cols) {
        for (int col : cols) {
            column(col).setCellRenderer(new DefaultTableRenderer(StringValues.TO_STRING, alignment));
        }
    }

    /** The column of a model index, shown or not. */
    private TableColumnExt column(int modelCol) {
        for (TableColumn c : table.getColumns(true)) {
            if (c.getModelIndex() == modelCol) {
                return (TableColumnExt) c;
            }
        }
        throw new IllegalArgumentException("No column " + modelCol);
    }

    private JXTable table;
    private DefaultTableModel model;
    private String name;
    private List<TableColumnCtrl> cols;
}
