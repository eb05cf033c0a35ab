// Replaces the outside library app.ui (dialogs): ticks which filter keys are active.
package app.ui.dialogs;

import app.ui.builder.LayoutBuilder;

import com.peasx.desktop.utils.xtra.FilterKey;

import java.awt.Window;
import java.util.List;
import java.util.function.IntConsumer;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

/** One check box per key; a tick sets the key's isActive and calls back with its index. */
public class FilterSelector extends JDialog {

    public FilterSelector(Window owner, List<FilterKey> keys, IntConsumer onChange) {
        super(owner, "FILTER");
        LayoutBuilder lb = new LayoutBuilder(getContentPane(), "insets 12, wrap 1, gap 4", "[grow]", "");
        for (int i = 0; i < keys.size(); i++) {
            FilterKey key = keys.get(i);
            int index = i;
            JCheckBox box = new JCheckBox(key.getName(), key.isActive());
            box.addActionListener(e -> {
                key.setActive(box.isSelected());
                onChange.accept(index);
            });
            lb.addComponent(box, "");
        }
        pack();
        setLocationRelativeTo(owner);
    }
}
