// Replaces the outside library app.ui (controls): a plain panel with a few looks.
package app.ui.controls;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Card extends JPanel {

    public Card() {
        setBackground(Color.WHITE);
    }

    /** A light fill that stands out on a white pane. */
    public Card bg() {
        setBackground(new Color(243, 245, 247));
        return this;
    }

    public Card bordered() {
        setBorder(BorderFactory.createLineBorder(new Color(200, 205, 210)));
        return this;
    }

    public Card transparent() {
        setOpaque(false);
        return this;
    }
}
