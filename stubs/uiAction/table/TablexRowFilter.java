// Replaces the outside library uiAction (table): filters table rows by the text typed in a field.
package uiAction.table;

import java.util.regex.Pattern;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TablexRowFilter {

    public TablexRowFilter(JTable table, TableModel model) {
        this.table = table;
        this.model = model;
    }

    public void filterOnKeyPress(JTextField field, int col) {
        filterOnKeyPress(field, new int[]{col});
    }

    /**
     * As the user types, keeps the rows whose given model columns contain the text, ignoring case.
     * No columns means every column.
     */
    public void filterOnKeyPress(JTextField field, int[] cols) {
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filter(field.getText(), cols);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filter(field.getText(), cols);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filter(field.getText(), cols);
            }
        });
    }

    /** Uses the table's sorter (a JXTable has one of its own) or gives the table a new one. */
    @SuppressWarnings("unchecked")
    private void filter(String text, int[] cols) {
        if (!(table.getRowSorter() instanceof DefaultRowSorter))
            table.setRowSorter(new TableRowSorter<>(model));
        RowFilter<TableModel, Integer> f = text.isEmpty() ? null
                : RowFilter.regexFilter("(?i)" + Pattern.quote(text), cols);
        ((DefaultRowSorter<TableModel, Integer>) table.getRowSorter()).setRowFilter(f);
    }

    private final JTable table;
    private final TableModel model;
}
