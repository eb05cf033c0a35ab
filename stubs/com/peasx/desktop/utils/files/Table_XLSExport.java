// Replaces the outside library com.peasx.desktop (utils.files): saves chosen columns of a table to an Excel file.
package com.peasx.desktop.utils.files;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Table_XLSExport extends JInternalFrame {

    /** headers[i] heads model column cols[i]; the rows are the ones the table shows, in its order. */
    public Table_XLSExport(JTable table, String[] headers, int[] cols) {
        super("EXPORT TO EXCEL", true, true);
        this.table = table;
        this.headers = headers;
        this.cols = cols;

        JButton btnSave = new JButton("SAVE AS .XLSX");
        btnSave.addActionListener(e -> save());
        JPanel pane = new JPanel(new BorderLayout(10, 10));
        pane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        pane.add(new JLabel(table.getRowCount() + " rows, " + cols.length + " columns"), BorderLayout.NORTH);
        pane.add(status, BorderLayout.CENTER);
        pane.add(btnSave, BorderLayout.SOUTH);
        setContentPane(pane);
        pack();
    }

    private void save() {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File("export.xlsx"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        if (!file.getName().toLowerCase().endsWith(".xlsx")) {
            file = new File(file.getPath() + ".xlsx");
        }
        try {
            write(file);
            status.setText("Saved " + file);
        } catch (IOException ex) {
            status.setText("Not saved: " + ex.getMessage());
        }
    }

    /** One header row, then one row of cell texts for each shown row. */
    void write(File file) throws IOException {
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("Sheet1");
            Row head = sheet.createRow(0);
            for (int c = 0; c < cols.length; c++) {
                head.createCell(c).setCellValue(headers[c]);
            }
            for (int r = 0; r < table.getRowCount(); r++) {
                Row row = sheet.createRow(r + 1);
                int modelRow = table.convertRowIndexToModel(r);
                for (int c = 0; c < cols.length; c++) {
                    Object value = table.getModel().getValueAt(modelRow, cols[c]);
                    row.createCell(c).setCellValue(value == null ? "" : value.toString());
                }
            }
            book.write(out);
        }
    }

    private final JTable table;
    private final String[] headers;
    private final int[] cols;
    private final JLabel status = new JLabel(" ");
}
