// Replaces the outside library uistyle (table.style): looks and reads of a JTable.
package uistyle.table.style;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class TableStyle {

    public static final int CELL_ALIGN_RIGHT = SwingConstants.RIGHT;
    public static final int CELL_ALIGN_CENTER = SwingConstants.CENTER;

    public TableStyle(JTable table) {
        this.table = table;
    }

    /** A bold header whose columns stay in place. */
    public void changeHeader() {
        JTableHeader header = table.getTableHeader();
        header.setFont(header.getFont().deriveFont(Font.BOLD));
        header.setReorderingAllowed(false);
    }

    /** Gives the column no width; its values stay in the model. */
    public void HideColumn(int col) {
        TableColumn c = table.getColumnModel().getColumn(col);
        c.setMinWidth(0);
        c.setMaxWidth(0);
        c.setPreferredWidth(0);
    }

    /** align is CELL_ALIGN_RIGHT or CELL_ALIGN_CENTER. */
    public void cellAlign(int col, int align) {
        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        r.setHorizontalAlignment(align);
        table.getColumnModel().getColumn(col).setCellRenderer(r);
    }

    /** The columns share the table's width. */
    public void autoResize() {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    public void clearRows() {
        ((DefaultTableModel) table.getModel()).setRowCount(0);
    }

    /** The number in the given model column of the selected row, 0 when no row is selected. */
    public long getLong(int col) {
        int row = table.getSelectedRow();
        if (row < 0)
            return 0;
        Object v = table.getModel().getValueAt(table.convertRowIndexToModel(row), col);
        return Long.parseLong(String.valueOf(v).trim());
    }

    private final JTable table;
}
