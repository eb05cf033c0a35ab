// Replaces the outside library com.peasx.desktop (utils.files): saves a report's values and a table's shown rows to a PDF file.
package com.peasx.desktop.utils.files;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class Table_PDFExport extends JInternalFrame {

    /** reportFile only names the PDF (its base name); no report file is read. */
    public Table_PDFExport(JTable table, String reportFile, Map<String, String> params) {
        super("EXPORT TO PDF", true, true);
        this.table = table;
        this.params = params;
        this.fileName = new File(reportFile).getName().replaceFirst("\\.jasper$", "") + ".pdf";

        JButton btnSave = new JButton("SAVE AS .PDF");
        btnSave.addActionListener(e -> save());
        JPanel pane = new JPanel(new BorderLayout(10, 10));
        pane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        pane.add(new JLabel(table.getRowCount() + " rows"), BorderLayout.NORTH);
        pane.add(status, BorderLayout.CENTER);
        pane.add(btnSave, BorderLayout.SOUTH);
        setContentPane(pane);
        pack();
    }

    private void save() {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(fileName));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        if (!file.getName().toLowerCase().endsWith(".pdf")) {
            file = new File(file.getPath() + ".pdf");
        }
        try {
            write(file);
            status.setText("Saved " + file);
        } catch (Exception ex) {
            status.setText("Not saved: " + ex.getMessage());
        }
    }

    /** The parameters (not the COLUMN_n keys), then the table's shown rows under its headers. */
    void write(File file) throws Exception {
        Document doc = new Document(PageSize.A4.rotate());
        try (FileOutputStream out = new FileOutputStream(file)) {
            PdfWriter.getInstance(doc, out);
            doc.open();
            Font font = new Font(Font.HELVETICA, 8);
            Font bold = new Font(Font.HELVETICA, 8, Font.BOLD);
            for (Map.Entry<String, String> p : new TreeMap<>(params).entrySet()) {
                String value = String.valueOf(p.getValue());
                if (!value.startsWith("COLUMN_")) {
                    doc.add(new Paragraph(p.getKey().replace('_', ' ') + " : " + value, font));
                }
            }
            // Columns of zero width are hidden in the table, so they are left out here too.
            List<Integer> shown = new ArrayList<>();
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (table.getColumnModel().getColumn(c).getWidth() > 0) {
                    shown.add(c);
                }
            }
            PdfPTable grid = new PdfPTable(shown.size());
            grid.setWidthPercentage(100);
            grid.setSpacingBefore(8);
            grid.setHeaderRows(1);
            for (int c : shown) {
                grid.addCell(new Phrase(table.getColumnName(c), bold));
            }
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c : shown) {
                    Object value = table.getValueAt(r, c);
                    grid.addCell(new Phrase(value == null ? "" : value.toString(), font));
                }
            }
            doc.add(grid);
            doc.close();
        }
    }

    private final JTable table;
    private final Map<String, String> params;
    private final String fileName;
    private final JLabel status = new JLabel(" ");
}
