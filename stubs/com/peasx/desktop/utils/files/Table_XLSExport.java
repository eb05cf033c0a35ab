// Replaces the outside library com.peasx.desktop (utils.files): saves chosen columns of a table to an Excel file.
package com.peasx.desktop.utils.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.swing.JTable;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Table_XLSExport extends FileExport {

    /** headers[i] heads model column cols[i]; the rows are the ones the table shows, in its order. */
    public Table_XLSExport(JTable table, String[] headers, int[] cols) {
        super("EXPORT TO EXCEL", table.getRowCount() + " rows, " + cols.length + " columns", "export.xlsx", ".xlsx");
        this.table = table;
        this.headers = headers;
        this.cols = cols;
    }

    /** One header row, then one row of cell texts for each shown row. */
    @Override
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
}
