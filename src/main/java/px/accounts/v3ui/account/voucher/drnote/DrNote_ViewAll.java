/*
 * Shows the debit-note vouchers for the period chosen in the report panel, with totals, search,
 * print, export and per-voucher open and delete. The constructor builds the widgets in initUIs,
 * then loadData fetches vouchers on a background thread. Its done() stores them in list and calls
 * setTableItems, which rebuilds the table rows and the cash, bank and overall totals. The load
 * button, the period buttons and the delete callback all go back through loadData. Each voucher
 * becomes two or three table rows that share its id, and the column constants at the end fix where
 * each value sits in a row.
 */
package px.accounts.v3ui.account.voucher.drnote;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import px.accounts.v3ui.account.voucher.entr.Ac_DebitNote;
import px.accounts.v3ui.account.voucher.entr.VchDelete;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;


public class DrNote_ViewAll extends JInternalFrame {

	protected RootPanelFS rootPanel;
	protected ReportPanel rptPanel;
	protected TablePanel tblPanel;

	protected Card contentPane ;
	protected Card actionPanel ;
	protected Card footerPanel ;

	protected Button btnView ;
	protected Button btnThisMonth ;
	protected Button btnLastMonth ;
	protected Button btnFilter ;
	protected Button btnSort ;
	protected Button btnExport ;
	protected Button btnPrint ;
	protected Button btnColumn ;

	protected Label L_vchCount ;
	protected Label L_cashTotal ;
	protected Label L_bankTotal ;
	protected Label L_allTotal ;
	Tables tblGen ;
	JXTable table ;
	DefaultTableModel tModel ;


	/**
	 * initUIs must run first, because loadData reads the period from rptPanel and setActions
	 * attaches to buttons and the table created there. Field initializers such as list, vchType
	 * and dTimes run before this body even though they are declared at the end of the class, so
	 * they are ready here.
	 */
	public DrNote_ViewAll() {
		initUIs();
		loadDefault();
	}

	private void loadDefault() {
		loadData();
		setActions();
	}
	/**
	 * Called at start-up and again from the load, period and delete actions. It returns at once,
	 * and the table changes later, when the worker finishes.
	 */
	private void loadData() {
		SwingWorker<ArrayList<AcVoucher>, Void> task = new SwingWorker<ArrayList<AcVoucher>, Void>() {

			@Override
			protected ArrayList<AcVoucher> doInBackground() throws Exception {
				long[] period = rptPanel.getPeriod() ;

				// done() replaces the whole list with this one rather than adding to it, so
				// setTableItems only ever sees one load.
				return new AcVchList().LoadListByVch(period[0], period[1], vchType) ;
			}

			@Override
			protected void done() {
				// SwingWorker runs done() on the event thread, so the table and labels are updated
				// there. A failed load is told to the user and leaves the table as it was.
				try {
					list = get();
				} catch (InterruptedException | ExecutionException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
					return;
				}
				setTableItems();
			}
		};

		// SwingWorker is a Runnable, so the executor runs doInBackground with a delay of 0. The
		// executor is shut down, so its thread ends after the task.
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.schedule(task, 0, TimeUnit.MILLISECONDS);
		scheduler.shutdown();

	}

	private void setActions() {

		// btnView is the report panel's own load button, taken from getBtnload, so it reloads with
		// whatever period the pickers currently hold.
		new BtnAction(btnView).onAction(() -> {
			loadData();
		});

		new BtnAction(btnThisMonth).onAction(()->{
			// Setting the period before loadData means the worker's getPeriod reads the new range.
			rptPanel.setPeriod(Duration.thisMonth());
			loadData();
		});
		new BtnAction(btnLastMonth).onAction(()->{
			rptPanel.setPeriod(Duration.lastMonth());
			loadData();
		});
		new BtnAction(btnPrint).onAction(()->{
			print();
		});
		new BtnAction(btnExport).onAction(()->{
			xlsExport();
		});
		new BtnAction(btnColumn).onAction(()->{
			// The settings name is the same one passed to setTable in initUIs, so both refer to
			// one column setup. After editing, the callback calls resetColumns to apply the
			// changes to the table.
			new WindowOpener(this).OpenDown(new TableColumnController(colCtl, "acc-drnote-all.json", ()->{tblGen.resetColumns();}));
		});

		// Window-level shortcuts move focus to the search field, the table or the from-date
		// picker.
		WinKeysAction actions = new WinKeysAction(this);
		actions.setFocusOnSearch(rptPanel.getSearchField());
		actions.setFocusOnTable(tblPanel.getTable());
		actions.setFocusDuration(rptPanel.getPkrFrom());

		TableKeysAction tKey = new TableKeysAction(table);
		tKey.onEnter(() -> {
			// The ID column holds the voucher id on every row of a group, so Enter on the debit,
			// credit or tax row opens the same voucher.
			long _id = tblPanel.getTblStyle().getLong(ID);
			new WindowOpener(this).OpenDown(new Ac_DebitNote(_id));
		});
		
		tKey.onDELETE(() -> {
			long _id = tblPanel.getTblStyle().getLong(ID);
           // The selected view row, which JTable gives as -1 when nothing is selected, goes to
           // VchDelete along with the id. Its callback reloads the list so the deleted voucher's
           // rows disappear.
           int row = table.getSelectedRow() ;
			new WindowOpener(this).Open(new VchDelete(_id, row, r->{
				loadData();
			}));
		});

		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				// Popup triggers fire on press on some platforms and on release on others, so a
				// press is forwarded to the release handler, which checks isPopupTrigger.
				mouseReleased(evt);
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				if (evt.isPopupTrigger()) {
					new Popup_DrNote(DrNote_ViewAll.this, table).show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		});
		
