// Replaces the outside library uistyle (dialog.ui): a wait message laid over an internal frame.
package uistyle.dialog.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Uses the frame's glass pane, which also keeps mouse clicks off the frame while shown. */
public class InfoLayer {

    /** Callers pass false for closable: only hideLayer removes the message. */
    public InfoLayer(JInternalFrame frame, boolean closable) {
        this.frame = frame;
    }

    /** Shows text over the frame. */
    public InfoLayer build(String text) {
        JPanel glass = new JPanel(new GridBagLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        glass.setOpaque(false);
        glass.setBackground(new Color(255, 255, 255, 170));
        glass.addMouseListener(new MouseAdapter() {});
        label.setFont(label.getFont().deriveFont(Font.BOLD, 18f));
        glass.add(label);
        frame.setGlassPane(glass);
        setMessage(text);
        return this;
    }

    /** Changes the text and shows the layer again if it was hidden. */
    public void setMessage(String text) {
        label.setText(text);
        frame.getGlassPane().setVisible(true);
    }

    public void hideLayer() {
        frame.getGlassPane().setVisible(false);
    }

    private final JInternalFrame frame;
    private final JLabel label = new JLabel();
}
