// Replaces the outside library uiAction (table): keys pressed on a table run the screen's actions.
package uiAction.table;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/** The bindings apply while the table has the focus and replace the table's own (e.g. ENTER to the next row). */
public class TableKeysAction {

    public TableKeysAction(JTable table) {
        this.table = table;
    }

    public void onENTER(Runnable action) {
        bind(KeyEvent.VK_ENTER, 0, action);
    }

    public void onEnter(Runnable action) {
        onENTER(action);
    }

    public void onCtrlEnter(Runnable action) {
        bind(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK, action);
    }

    public void onDELETE(Runnable action) {
        bind(KeyEvent.VK_DELETE, 0, action);
    }

    public void onJ(Runnable action) {
        bind(KeyEvent.VK_J, 0, action);
    }

    public void onM(Runnable action) {
        bind(KeyEvent.VK_M, 0, action);
    }

    public void onU(Runnable action) {
        bind(KeyEvent.VK_U, 0, action);
    }

    private void bind(int key, int modifiers, Runnable action) {
        KeyStroke ks = KeyStroke.getKeyStroke(key, modifiers);
        table.getInputMap(JComponent.WHEN_FOCUSED).put(ks, ks.toString());
        table.getActionMap().put(ks.toString(), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
    }

    private final JTable table;
}
