// Replaces the outside library app.ui (panels): the search card and action pane of the report panels.
package app.ui.panels;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.TextField;

import java.awt.Color;
import java.awt.Component;

import org.jdesktop.swingx.prompt.PromptSupport;

/** Top row: the search card, then the given cards. Below: the action pane across. */
class ReportBase extends Card {

    void search(String title, String hint) {
        PromptSupport.setPrompt(hint, searchField);
        new LayoutBuilder(searchCard.bg().bordered(), "insets 6 12 6 12, wrap 1, gap 2", "[grow]", "")
                .addComponent(new Label(title).size14().foreground(Color.DARK_GRAY), "")
                .addComponent(searchField, "growx");
    }

    void arrange(Component... cards) {
        LayoutBuilder lb = new LayoutBuilder(this, "insets 6 12 0 12, gap 12", "[grow]", "[][]")
                .addComponent(searchCard, "grow");
        for (Component c : cards) {
            lb.addComponent(c, "grow");
        }
        lb.addComponent(actionPane.bg(), "newline, span, growx");
    }

    public TextField getSearchField() {
        return searchField;
    }

    public Card getActionPane() {
        return actionPane;
    }

    final TextField searchField = new TextField().textType();
    final Card searchCard = new Card();
    final Card actionPane = new Card();
}
