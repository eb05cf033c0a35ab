// Replaces the outside library uiAction (tfield): focus events of a text field.
package uiAction.tfield;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class TFieldFocus {

    public TFieldFocus(JTextField field) {
        this.field = field;
    }

    /** Runs action each time the field loses the focus. */
    public void onLost(Runnable action) {
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                action.run();
            }
        });
    }

    private final JTextField field;
}
