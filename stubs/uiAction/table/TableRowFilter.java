// Replaces the outside library uiAction (table): filters table rows on every column by typed text.
package uiAction.table;

import javax.swing.JTable;
import javax.swing.JTextField;

public class TableRowFilter {

    public TableRowFilter(JTable table) {
        this.table = table;
    }

    /** As the user types, keeps the rows where any column contains the text, ignoring case. */
    public void filterOnKeyPress(JTextField field) {
        new TablexRowFilter(table, table.getModel()).filterOnKeyPress(field, new int[0]);
    }

    private final JTable table;
}
