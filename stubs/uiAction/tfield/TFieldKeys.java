// Replaces the outside library uiAction (tfield): key actions of a text field.
package uiAction.tfield;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class TFieldKeys {

    public TFieldKeys(JTextField field) {
        this.field = field;
    }

    /** UP arrow goes back to prev. */
    public void setUP(JComponent prev) {
        bind(KeyEvent.VK_UP, "moveUp", prev::requestFocusInWindow);
    }

    /** ENTER runs action. */
    public void setENTER(Runnable action) {
        bind(KeyEvent.VK_ENTER, "moveNext", action);
    }

    private void bind(int key, String name, Runnable task) {
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), name);
        field.getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                task.run();
            }
        });
    }

    private final JTextField field;
}
