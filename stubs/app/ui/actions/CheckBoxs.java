// Replaces the outside library app.ui (actions): check boxes of which one stays ticked.
package app.ui.actions;

import java.util.function.IntConsumer;

import javax.swing.AbstractButton;

public class CheckBoxs {

    /** Ticks the first item; a click ticks only that item and calls back with its index. */
    public static void setSingleSelection(IntConsumer onSelect, AbstractButton... items) {
        for (int i = 0; i < items.length; i++) {
            int index = i;
            items[i].setSelected(i == 0);
            items[i].addActionListener(e -> {
                for (int j = 0; j < items.length; j++) {
                    items[j].setSelected(j == index);
                }
                onSelect.accept(index);
            });
        }
    }
}
