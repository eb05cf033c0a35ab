// Replaces the outside library app.ui (controls): a label with chained look setters.
package app.ui.controls;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class Label extends JLabel {

    public Label() {
    }

    public Label(String text) {
        super(text);
    }

    public Label text(String text) {
        setText(text);
        return this;
    }

    public Label size14() {
        return size(14);
    }

    public Label size16() {
        return size(16);
    }

    public Label size18() {
        return size(18);
    }

    public Label bold() {
        setFont(getFont().deriveFont(Font.BOLD));
        return this;
    }

    public Label foreground(Color color) {
        setForeground(color);
        return this;
    }

    public Label color(Color color) {
        return foreground(color);
    }

    public Label right() {
        setHorizontalAlignment(RIGHT);
        return this;
    }

    /** The caption in front of a form field. */
    public Label fieldLabel() {
        return size(14).foreground(Color.DARK_GRAY);
    }

    /** Key hints in a footer. */
    public Label footerLabel() {
        return size(14).bold();
    }

    /** Captions and totals in an action or summary bar. */
    public Label actionLabel() {
        return size(16).bold();
    }

    /** The main colour, for values. */
    public Label primary() {
        return foreground(new Color(0, 102, 102));
    }

    public Label subtitle2() {
        return size(15).foreground(Color.DARK_GRAY);
    }

    private Label size(float size) {
        setFont(getFont().deriveFont(size));
        return this;
    }
}
