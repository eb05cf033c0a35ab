// Replaces the outside library app.ui (panels): a JXTable in a scroll pane, built from column settings.
package app.ui.panels;

import app.ui.controls.Card;
import app.ui.controls.Tables;
import app.ui.utils.TableColumnCtrl;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class TablePanel extends Card {

    /**
     * One column per entry, in list order. name is the settings file that TableColumnController
     * writes; the saved choice of shown columns applies at once.
     */
    public TablePanel setTable(String name, List<TableColumnCtrl> cols) {
        DefaultTableModel model = new DefaultTableModel(cols.stream().map(c -> c.title).toArray(), 0);
        tables = new Tables().build(model).columns(name, cols);
        setLayout(new BorderLayout());
        add(new JScrollPane(tables.get()), BorderLayout.CENTER);
        return this;
    }

    public TablePanel get() {
        return this;
    }

    public JXTable getTable() {
        return tables.get();
    }

    public DefaultTableModel getTblModel() {
        return tables.getTableModel();
    }

    public Tables getTblStyle() {
        return tables;
    }

    private Tables tables;
}
