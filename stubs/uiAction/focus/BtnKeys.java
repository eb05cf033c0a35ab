// Replaces the outside library uiAction (focus): key moves from a button.
package uiAction.focus;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;

public class BtnKeys {

    public BtnKeys(JButton button) {
        this.button = button;
    }

    /** UP arrow on the button goes back to prev. */
    public void setUP(JComponent prev) {
        TField.bind(button, KeyEvent.VK_UP, "moveUp", prev::requestFocusInWindow);
    }

    private final JButton button;
}
