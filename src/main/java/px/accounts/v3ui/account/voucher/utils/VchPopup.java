/*
 * Both menu items read the voucher id from column 0 of the selected model row. The entry factory
 * builds the type's form for that id. The delete window gets a callback that removes rows by id
 * rather than by the row index it receives.
 */
package px.accounts.v3ui.account.voucher.utils;

import java.util.function.LongFunction;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3ui.account.voucher.entr.VchDelete;

import uiAction.win.WindowOpener;

/**
 * A voucher list's right-click menu: SHOW DETAIL opens the selected row's voucher in its entry form,
 * DELETE asks to delete it and then drops its rows from the table. Column 0 holds the voucher id.
 */
public class VchPopup extends JPopupMenu {

    public VchPopup(JInternalFrame frame, JXTable table, LongFunction<JInternalFrame> entry) {
        JMenuItem detail = add(new JMenuItem("SHOW DETAIL"));
        JMenuItem delete = add(new JMenuItem("DELETE"));
        // The factory is the subclass constructor, e.g. Ac_CreditNote::new, applied to the
        // selected id.
        detail.addActionListener(e -> new WindowOpener(frame).OpenDown(entry.apply(selectedId(table))));
        delete.addActionListener(e -> {
            long id = selectedId(table);
            // The view row is handed over, but the callback ignores it and matches on id, so a
            // sorted table cannot lose the wrong row.
            new WindowOpener(frame).Open(new VchDelete(id, table.getSelectedRow(), row -> {
                DefaultTableModel model = (DefaultTableModel) table.getModel();
                // Walks backwards so that removing a row does not shift rows still to be checked;
                // every row with that id is removed.
                for (int i = model.getRowCount() - 1; i >= 0; i--) {
                    if (Long.parseLong(String.valueOf(model.getValueAt(i, 0))) == id) {
                        model.removeRow(i);
                    }
                }
            }));
        });
    }

    private static long selectedId(JXTable table) {
        int row = table.getSelectedRow();
        // convertRowIndexToModel maps the view row to the model row when the table is sorted or
        // filtered; with no selection the id is 0, which opens an entry form in new mode.
        return row < 0 ? 0 : Long.parseLong(String.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(row), 0)));
    }
}
