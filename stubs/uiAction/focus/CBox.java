// Replaces the outside library uiAction (focus): ENTER on a combo box moves to the next field.
package uiAction.focus;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class CBox {

    public CBox(JComboBox<?> combo) {
        this.combo = combo;
    }

    public void moveTo(JComponent next) {
        moveTo(next, () -> {});
    }

    /**
     * The combo's own "enterPressed" action (it closes the popup and takes the highlighted item)
     * runs first, then action, then the focus moves to next. The look and feel calls this action
     * both for ENTER on the combo and for ENTER in the editor of an editable combo.
     */
    public void moveTo(JComponent next, Runnable action) {
        Action enter = combo.getActionMap().get("enterPressed");
        combo.getActionMap().put("enterPressed", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (enter != null)
                    enter.actionPerformed(e);
                action.run();
                next.requestFocusInWindow();
            }
        });
    }

    private final JComboBox<?> combo;
}
