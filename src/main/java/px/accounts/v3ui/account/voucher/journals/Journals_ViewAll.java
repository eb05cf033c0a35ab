/*
 * Lists journal vouchers for a chosen period in a Swing internal frame. The constructor builds the
 * layout, then starts a load and wires the buttons and keys. A SwingWorker fetches vouchers of
 * type vchType for the report panel's period, stores them in list, and calls setTableItems, which
 * rebuilds the table rows and the cash, bank and overall totals. Each voucher fills two or three
 * rows that all carry its id in column ID, so Enter and Delete open the matching voucher for any
 * of its rows.
 */
package px.accounts.v3ui.account.voucher.journals;

import app.ui.actions.BtnAction;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.acvoucher.loader.AcVchList;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3ui.account.voucher.entr.Ac_Journal;
import px.accounts.v3ui.account.voucher.entr.VchDelete;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public class Journals_ViewAll extends JInternalFrame {

	/**
	 * loadData only schedules the worker and returns, so setActions wires the controls without
	 * waiting for the fetch to finish.
	 */
	private void loadDefault() {
		loadData();
		setActions();
	}

	private void loadData() {

		// doInBackground runs off the event thread and only reads the period and queries the
		// loader; done runs on the event thread, where the list field and the table are updated.
		SwingWorker<ArrayList<AcVoucher>, Void> task = new SwingWorker<ArrayList<AcVoucher>, Void>() {

			@Override
			protected ArrayList<AcVoucher> doInBackground() throws Exception {

				// Both values of the period array are passed as the range bounds, together with
				// vchType, so a changed date picker takes effect on the next load.
				long[] period = rptPanel.getPeriod();
				return new AcVchList().LoadListByVch(period[0], period[1], vchType);
			}

			@Override
			protected void done() {
				try {
					// get rethrows a failure from the background query; the message is shown and
					// the method returns, leaving list and the table as they were before.
					list = get();
				} catch (InterruptedException | ExecutionException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
					return;
				}
				setTableItems();

			}
		};

		// Each call starts the worker on a new single-thread executor with zero delay, shut down
		// so that its thread ends after the task.
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.schedule(task, 0, TimeUnit.MILLISECONDS);
		scheduler.shutdown();
	}

	private void setActions() {

		new BtnAction(btnView).onAction(() -> {
			loadData();
		});

		// The period is set before loadData, so the worker reads the new range. Last month works
		// the same way.
		new BtnAction(btnThisMonth).onAction(() -> {
			rptPanel.setPeriod(Duration.thisMonth());
			loadData();
		});

		new BtnAction(btnLastMonth).onAction(() -> {
			rptPanel.setPeriod(Duration.lastMonth());
			loadData();
		});

		new BtnAction(btnPrint).onAction(() -> {
			print();
		});
		new BtnAction(btnExport).onAction(() -> {
			xlsExport();
		});

		// The column controller uses the same "acc-journal-all.json" name as the table panel, and
		// its callback resets the table's columns after the settings change.
		new BtnAction(btnColumn).onAction(() -> {
			new WindowOpener(this).OpenDown(
					new TableColumnController(colCtl, "acc-journal-all.json", () -> tblGen.resetColumns()));
		});
		// Registers frame-level keys that move focus to the search field, the table or the
		// from-date picker.
		WinKeysAction actions = new WinKeysAction(this);
		actions.setFocusOnSearch(rptPanel.getSearchField());
		actions.setFocusOnTable(tblPanel.getTable());
		actions.setFocusDuration(rptPanel.getPkrFrom());

		TableKeysAction tKey = new TableKeysAction(table);

		// Every row of a voucher holds its id in column ID, so Enter on a debit, credit or tax row
		// opens the same journal.
		tKey.onEnter(() -> {
			long _id = tblPanel.getTblStyle().getLong(ID);
			new WindowOpener(this).OpenDown(new Ac_Journal(_id));
		});

		// The delete window gets the id and the selected view row; its callback reloads the whole
		// list from the loader instead of removing the rows locally.
		tKey.onDELETE(() -> {
			long _id = tblPanel.getTblStyle().getLong(ID);
			new WindowOpener(this).Open(new VchDelete(_id, table.getSelectedRow(), r -> {
				loadData();
			}));
		});

		// Filtering matches only the PARTICULARS column, which holds ledger names and tax labels,
		// so a search can show a voucher's credit row without its debit row.
		new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), PARTICULARS);

	}

	/**
	 * Runs on the event thread from done. It resets the three totals and clears the rows before
	 * the loop, so a reload never adds to the previous figures. Example: one voucher of amount 500
	 * whose credit ledger group is 16 gives cash 500.00, bank 0.00 and total 500.00.
	 */
	public void setTableItems() {

		cashTotal = BigDecimal.ZERO;
		bankTotal = BigDecimal.ZERO;
		allTotal = BigDecimal.ZERO;

		tblPanel.getTblStyle().clearRows();

		for (AcVoucher vch : list) {

			// Every voucher adds its amount to allTotal. Only credit ledger groups 16 and 13 also
			// add it to the cash or bank total; other groups count toward allTotal alone.
			allTotal = allTotal.add(new BigDecimal(vch.getAmount()));

			if (vch.getCrLedgerGroup() == 16) {
				cashTotal = cashTotal.add(new BigDecimal(vch.getAmount()));
			}
			if (vch.getCrLedgerGroup() == 13) {

				bankTotal = bankTotal.add(new BigDecimal(vch.getAmount()));
			}

			// The debit row shows the total amount, or the amount when the total is zero. For
			// example, amount 1000 with total 0 shows 1000.00, and the same amount with total 1180
			// shows 1180.00. The credit cell is left empty.
			tblPanel.getTblModel()
					.addRow(new Object[] { vch.getId(), dTimes.getStrDate(vch.getLogdate()), vch.getVoucherNo(),

							vch.getDrLedgerName(), vch.getRefType(), vch.getRefNo(), vch.getRefDate(),
							Decimals.get2(vch.getTotalAmount() == 0 ? vch.getAmount() : vch.getTotalAmount()),
							"" });

			// The credit row repeats the id, so it stays linked to its voucher, and fills only the
			// credit ledger name and the amount.
			tblPanel.getTblModel().addRow(new Object[] { vch.getId(), "", "", vch.getCrLedgerName(), "", "", "", "",
					Decimals.get2(vch.getAmount()) });

			// A third row appears only for a positive statutory ledger id. Its label is the tax
			// name, " | @", and the rate, so a rate of 18 reads "@18.00%". The tax amount goes in
			// the credit cell.
			if (vch.getStatutoryLedgerId() > 0) {

				tblPanel.getTblModel().addRow(new Object[] { vch.getId(), "", "",
						vch.getTaxName() + " | @" + Decimals.get2(vch.getTaxPercentage()) + "%", "", "", "", "",
						Decimals.get2(vch.getTaxAmount()) });

			}
		}

		// allTotal appears in both the report panel's value area and the footer label.
		rptPanel.setValueText(Decimals.get2(allTotal));

		L_cashTotal.setText(Decimals.get2(cashTotal));
		L_bankTotal.setText(Decimals.get2(bankTotal));
		L_allTotal.setText(Decimals.get2(allTotal));

		// Counts vouchers, not table rows, so three vouchers with tax rows give 3 even though up
		// to 9 rows are shown.
		L_vchCount.setText("" + list.size());

	}

	/**
	 * Header names and column numbers come from the table style, so the export follows the current
	 * column setup.
	 */
	public void xlsExport() {
		String[] header = tblPanel.getTblStyle().getColNames();
		int[] columns = tblPanel.getTblStyle().getColNos();

		Table_XLSExport export = new Table_XLSExport(table, header, columns);

		new WindowOpener(this).OpenDown(export);

	}

	/**
	 * Builds report parameters: the two dates, a title, and for each table column its name mapped
	 * to "COLUMN_" plus its view index, such as index 7 giving "COLUMN_7". Two columns with the
	 * same name would leave only the later index.
	 */
	public void print() {

		Map<String, String> hm = new HashMap<String, String>();

		hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
		hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
		hm.put("PAGE_TITLE", "JOURNAL LIST");

		for (int col = 0; col < table.getColumnCount(); col++) {
			hm.put(table.getColumnName(col), "COLUMN_" + col);

		}

		String fileName = "vch_journal_datewise.jasper";
		Print_JTable PT = new Print_JTable("vch_journal_datewise", fileName, hm, table);
		new WindowOpener(this).OpenDown(PT);

	}

	/**
	 * initUIs must run first, because loadDefault uses rptPanel, tblPanel, the table and the
	 * buttons it creates.
	 */
	public Journals_ViewAll() {

		initUIs();
		loadDefault();

	}

	protected RootPanelFS rootPanel;
	protected ReportPanel rptPanel;
	protected TablePanel tblPanel;

	protected Card contentPane;
	protected Card actionPanel;
	protected Card footerPanel;

	protected Button btnView;
	protected Button btnThisMonth;
	protected Button btnLastMonth;
	protected Button btnFilter;
	protected Button btnSort;
	protected Button btnExport;
	protected Button btnPrint;
	protected Button btnColumn;

	protected Label L_vchCount;
	protected Label L_cashTotal;
	protected Label L_bankTotal;
	protected Label L_allTotal;

	/**
	 * Creates the panels, buttons and labels, builds the table from getTColumns, then lays out the
	 * action bar, the footer and the content pane.
	 */
	private void initUIs() {

		rootPanel = new RootPanelFS().header("JOURNALS").withFooter().get();

		rptPanel = new ReportPanel(this).setSearchPanel("Search Journal", " Search [F3]").setValuePanel("0", "Total Amount")
				.build();

		contentPane = rootPanel.getConentPane();
		rootPanel.setCloseAction(this);

		actionPanel = rptPanel.getActionPane();
		footerPanel = rootPanel.getFooterPane();

		btnView = rptPanel.getBtnload();
		btnThisMonth = new Button().text("THIS MONTH").bordered();
		btnLastMonth = new Button().text("LAST MONTH").bordered();
		btnFilter = new Button().text("FILTER").bordered();
		btnSort = new Button().text("SORT").bordered();

		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();
		btnColumn = new Button().text("COLUMN CONTROL").bordered();

		L_vchCount = new Label("0").size16().bold().foreground(new Color(0, 102, 102));
		L_cashTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
		L_bankTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
		L_allTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));

		/* Table Panel */
		colCtl = getTColumns();
		// colCtl must be filled before this call, because the table's columns are built from it
		// and from the saved "acc-journal-all.json" settings.
		tblPanel = new TablePanel().setTable("acc-journal-all.json", colCtl).get();
		table = tblPanel.getTable();
		tModel = tblPanel.getTblModel();

		tblGen = tblPanel.getTblStyle();

		// DEBIT and CREDIT hold formatted amounts, so they are right-aligned.
		tblGen.setCellRight(new int[] { DEBIT, CREDIT });

		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][][]", "[]")
				.addComponent(new Label("Voucher: ").size16().bold(), "").addComponent(L_vchCount, "growx")
				.addComponent(btnThisMonth, "").addComponent(btnLastMonth, "").addComponent(btnFilter, "")
				.addComponent(btnSort, "");

		Card footerSummary = new Card().transparent();

		new LayoutBuilder(footerSummary, "insets 0", "[][grow][][grow][][grow]", "[]")
				.addComponent(new Label("CASH TOTAL :").size16().bold(), "").addComponent(L_cashTotal, "growx")
				.addComponent(new Label("BANK TOTAL :").size16().bold(), "").addComponent(L_bankTotal, "growx")
				.addComponent(new Label("TOTAL AMOUNT :").size16().bold(), "").addComponent(L_allTotal, "growx");

		// The footer has three rows: the summary card across all four columns, a separator, and
		// then the Enter hint next to the print, export and column buttons.
		new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[grow][][][]", "[][][]")
				.addComponent(footerSummary, "span 4, growx, wrap")
				.addComponent(new JSeparator(), "span 4, growx, wrap")
				.addComponent(new Label("ENTER = SHOW DETAIL").size18().foreground(Color.DARK_GRAY), "aligny center")
				.addComponent(btnPrint, "aligny center").addComponent(btnExport, "aligny center")
				.addComponent(btnColumn, "aligny center");

		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]").addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

		// A single GridBag cell with weights of 1.0 and BOTH fill makes rootPanel fill the whole
		// frame when it is resized.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		pack();

	}

	Tables tblGen;
	JXTable table;
	DefaultTableModel tModel;

	/**
	 * These are overwritten on every setTableItems call and hold the figures shown in the footer
	 * labels.
	 */
	BigDecimal bankTotal = BigDecimal.ZERO;
	BigDecimal cashTotal = BigDecimal.ZERO;
	BigDecimal allTotal = BigDecimal.ZERO;

	/**
	 * Passed to the loader on every fetch, so this frame lists only vouchers of this type.
	 */
	String vchType = "JOURNAL";
	ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
	ArrayList<AcVoucher> list = new ArrayList<>();
	DateTimes dTimes = new DateTimes();

	/**
	 * These indices match the order of the arrays in setTableItems and the entries in getTColumns;
	 * changing one requires changing all three.
	 */
	private static final int ID = 0;
	private static final int DATE = 1;
	private static final int VCH_NO = 2;
	private static final int PARTICULARS = 3;
	private static final int REF_TYPE = 4;
	private static final int REF_NO = 5;
	private static final int REF_DATE = 6;
	private static final int DEBIT = 7;
	private static final int CREDIT = 8;

	/**
	 * Only replaces the field. The table built in initUIs keeps the columns it was created with.
	 */
	public void setTColumns(ArrayList<TableColumnCtrl> cols) {
		this.colCtl = cols;
	}

	public ArrayList<TableColumnCtrl> getTColumns() {

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();

		// The ID column has zero width values and different flags, while PARTICULARS is set to 250
		// with -1 for the other two values, unlike the fixed widths of the rest.
		cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(VCH_NO, "VCH NO", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(PARTICULARS, "LEDGER A/C | PARTICULARS", "Y", false, 250, -1, -1));
		cols.add(new TableColumnCtrl(REF_TYPE, "REF TYPE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(REF_NO, "REF NO", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(REF_DATE, "REF DATE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(DEBIT, "DEBIT", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(CREDIT, "CREDIT", "Y", false, 120, 120, 120));

		return cols;
	}

}
