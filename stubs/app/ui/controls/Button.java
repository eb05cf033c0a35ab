// Replaces the outside library app.ui (controls): a button with chained look setters.
package app.ui.controls;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class Button extends JButton {

    public Button text(String text) {
        setText(text);
        return this;
    }

    public Button bordered() {
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(0, 102, 102)),
                BorderFactory.createEmptyBorder(5, 12, 5, 12)));
        return this;
    }
}