		// Typing in the search field filters table rows on the PARTICULARS column, which holds the
		// debit, credit or tax ledger text of each row.
		new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), PARTICULARS);


	}

	/**
	 * Rebuilds the table from list from scratch. The totals are reset and the rows cleared first,
	 * so a reload does not add to the previous figures. For example, a voucher of 100 credited to
	 * group 16 and one of 50 credited to group 13 give cash 100, bank 50, total 150 and a count of
	 * 2. A credit group that is neither 16 nor 13 adds only to the total.
	 */
	public void setTableItems() {

		cashTotal = BigDecimal.ZERO ;
		bankTotal = BigDecimal.ZERO ;
		allTotal = BigDecimal.ZERO ;

		tblPanel.getTblStyle().clearRows();

		for (AcVoucher vch : list) {
			allTotal = allTotal.add(new BigDecimal(vch.getAmount()));

			// credit ledger group 16 counts as cash, 13 as bank
			if (vch.getCrLedgerGroup() == 16)
				cashTotal = cashTotal.add(new BigDecimal(vch.getAmount()));
			if (vch.getCrLedgerGroup() == 13)
				bankTotal = bankTotal.add(new BigDecimal(vch.getAmount()));

			// The debit row holds the date, number, debit ledger and references. Its DEBIT cell
			// shows the total amount, or the amount when the total is 0; for example, a total of 0
			// with an amount of 250 shows 250.
			tblPanel.getTblModel().addRow(new Object[] { 
					vch.getId(),
					dTimes.getStrDate(vch.getLogdate()),
					vch.getVoucherNo(),
					vch.getDrLedgerName(),
					vch.getRefType(),
					vch.getRefNo(),
					vch.getRefDate(),
					Decimals.get2(vch.getTotalAmount() == 0 ? vch.getAmount() : vch.getTotalAmount()),
					""

			});

			// The credit row fills only the id, the credit ledger and the CREDIT cell, and leaves
			// the other cells blank so it reads as a continuation of the row above.
			tblPanel.getTblModel().addRow(new Object[] { 
					vch.getId(),
					"",
					"",
					vch.getCrLedgerName(),
					"",
					"",
					"",
					"",
					Decimals.get2(vch.getAmount())

			});

			// A third row for the tax ledger is added only when the statutory ledger id is
			// positive. Its text joins the tax name, a bar, "@", the formatted percentage and "%".
			if (vch.getStatutoryLedgerId() > 0) {
				tblPanel.getTblModel().addRow(new Object[] { 
						vch.getId(),
						"",
						"",
						vch.getTaxName() + " | " + "@" + Decimals.get2(vch.getTaxPercentage()) + "%",
						"",
						"",
						"",
						"",
						Decimals.get2(vch.getTaxAmount())

				});
			}

		}

		// The report panel's value box and the footer both show the overall total. The count is
		// the number of vouchers in list, not table rows, so two vouchers with one tax line show 2
		// over five rows.
		rptPanel.setValueText(Decimals.get2(allTotal));
		L_cashTotal.setText(Decimals.get2(cashTotal));
		L_bankTotal.setText(Decimals.get2(bankTotal));
		L_allTotal.setText(Decimals.get2(allTotal));
		L_vchCount.setText(""+list.size());


	}

	private void initUIs() {

		// The root panel supplies the header, the content pane, the footer and the close action.
		rootPanel = new RootPanelFS().header("DEBIT NOTES").withFooter().get();

		rptPanel = new ReportPanel(this).setSearchPanel("Search Debit Note", " Search [F3]").setValuePanel("0",
				"Total Amount").build();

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

		// colCtl must be filled before setTable, which receives it under the same settings name
		// that the column control window uses.
		colCtl = getTColumns() ;
		tblPanel = new TablePanel().setTable("acc-drnote-all.json", colCtl).get();
		table = tblPanel.getTable();
		tModel = tblPanel.getTblModel();
		tblGen = tblPanel.getTblStyle() ;

		// DEBIT and CREDIT cells are right-aligned.
		tblGen.setCellRight(new int[] {DEBIT, CREDIT});

		/*
		 * Action Buttons
		 */

		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][][]", "[]")
		.addComponent(new Label("Voucher: ").size16().bold(), "").addComponent(L_vchCount, "growx")
		.addComponent(btnThisMonth, "").addComponent(btnLastMonth, "").addComponent(btnFilter, "")
		.addComponent(btnSort, "");

		/*
		 * Footer Summary
		 */

		Card footerSummary = new Card().transparent();

		// Three label and value pairs sit on one row, and each value column grows.
		new LayoutBuilder(footerSummary, "insets 0", "[][grow][][grow][][grow]", "[]")
		.addComponent(new Label("CASH TOTAL :").size16().bold(), "").addComponent(L_cashTotal, "growx")
		.addComponent(new Label("BANK TOTAL :").size16().bold(), "").addComponent(L_bankTotal, "growx")
		.addComponent(new Label("TOTAL AMOUNT :").size16().bold(), "").addComponent(L_allTotal, "growx");

		// The summary and a separator each span all four columns, then the key hint and three
		// buttons share the last row.
		new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[grow][][][]", "[][][]")
		.addComponent(footerSummary, "span 4, growx, wrap").addComponent(new JSeparator(), "span 4, growx, wrap")
		.addComponent(new Label("ENTER = SHOW DETAIL").size18().foreground(Color.DARK_GRAY), "aligny center")
		.addComponent(btnPrint, "aligny center")
		.addComponent(btnExport, "aligny center")
		.addComponent(btnColumn, "aligny center") ;


		// flowy stacks the report panel above the table, and only the table's row grows.
		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
		.addComponent(rptPanel, "growx").addComponent(tblPanel, "grow, push");

		// GridBag weights of 1.0 with BOTH fill let rootPanel take the whole frame as it resizes.
		// pack then sizes the frame from preferred sizes.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(rootPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		pack();
	}


	public void xlsExport() {

		// The export takes its header names and column numbers from the table style, together with
		// the table itself.
		String[] header = tblPanel.getTblStyle().getColNames();
		int[] columns = tblPanel.getTblStyle().getColNos();

		 Table_XLSExport export = new Table_XLSExport(table, header, columns);
		 new WindowOpener(this).OpenDown(export);
	}

	public void print() {

		// The report parameters are the period dates, the title, and each column's header mapped
		// to COLUMN_ plus its index. For example, a ninth column named CREDIT maps to COLUMN_8.
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
		hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
		hm.put("PAGE_TITLE", "DEBIT NOTE LIST");

		for (int col = 0; col < table.getColumnCount(); col++) {
			hm.put(table.getColumnName(col), "COLUMN_" + col);
		}

		String fileName = "vch_dr_note.jasper";
		// Print_JTable gets the report name, the .jasper file, this map and the table, and is
		// opened through WindowOpener.
		Print_JTable PT = new Print_JTable("vch_dr_note", fileName, hm, table);
		new WindowOpener(this).OpenDown(PT);

	}

	/**
	 * Replaces only colCtl; the table built in initUIs is not rebuilt here.
	 */
	public void setTColumns(ArrayList<TableColumnCtrl> cols) {
		colCtl = cols;
	}

	public ArrayList<TableColumnCtrl> getTColumns() {

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		
		// Each entry takes its column constant, the index the addRow arrays follow. The ID column
		// has zero widths.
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
	
	/*
	 * Variables
	 */

	BigDecimal bankTotal = BigDecimal.ZERO;
	/**
	 * Running totals written by setTableItems and reset at its start.
	 */
	BigDecimal cashTotal = BigDecimal.ZERO;
	BigDecimal allTotal = BigDecimal.ZERO;
	/**
	 * Voucher type passed to LoadListByVch to select the vouchers loaded.
	 */
	String vchType = "DEBIT NOTE";

	ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
	
	/**
	 * Replaced whole by each successful load and read by setTableItems.
	 */
	ArrayList<AcVoucher> list = new ArrayList<AcVoucher>();
	DateTimes dTimes = new DateTimes();
//*****************	Column No
	
	private static final int ID = 0;
	/**
	 * These constants, from ID at 0 to CREDIT at 8, are the indexes of the nine entries in every
	 * addRow array. Adding or moving a column means changing them, getTColumns and all three
	 * addRow arrays together.
	 */
	private static final int DATE = 1;
	private static final int VCH_NO = 2;
	private static final int PARTICULARS = 3;
	private static final int REF_TYPE = 4;
	private static final int REF_NO  = 5;
	private static final int REF_DATE = 6;
	private static final int DEBIT = 7;
	private static final int CREDIT = 8;
	
}
