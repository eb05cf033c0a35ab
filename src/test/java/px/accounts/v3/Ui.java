/*
 * Drives Swing screens from the test thread, and every read or click of Swing state goes through
 * onEdt(). show() builds a new window and replaces the shared desktop, so opened() sees only the
 * frames on the latest window. waitFor() polls a condition on the event thread until a screen's
 * background load has filled it. find, button, labels and after search a component tree depth
 * first, and press() runs a key's bound action directly instead of sending a key event.
 */
package px.accounts.v3;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Shows screens on a desktop in a real window and waits for their background loads.
 */
public class Ui {

    /**
     * Set by each show(); earlier windows stay open but can no longer be reached through this
     * field.
     */
    public static JDesktopPane desktop;

    /** Opens the frame on a fresh desktop, as the start's menu does. */
    public static <T extends JInternalFrame> T show(T frame) {
        onEdt(() -> {
            JFrame window = new JFrame();
            desktop = new JDesktopPane();
            window.setContentPane(desktop);
            window.setSize(1300, 850);
            window.setVisible(true);
            // Packed before it is added, so the frame has its preferred size on the desktop.
            frame.pack();
            desktop.add(frame);
            frame.setVisible(true);
        });
        return frame;
    }

    public static void onEdt(Runnable r) {
        try {
            // invokeAndWait blocks until r has run and throws an Error when called on the event
            // thread itself. Code already inside onEdt must therefore not call onEdt, waitFor or
            // opened.
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException | InvocationTargetException e) {
            // An exception thrown inside r arrives wrapped in InvocationTargetException and is
            // rethrown here unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to 10 s for the condition, read on the event thread. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // An array because the lambda can capture only an effectively final variable, yet it must
        // pass the result back.
        boolean[] ok = { false };
        while (System.currentTimeMillis() < end) {
            onEdt(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) {
                return;
            }
            try {
                // Polling every 50 ms gives about 200 reads before the 10 s limit.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** The frames of a class open on the desktop. */
    public static <T> List<T> opened(Class<T> type) {
        List<T> list = new ArrayList<>();
        onEdt(() -> {
            for (JInternalFrame f : desktop.getAllFrames()) {
                if (type.isInstance(f)) {
                    list.add(type.cast(f));
                }
            }
        });
        return list;
    }

    /** The live threads of the executors that the screens create, which are named pool-N-thread-M. */
    public static long poolThreads() {
        // Counts by name only, so any thread whose name starts with pool- is included.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    /** The first component of a class inside a container, depth first. */
    public static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            // A child is tested before its own children are searched, and the root itself is never
            // tested.
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs what the key is bound to while c has the focus, as the key pressed there would. */
    public static void press(JComponent c, int keyCode, int modifiers) {
        KeyStroke ks = KeyStroke.getKeyStroke(keyCode, modifiers);
        // Only the WHEN_FOCUSED map is read, so a key bound through an ancestor's or the window's
        // map gives the AssertionError below. Callers run this on the event thread.
        Action action = c.getActionMap().get(c.getInputMap(JComponent.WHEN_FOCUSED).get(ks));
        if (action == null) {
            throw new AssertionError("no action for " + ks);
        }
        action.actionPerformed(new java.awt.event.ActionEvent(c, java.awt.event.ActionEvent.ACTION_PERFORMED, ""));
    }

    /** The button showing this text. */
    public static AbstractButton button(Container root, String text) {
        for (Component c : all(root)) {
            // The text must match exactly, case included, and the first match in depth-first order
            // is returned.
            if (c instanceof AbstractButton b && text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The text of the label that follows the label showing caption, as a total follows its caption. */
    public static String after(Container root, String caption) {
        List<String> labels = labels(root);
        int i = labels.indexOf(caption);
        // Fails when the caption is absent or is the last label. For labels [Total, 500.00],
        // after(root, "Total") returns "500.00"; only the first label with the caption counts.
        if (i < 0 || i == labels.size() - 1) {
            throw new AssertionError("no label " + caption);
        }
        return labels.get(i + 1);
    }

    /** The texts of the labels, depth first. */
    public static List<String> labels(Container root) {
        List<String> labels = new ArrayList<>();
        for (Component c : all(root)) {
            if (c instanceof JLabel l) {
                // A label with no text adds null, which keeps the positions aligned for after().
                labels.add(l.getText());
            }
        }
        return labels;
    }

    private static List<Component> all(Container root) {
        List<Component> list = new ArrayList<>();
        for (Component c : root.getComponents()) {
            // Pre-order: each component comes before everything inside it.
            list.add(c);
            if (c instanceof Container) {
                list.addAll(all((Container) c));
            }
        }
        return list;
    }
}
