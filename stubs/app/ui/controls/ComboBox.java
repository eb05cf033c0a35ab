// Replaces the outside library app.ui (controls): a combo box that hands back its selected item.
package app.ui.controls;

import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {

    public ComboBox() {
    }

    public ComboBox(E[] items) {
        super(items);
    }

    @SuppressWarnings("unchecked")
    public E selected() {
        return (E) getSelectedItem();
    }
}
