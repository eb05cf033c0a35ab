// Replaces the outside library app.ui (panels): a full-size body with header, summary and footer.
package app.ui.panels;

import app.ui.controls.Card;

import java.awt.BorderLayout;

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
}
