// Replaces the outside library com.peasx.desktop (print.preview): a plain stand-in for the report print preview; no .jasper file is read.
package com.peasx.desktop.print.preview.ui;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

public class Print_JTable extends JInternalFrame {

    public Print_JTable(String jasperFileName, Map<String, String> params, JTable table) {
        this(jasperFileName, jasperFileName, params, table);
    }

    /**
     * Shows the title, the parameter values (the "COLUMN_n" values of the column keys left out)
     * and a copy of the table's shown rows and columns. jasperFileName is not used.
     */
    public Print_JTable(String title, String jasperFileName, Map<String, String> params, JTable table) {
        super(title, true, true, true);

        JTextArea values = new JTextArea();
        values.setEditable(false);
        for (Map.Entry<String, String> p : new TreeMap<>(params).entrySet()) {
            String value = String.valueOf(p.getValue());
            if (!value.startsWith("COLUMN_")) {
                values.append(p.getKey() + " : " + value + "\n");
            }
        }

        // Columns of zero width are hidden in the table, so the copy leaves them out.
        Vector<String> headers = new Vector<>();
        Vector<Integer> shown = new Vector<>();
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (table.getColumnModel().getColumn(c).getWidth() > 0) {
                headers.add(table.getColumnName(c));
                shown.add(c);
            }
        }
        Vector<Vector<Object>> rows = new Vector<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            Vector<Object> row = new Vector<>();
            for (int c : shown) {
                row.add(table.getValueAt(r, c));
            }
            rows.add(row);
        }
        JTable copy = new JTable(new DefaultTableModel(rows, headers) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });

        JButton btnPrint = new JButton("PRINT");
        btnPrint.addActionListener(e -> {
            try {
                copy.print();
            } catch (PrinterException ex) {
                JOptionPane.showMessageDialog(this, "Not printed: " + ex.getMessage());
            }
        });

        JPanel top = new JPanel(new BorderLayout(6, 6));
        top.add(new JLabel(title), BorderLayout.NORTH);
        top.add(values, BorderLayout.CENTER);
        JPanel pane = new JPanel(new BorderLayout(8, 8));
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pane.add(top, BorderLayout.NORTH);
        pane.add(new JScrollPane(copy), BorderLayout.CENTER);
        pane.add(btnPrint, BorderLayout.SOUTH);
        setContentPane(pane);
        setSize(900, 600);
    }
}
