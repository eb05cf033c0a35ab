/*
 * Shows one ledger's statement month by month in an internal window. A background load fetches the
 * rows for the ledger id and fills a six-column table, where each row's opening is the previous
 * row's balance. The same load sets the debit and credit totals and the opening and closing
 * figures in the footer. The constructor builds every widget before it loads or wires actions,
 * because loadStatement and setActions read the table, labels and panels that initComponents
 * creates. statementData keeps the last loaded rows, and Enter hands the chosen row's date and due
 * date to the subclass through onEnter.
 */
package px.accounts.v3ui.account.stmts;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import px.accounts.v3.db.account.LedgerStmtMonthly;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Accounts;
import px.accounts.v3.models.Ledgers;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

/**
 * A subclass decides what pressing Enter on a month row does by implementing onEnter.
 */
public abstract class LedgerStatement_Monthly extends JInternalFrame {

	private RootPanelFS root;
	private Card contentPane, actionPanel, footerPanel;
	private ReportPanel1 rptPanel;
	private TablePanel tblPanel;
	private Label L_Opening, L_Debit, L_Credit, L_Closing, L_LedgerName;
	private Button btnPrint, btnExport, btnChangeYear, btnShowGraph;

	/**
	 * A value of zero makes loadStatement return at once, so the table stays empty.
	 */
	private long ledgerId;
	/**
	 * Built once for this ledger id and reused by every reload, including F5.
	 */
	private LedgerStmtMonthly loader;

	public LedgerStatement_Monthly(long ledgerId) {
		this.ledgerId = ledgerId;
		loader = new LedgerStmtMonthly(ledgerId);
		// Widgets must exist before loadDef, since the load result and the key bindings both touch
		// them.
		initComponents();
		loadDef();
	}

	private void loadDef() {
		loadStatement();
		setActions();
	}

	/**
	 * Gets the long date and ref due date of the Accounts row under Enter, taken from
	 * statementData at the model row.
	 */
	public abstract void onEnter(long longDate, long refDueDate);

