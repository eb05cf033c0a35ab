// Replaces the outside library app.ui (panels): a full-size body with header, summary and footer.
package app.ui.panels;

import app.ui.controls.Card;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class RootPanelFS extends RootBase {

    public RootPanelFS() {
        setLayout(new BorderLayout());
        add(body, BorderLayout.CENTER);
    }

    public RootPanelFS header(String text) {
        setHeader(text, true);
        return this;
    }

    public RootPanelFS withFooter() {
        addFooter();
        return this;
    }

    public RootPanelFS withSummary() {
        addSummary();
        return this;
    }

    public RootPanelFS get() {
        return this;
    }

    public Card getSummaryPane() {
        return summary;
    }

    /**
     * Sizes a frame about to open on the desktop: one whose content is a full-size root panel, as
     * its content pane or alone in it, to the desktop's size; another to its packed size unless it
     * has a size already.
     */
    public static void size(JInternalFrame frame, JDesktopPane desk) {
        Container c = frame.getContentPane();
        if (c instanceof RootPanelFS || c.getComponentCount() == 1 && c.getComponent(0) instanceof RootPanelFS)
            frame.setSize(desk.getSize());
        else if (frame.getWidth() == 0)
            frame.pack();
    }
}
