// Replaces the outside library com.peasx.desktop (utils.files): saves a report's values and a table's shown rows to a PDF file.
package com.peasx.desktop.utils.files;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JTable;

public class Table_PDFExport extends FileExport {

    /** reportFile only names the PDF (its base name); no report file is read. */
    public Table_PDFExport(JTable table, String reportFile, Map<String, String> params) {
        super("EXPORT TO PDF", table.getRowCount() + " rows",
                new File(reportFile).getName().replaceFirst("\\.jasper$", "") + ".pdf", ".pdf");
        this.table = table;
        this.params = params;
    }

    /** The parameters (not the COLUMN_n keys), then the table's shown rows under its headers. */
    @Override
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
}
