// Replaces the outside library uiAction (win): keys of a whole internal frame.
package uiAction.win;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.swingx.JXDatePicker;

/** The keys work wherever the focus is inside the frame. */
public class WinKeysAction {

    public WinKeysAction(JInternalFrame frame) {
        this.root = frame.getRootPane();
    }

    /** F3 = SEARCH */
    public void setFocusOnSearch(JTextField field) {
        bind(KeyEvent.VK_F3, 0, () -> {
            field.requestFocusInWindow();
            field.selectAll();
        });
    }

    /** F4 moves to the table and selects its first row when none is. */
    public void setFocusOnTable(JTable table) {
        bind(KeyEvent.VK_F4, 0, () -> {
            table.requestFocusInWindow();
            if (table.getSelectedRow() < 0 && table.getRowCount() > 0)
                table.setRowSelectionInterval(0, 0);
        });
    }

    /** F2 moves to the from-date of the period. */
    public void setFocusDuration(JXDatePicker picker) {
        bind(KeyEvent.VK_F2, 0, () -> picker.getEditor().requestFocusInWindow());
    }

    /** F5 = reload */
    public void setF5(Runnable action) {
        bind(KeyEvent.VK_F5, 0, action);
    }

    /** CTRL+P = print */
    public void setCTRL_P(Runnable action) {
        bind(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK, action);
    }

    /** CTRL+E = export */
    public void setCTRL_E(Runnable action) {
        bind(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK, action);
    }

    private void bind(int key, int modifiers, Runnable action) {
        KeyStroke ks = KeyStroke.getKeyStroke(key, modifiers);
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, ks.toString());
        root.getActionMap().put(ks.toString(), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
    }

    private final JRootPane root;
}
