// Replaces the outside library app.ui (panels): a fixed-size form body with header and footer.
package app.ui.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class RootPanel extends RootBase {

    public RootPanel() {
        setOpaque(false);
        setLayout(new GridBagLayout());
    }

    /** The body's size, placed in this panel by the given constraints. */
    public RootPanel size(int width, int height, GridBagConstraints gbc) {
        body.setPreferredSize(new Dimension(width, height));
        add(body, gbc);
        return this;
    }

    public RootPanel header(String text, boolean closable) {
        setHeader(text, closable);
        return this;
    }

    public RootPanel withFooter() {
        addFooter();
        return this;
    }

    public RootPanel get() {
        return this;
    }
}
