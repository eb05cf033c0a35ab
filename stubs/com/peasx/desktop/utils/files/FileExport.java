// Replaces the outside library com.peasx.desktop (utils.files): the frame both table exports share.
package com.peasx.desktop.utils.files;

import java.awt.BorderLayout;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A frame with a SAVE button: the user picks a file, which gets the extension if it lacks it, and
 * write(File) fills it; the frame tells whether it was saved.
 */
abstract class FileExport extends JInternalFrame {

    FileExport(String title, String info, String fileName, String extension) {
        super(title, true, true);
        this.fileName = fileName;
        this.extension = extension;
        JButton btnSave = new JButton("SAVE AS " + extension.toUpperCase());
        btnSave.addActionListener(e -> save());
        JPanel pane = new JPanel(new BorderLayout(10, 10));
        pane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        pane.add(new JLabel(info), BorderLayout.NORTH);
        pane.add(status, BorderLayout.CENTER);
        pane.add(btnSave, BorderLayout.SOUTH);
        setContentPane(pane);
        pack();
    }

    abstract void write(File file) throws Exception;

    private void save() {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(fileName));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        if (!file.getName().toLowerCase().endsWith(extension)) {
            file = new File(file.getPath() + extension);
        }
        try {
            write(file);
            status.setText("Saved " + file);
        } catch (Exception ex) {
            status.setText("Not saved: " + ex.getMessage());
        }
    }

    private final String fileName;
    private final String extension;
    private final JLabel status = new JLabel(" ");
}
