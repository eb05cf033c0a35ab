// Replaces the outside library app.ui (panels): the parts shared by RootPanel and RootPanelFS.
package app.ui.panels;

import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;

/** A body of header (title and close button), content, then summary and footer panes. */
class RootBase extends Card {

    RootBase() {
        body.setLayout(new BorderLayout());
        header.setLayout(new BorderLayout());
        header.setBackground(new Color(0, 102, 102));
        header.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 4));
        header.add(title, BorderLayout.CENTER);
        close.setForeground(Color.WHITE);
        close.setContentAreaFilled(false);
        close.setBorderPainted(false);
        close.setFocusable(false);
        close.addActionListener(e -> frame.doDefaultCloseAction());
        footer.bg();
        summary.bg();
        bottom.setLayout(new BorderLayout());
        body.add(header, BorderLayout.NORTH);
        body.add(content, BorderLayout.CENTER);
        body.add(bottom, BorderLayout.SOUTH);
    }

    void setHeader(String text, boolean closable) {
        title.setText(text);
        if (closable) {
            header.add(close, BorderLayout.EAST);
        }
    }

    void addFooter() {
        bottom.add(footer, BorderLayout.SOUTH);
    }

    void addSummary() {
        bottom.add(summary, BorderLayout.NORTH);
    }

    public void setHeaderText(String text) {
        title.setText(text);
    }

    public Card getConentPane() {
        return content;
    }

    public Card getFooterPane() {
        return footer;
    }

    /** The close button closes this frame. */
    public void setCloseAction(JInternalFrame frame) {
        this.frame = frame;
    }

    final Card body = new Card();
    final Card header = new Card();
    final Card content = new Card();
    final Card summary = new Card();
    final Card footer = new Card();
    final Card bottom = new Card().transparent();
    final Label title = new Label(" ").size16().bold().foreground(Color.WHITE);
    final Button close = new Button().text("X");
    private JInternalFrame frame;
}
