// Replaces the outside library app.ui (panels): a report card with a title, a value and a subtitle.
package app.ui.panels;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Label;

import java.awt.Color;

public class ValueCard extends Card {

    public ValueCard(String title, String value, String subtitle) {
        bg().bordered();
        l_value.setText(value);
        l_subtitle.setText(subtitle);
        new LayoutBuilder(this, "insets 6 12 6 12, wrap 1, gap 0", "[grow, right]", "")
                .addComponent(new Label(title).size14().foreground(Color.DARK_GRAY), "")
                .addComponent(l_value, "")
                .addComponent(l_subtitle, "");
    }

    public void setValue(String value) {
        l_value.setText(value);
    }

    public String getValue() {
        return l_value.getText();
    }

    public Label getL_value() {
        return l_value;
    }

    public Label getL_subtitle() {
        return l_subtitle;
    }

    private final Label l_value = new Label().size18().bold().primary();
    private final Label l_subtitle = new Label().size14();
}
