// Replaces the outside library app.ui (builder): fills a container through MigLayout.
package app.ui.builder;

import app.ui.controls.Label;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/** Every string is a MigLayout constraint. */
public class LayoutBuilder {

    public LayoutBuilder(Container container, String layout, String columns, String rows) {
        this.container = container;
        container.setLayout(new MigLayout(layout, columns, rows));
    }

    public LayoutBuilder addComponent(Component comp, String constraint) {
        container.add(comp, constraint);
        return this;
    }

    /** A caption and its field, one cell each. */
    public LayoutBuilder addField(String label, Component comp) {
        return addField(new Label(label).fieldLabel(), comp);
    }

    public LayoutBuilder addField(JLabel label, Component comp) {
        return addComponent(label, "").addComponent(comp, "growx");
    }

    public LayoutBuilder addFieldSpan3(String label, Component comp) {
        return addComponent(new Label(label).fieldLabel(), "").addComponent(comp, "growx, span 3");
    }

    public LayoutBuilder addFieldSpan5(String label, Component comp) {
        return addComponent(new Label(label).fieldLabel(), "").addComponent(comp, "growx, span 5");
    }

    private final Container container;
}
