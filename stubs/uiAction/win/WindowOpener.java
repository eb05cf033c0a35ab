// Replaces the outside library uiAction (win): opens an internal frame on the opener's desktop.
package uiAction.win;

import app.ui.panels.RootPanelFS;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class WindowOpener {

    public WindowOpener(JInternalFrame frame) {
        this.frame = frame;
    }

    /** Shows child in the middle of the desktop; a full-size screen (RootPanelFS) fills it. */
    public void Open(JInternalFrame child) {
        open(child, false);
    }

    /** Shows child centred across, a little below the opener's top, as far as the desktop's height allows. */
    public void OpenDown(JInternalFrame child) {
        open(child, true);
    }

    private void open(JInternalFrame child, boolean down) {
        JDesktopPane desk = frame.getDesktopPane();
        RootPanelFS.size(child, desk);
        desk.add(child);
        int y = down ? frame.getY() + 30 : (desk.getHeight() - child.getHeight()) / 2;
        child.setLocation(Math.max(0, (desk.getWidth() - child.getWidth()) / 2), Math.max(0, Math.min(y, desk.getHeight() - child.getHeight())));
        child.setVisible(true);
        child.moveToFront();
        try {
            child.setSelected(true);
        } catch (PropertyVetoException e) {
            // the child refused the selection; it stays open without the focus
        }
    }

    private final JInternalFrame frame;
}