	private void setActions() {
		btnChangeYear.addActionListener(e -> {
		});
		btnShowGraph.addActionListener(e -> {
		});
		btnPrint.addActionListener(e -> {
			print();
		});
		btnExport.addActionListener(e -> {
			exportXls();
		});

		// Typing in the search field filters the table's rows, so a view row index can differ from
		// its model row index.
		new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), 0);

		WinKeysAction wKey = new WinKeysAction(this);
		wKey.setFocusOnTable(tblPanel.getTable());
		wKey.setFocusOnSearch(rptPanel.getSearchField());
		// F5 starts a fresh background load; on success its rows replace the table contents.
		wKey.setF5(() -> loadStatement());

		TableKeysAction tKey = new TableKeysAction(tblPanel.getTable());
		tKey.onENTER(() -> {
			int row = tblPanel.getTable().getSelectedRow();
			// Covers no selection (-1) and an empty statementData before the first load finishes.
			// The selected view row, which the search may filter, is converted to its model row,
			// the index into statementData.
			if (row < 0 || row >= statementData.size()) {
				return;
			}
			Accounts acc = statementData.get(tblPanel.getTable().convertRowIndexToModel(row));
			onEnter(acc.getLongdate(), acc.getRefDueDate());
		});
	}

	public void loadStatement() {

		if (ledgerId == 0) {
			return;
		}
		SwingWorker<ArrayList<Accounts>, Void> task = new SwingWorker<ArrayList<Accounts>, Void>() {
			@Override
			protected ArrayList<Accounts> doInBackground() throws Exception {
				// Runs off the Swing event thread, so a slow query does not freeze the window.
				return loader.getMonthlyStatement();
			}

			@Override
			protected void done() {
				try {
					// done runs on the event thread, where the table and labels may be changed;
					// get rethrows any failure from doInBackground as ExecutionException.
					statementData = get();
					setTableItems(statementData);
					// The ledger name comes from a second worker that starts only after the rows
					// are shown.
					setLedgerName();
				} catch (InterruptedException | ExecutionException e) {
					// On failure the error is shown, and the table keeps its previous rows.
					JOptionPane.showMessageDialog(null, e.getMessage());
				}

			}
		};
		task.execute();

	}

	/**
	 * Clears the model and adds one row per Accounts, each row's opening being the previous row's
	 * balance and Cr/Dr; for example, if row 0 ends at 500.00 Dr, row 1 shows "500.00 Dr" as its
	 * opening, while row 0's opening cell is blank.
	 */
	private void setTableItems(ArrayList<Accounts> list) {
		DefaultTableModel model = tblPanel.getTblModel();
		model.setRowCount(0);

		double totalDebit = 0.00;
		double totalCredit = 0.00;

		for (int i = 0; i < list.size(); i++) {
			Accounts acc = list.get(i);
			String openingStr = "";
			if (i > 0) {
				Accounts prev = list.get(i - 1);
				openingStr = Decimals.get2(prev.getBalance()) + " " + prev.getCrDr();
			}

			model.addRow(new Object[] { acc.getParticulars(), openingStr, Decimals.get2(acc.getDebit(), true),
					Decimals.get2(acc.getCredit(), true),
					acc.getCrDr(), Decimals.get2(acc.getBalance()) });

			// Rows of voucher type "OPP. BALANCE" appear in the table but stay out of the totals;
			// with such a row debiting 1000 and a month row debiting 200, L_Debit shows 200.00.
			if (!acc.getVoucherType().equals("OPP. BALANCE")) {
				totalDebit += acc.getDebit();
				totalCredit += acc.getCredit();

			}

		}

		L_Debit.setText(Decimals.get2(totalDebit));
		L_Credit.setText(Decimals.get2(totalCredit));
		// With an empty list, debit and credit reset to 0.00 while opening, closing and the
		// balance value keep their earlier text.
		if (!list.isEmpty()) {
			// The footer opening uses the first row's balance, and the closing uses the last row's
			// balance.
			Accounts opening = list.get(0);
			Accounts closing = list.get(list.size() - 1);
			L_Opening.setText(Decimals.get2(opening.getBalance()) + " " + opening.getCrDr());
			L_Closing.setText(Decimals.get2(closing.getBalance()) + " " + closing.getCrDr());
			rptPanel.setValue(Decimals.get2(closing.getBalance()) + " " + closing.getCrDr());
		}

	}

	private void initComponents() {
		root = new RootPanelFS().header("MONTHLY SUMMARY").withFooter().get();
		root.setCloseAction(this);
		setContentPane(root);
		contentPane = root.getConentPane();
		footerPanel = root.getFooterPane();

		rptPanel = new ReportPanel1().setSearchPanel("SEARCH", " Search Month")
				.setValuePanel("Balance", "0.00").get();
		actionPanel = rptPanel.getActionPane();

		L_LedgerName = new Label(" ").size16().bold();
		btnChangeYear = new Button().text("CHANGE YEAR").bordered();
		btnShowGraph = new Button().text("SHOW GRAPH").bordered();

		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][]", "[]")
				.addComponent(L_LedgerName, "growx").addComponent(btnChangeYear, "").addComponent(btnShowGraph, "");

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		// The column order here must match the Object array built in setTableItems, since both
		// address cells by index.
		cols.add(new TableColumnCtrl(0, "PARTICULARS", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(1, "OPENING", "Y", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(2, "DEBIT", "Y", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(3, "CREDIT", "Y", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(4, "CR/DR", "Y", false, 60, 60, 60));
		cols.add(new TableColumnCtrl(5, "BALANCE", "Y", false, 150, 150, 150));

		tblPanel = new TablePanel().setTable("LedgerStmtMonthly", cols).get();
		
		// The amount columns 1, 2, 3 and 5 align right, and the Cr/Dr column 4 is centred.
		tblPanel.getTblStyle().setCellRight(new int[] { 1, 2, 3, 5 });
		tblPanel.getTblStyle().setCellCenter(4);

		L_Opening = new Label("0.00").size18().bold().foreground(new Color(0, 102, 102));
		L_Debit = new Label("0.00").size18().bold().foreground(new Color(0, 102, 0));
		L_Credit = new Label("0.00").size18().bold().foreground(new Color(153, 0, 0));
		L_Closing = new Label("0.00").size18().bold().foreground(new Color(0, 51, 153));

		Card footerSummary = new Card().transparent();

		// Four equal growing cells, each holding a caption and its value side by side through
		// split 2.
		new LayoutBuilder(footerSummary, "insets 0", "[grow, center][grow, center][grow, center][grow, center]", "[]")

				.addComponent(new Label("OPENING :").size16().bold(), "split 2, left")
				.addComponent(L_Opening, "")

				.addComponent(new Label("DEBIT :").size16().bold(), "split 2, left")
				.addComponent(L_Debit, "")

				.addComponent(new Label("CREDIT :").size16().bold(), "split 2, left")
				.addComponent(L_Credit, "")

				.addComponent(new Label("CLOSING :").size16().bold(), "split 2, left")
				.addComponent(L_Closing, "");

		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();

		new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[grow][][]", "[][][]")
				.addComponent(footerSummary, "span 3, growx, wrap")
				.addComponent(new JSeparator(), "span 3, growx, wrap")

				.addComponent(new Label("ENTER = SHOW DETAIL").size14().foreground(Color.DARK_GRAY), "aligny center")
				.addComponent(btnPrint, "aligny center").addComponent(btnExport, "aligny center");

		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
				.addComponent(rptPanel, "growx").addComponent(tblPanel, "grow, push");
	}

	public long getLedgerId() {
		return ledgerId;
	}

	private void print() {
		// The print parameters carry the footer texts as currently shown, so printing reflects the
		// last completed load.
		Map hm = new HashMap();
		hm.put("LEDGER_NAME", L_LedgerName.getText());
		hm.put("OPENING", "" + L_Opening.getText());
		hm.put("DEBIT_TOTAL", "" + L_Debit.getText());
		hm.put("CREDIT_TOTAL", "" + L_Credit.getText());
		hm.put("BALANCE_TOTAL", "" + L_Closing.getText());

		// Maps each header to its position, for example "DEBIT" to "COLUMN_2".
		for (int i = 0; i < tblPanel.getTable().getColumnCount(); i++) {
			hm.put(tblPanel.getTable().getColumnName(i), "COLUMN_" + i);
		}

		String fileName = "ledger_statement_monthly.jasper";

		Print_JTable pt = new Print_JTable("ledger_statement_monthly", fileName, hm, tblPanel.getTable());
		new WindowOpener(this).OpenDown(pt);
	}
	
	private void exportXls() {
		// Headers and column numbers come from the table style, so the export follows the
		// configured columns.
		String[] headers = tblPanel.getTblStyle().getColNames();
		int[] cols = tblPanel.getTblStyle().getColNos();
		Table_XLSExport export = new Table_XLSExport(tblPanel.getTable(), headers, cols);
		new WindowOpener(this).OpenDown(export);

	}

	/**
	 * Each successful load replaces this list as a whole rather than changing it in place.
	 */
	private ArrayList<Accounts> statementData = new ArrayList<>();

	private void setLedgerName() {

		SwingWorker<Ledgers, Void> task = new SwingWorker<Ledgers, Void>() {
			@Override
			protected Ledgers doInBackground() throws Exception {
				// Looks up the ledger by the same id that the statement was loaded for.
				return new LedgerLoader().getLedger(ledgerId);
			}

			@Override
			protected void done() {
				try {

					Ledgers ledger = get();
					L_LedgerName.setText(ledger.getLedgerName());

				} catch (InterruptedException | ExecutionException ex) {
					// A failure is only printed, so the name label keeps its previous text, which
					// starts as a single space.
					System.out.println(ex.toString());
				}
			}
		};
		task.execute();
	}
}
