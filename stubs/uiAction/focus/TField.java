// Replaces the outside library uiAction (focus): ENTER and UP arrow move the focus between fields.
package uiAction.focus;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class TField {

    public TField(JTextField field) {
        this.field = field;
    }

    /** UP arrow in field goes back to upField. */
    public TField(JTextField field, JComponent upField) {
        this(field);
        bind(field, KeyEvent.VK_UP, "moveUp", upField::requestFocusInWindow);
    }

    /** ENTER moves the focus to next. */
    public void moveTo(JComponent next) {
        moveTo(next, () -> {});
    }

    /** ENTER runs action, then moves the focus to next. */
    public void moveTo(JComponent next, Runnable action) {
        bind(field, KeyEvent.VK_ENTER, "moveNext", () -> {
            action.run();
            next.requestFocusInWindow();
        });
    }

    /** Binds a key (no modifiers) on the focused component to a task. */
    static void bind(JComponent c, int key, String name, Runnable task) {
        c.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), name);
        c.getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                task.run();
            }
        });
    }

    private final JTextField field;
}
