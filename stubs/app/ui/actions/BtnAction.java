// Replaces the outside library app.ui (actions): one action for a button's click and ENTER key.
package app.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.KeyStroke;

public class BtnAction {

    public BtnAction(JButton button) {
        this.button = button;
    }

    public void onAction(Runnable action) {
        button.addActionListener(e -> action.run());
        button.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "btnAction");
        button.getActionMap().put("btnAction", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
    }

    private final JButton button;
}
