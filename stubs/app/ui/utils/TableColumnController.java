// Replaces the outside library app.ui (utils): lets the user pick a table's shown columns.
package app.ui.utils;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;

import com.peasx.desktop.conf.Application;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;

/**
 * One check box per column that is not locked. SAVE writes the ticked column indexes to the
 * settings file `name` (a JSON array such as [1,2,5]), runs the callback and closes.
 */
public class TableColumnController extends JInternalFrame {

    public TableColumnController(List<TableColumnCtrl> cols, String name, Runnable onSave) {
        super("COLUMN CONTROL", false, true);
        LayoutBuilder lb = new LayoutBuilder(getContentPane(), "insets 12, wrap 1, gap 4", "[220]", "");
        boolean[] shown = shown(name, cols);
        List<JCheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < cols.size(); i++) {
            JCheckBox box = new JCheckBox(cols.get(i).title, shown[i]);
            boxes.add(box);
            if (!cols.get(i).locked) {
                lb.addComponent(box, "");
            }
        }
        Button save = new Button().text("SAVE").bordered();
        lb.addComponent(save, "growx, gaptop 8");
        save.addActionListener(e -> {
            List<String> ticked = new ArrayList<>();
            for (int i = 0; i < cols.size(); i++) {
                if (boxes.get(i).isSelected()) {
                    ticked.add("" + cols.get(i).index);
                }
            }
            try {
                Files.writeString(file(name).toPath(), "[" + String.join(",", ticked) + "]");
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            onSave.run();
            doDefaultCloseAction();
        });
        pack();
    }

    /** Whether each column is shown: the saved choice, else (and always when locked) its own. */
    public static boolean[] shown(String name, List<TableColumnCtrl> cols) {
        Set<Integer> saved = null;
        File f = file(name);
        if (f.exists()) {
            saved = new HashSet<>();
            try {
                for (String s : Files.readString(f.toPath()).replaceAll("[\\[\\]\\s]", "").split(",")) {
                    if (!s.isEmpty()) {
                        saved.add(Integer.parseInt(s));
                    }
                }
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        boolean[] shown = new boolean[cols.size()];
        for (int i = 0; i < shown.length; i++) {
            TableColumnCtrl c = cols.get(i);
            shown[i] = saved == null || c.locked ? c.shown.equals("Y") : saved.contains(c.index);
        }
        return shown;
    }

    private static File file(String name) {
        return new File(Application.settingsDir(), name);
    }
}
