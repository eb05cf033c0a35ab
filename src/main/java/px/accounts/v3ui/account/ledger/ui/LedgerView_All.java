/*
 * Shows every ledger, or the ledgers of one group, in a searchable table. It adds group filters, a
 * sort popup, footer totals for four groups, print and spreadsheet export, and keyboard shortcuts
 * to open, edit or delete a ledger. The constructor builds the widgets, wires the listeners and
 * then starts the first load. Each load runs a SwingWorker on a short-lived scheduled executor. On
 * the event thread, done() rebuilds the group filters from the fetched list and calls
 * setTableItems. setTableItems derives the filtered, sorted list and refills the table, row count
 * and totals. All steps share the fields at the bottom of the class: ledgerList,
 * filteredLedgerList, filters, sortType, sortDir and delay.
 */
package px.accounts.v3ui.account.ledger.ui;

import app.ui.actions.CheckBoxs;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.dialogs.FilterSelector;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.FilterKey;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.ledger.LedgerDelete;
import px.accounts.v3.db.ledger.LedgerList;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.ledger.entr.Entr_Ledger;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

/**
 * Subclasses decide what Enter does on a selected ledger by implementing onEnter; everything else
 * (loading, filtering, sorting, editing, deleting) is handled here.
 */
public abstract class LedgerView_All extends JInternalFrame {

	private RootPanelFS root;
	private Card contentPane;
	private Card actionPanel;
	private Card footerPanel;

	private ReportPanel1 rptPanel;
	private TablePanel tblPanel;

	private Label L_DebtorTotal;
	private Label L_CreditorTotal;
	private Label L_ExpenseTotal;
	private Label L_CashInHand;

	private Button btnPrint;
	private Button btnExport;

	private Button btnViewAll;
	private Button btnViewDebtors;
	private Button btnViewCreditors;
	private Button btnFilter;
	private Button btnSort;
	private Button btnImport;

	private JPopupMenu sortMenu;
	private JCheckBoxMenuItem sortNone;
	private JCheckBoxMenuItem sortDebit;
	private JCheckBoxMenuItem sortCredit;
	private JCheckBoxMenuItem sortBalance;
	private JCheckBoxMenuItem dirAsc;
	private JCheckBoxMenuItem dirDesc;

	Tables tStyle;

	JXTable table;

	/**
	 * The order matters: setActions registers listeners on buttons and menu items that
	 * initComponents creates, and loadLedgers needs tStyle and the labels to exist before its
	 * done() runs.
	 */
	public LedgerView_All() {
		initComponents();
		loadDefault();
	}

	private void loadDefault() {
		setActions();
		// The first load waits for the initial delay of 800 ms; later loads use 1 ms because
		// done() lowers delay.
		loadLedgers();
	}

	private void initComponents() {

		root = new RootPanelFS().header("LIST OF LEDGERS").withFooter().get();
		root.setCloseAction(this);
		setContentPane(root);
		this.contentPane = root.getConentPane();
		this.footerPanel = root.getFooterPane();

		// ---------------- REPORT TITLE PANEL
		rptPanel = new ReportPanel1().setSearchPanel("Search", " Ledger Name").setValuePanel("Ledgers", "0").get();

		// ---------------- ACTION BUTTON PANEL
		this.actionPanel = rptPanel.getActionPane();
		btnViewAll = new Button().text("VIEW ALL [F5]").bordered();
		btnViewDebtors = new Button().text("VIEW DEBTORS").bordered();
		btnViewCreditors = new Button().text("VIEW CREDITORS").bordered();
		btnFilter = new Button().text("FILTER").bordered();
		btnSort = new Button().text("SORT").bordered();
		btnImport = new Button().text("IMPORT").bordered();

		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][][][][][]", "[]")
				.addComponent(new Label(""), "growx")
				.addComponent(btnViewAll, "")
				.addComponent(btnViewDebtors, "")
				.addComponent(btnViewCreditors, "")
				.addComponent(btnFilter, "")
				.addComponent(btnSort, "")
				.addComponent(btnImport, "");

		// ---------------- LEDGER TABLE PANEL

		// Setup Columns
		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		// Column 0 holds the ledger id with zero width; Ctrl+Enter, Enter and Delete all read the
		// selected id back from this column with getLong(0).
		cols.add(new TableColumnCtrl(0, "ID", "N", true, 0, 0, 0)); // Hidden
		cols.add(new TableColumnCtrl(1, "#", "Y", false, 60, 60, 60)); // Slno
		cols.add(new TableColumnCtrl(2, "LEDGER NAME", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(3, "UNDER GROUP", "Y", false, 180, 180, 180));
		cols.add(new TableColumnCtrl(4, "DEBIT", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(5, "CREDIT", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(6, "CR/DR", "Y", false, 40, 40, 40));
		cols.add(new TableColumnCtrl(7, "BALANCE", "Y", false, 120, 120, 120));

		tblPanel = new TablePanel().setTable("LedgerViewAll", cols).get();

		// Style Columns
		tblPanel.getTblStyle().setCellRight(new int[] { 4, 5, 7 });
		tblPanel.getTblStyle().setCellCenter(6);

		tStyle = tblPanel.getTblStyle();
		table = tblPanel.getTable();

		// --------------------- FOOTER PANEL (Inside Content)
		L_DebtorTotal = new Label("0.00").size18().bold().foreground(new Color(0, 102, 102));
		L_CreditorTotal = new Label("0.00").size18().bold().foreground(new Color(0, 102, 0));
		L_ExpenseTotal = new Label("0.00").size18().bold().foreground(new Color(153, 0, 0));
		L_CashInHand = new Label("0.00").size18().bold().foreground(new Color(0, 51, 153));

		Card footerSummary = new Card().transparent();
		new LayoutBuilder(footerSummary, "insets 0", "[grow, center][grow, center][grow, center][grow, center]", "[]")
				.addComponent(new Label("DEBTOR TOTAL :").size16().bold(), "split 2, left")
				.addComponent(L_DebtorTotal, "")
				.addComponent(new Label("CREDITOR TOTAL :").size16().bold(), "split 2, left")
				.addComponent(L_CreditorTotal, "")
				.addComponent(new Label("EXPENSE TOTAL :").size16().bold(), "split 2, left")
				.addComponent(L_ExpenseTotal, "")
				.addComponent(new Label("CASH-IN-HAND :").size16().bold(), "split 2, left")
				.addComponent(L_CashInHand, "");

		// --------------------- FOOTER PANEL (Outside Content)
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();

		new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 12 5", "[grow][grow][grow][][]", "[][][]")
				.addComponent(footerSummary, "span 5, growx, wrap")
				.addComponent(new JSeparator(), "span 5, growx, wrap")
				.addComponent(new Label("ENTER = SHOW TRANSACTIONS").size16().foreground(Color.DARK_GRAY), "aligny center")
				.addComponent(new Label("CTRL+ENTER = EDIT LEDGER").size16().foreground(Color.BLACK), "aligny center")
				.addComponent(new Label("DELETE = DELETE LEDGER").size16().foreground(Color.RED), "aligny center")
				.addComponent(btnPrint, "aligny center")
				.addComponent(btnExport, "aligny center");

		// --------------------- ASSEMBLING COMPONENTS
		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
				.addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

		// Only builds the sort popup; its single-selection behaviour and the effect on sortType
		// and sortDir are wired later in setActions.
		buildSorter();

	}

	private void buildSorter() {
		sortMenu = new JPopupMenu();

		sortNone = new JCheckBoxMenuItem("None");
		sortDebit = new JCheckBoxMenuItem("Debit Value");
		sortCredit = new JCheckBoxMenuItem("Credit Value");
		sortBalance = new JCheckBoxMenuItem("Balance");

		dirAsc = new JCheckBoxMenuItem("Low to High");
		dirDesc = new JCheckBoxMenuItem("High to Low");

		sortMenu.add(sortNone);
		sortMenu.add(sortDebit);
		sortMenu.add(sortCredit);
		sortMenu.add(sortBalance);

		// The separator splits the menu into a sort-field group and a direction group; each group
		// gets its own single-selection handler.
		sortMenu.add(new JSeparator(SwingConstants.HORIZONTAL));

		sortMenu.add(dirAsc);
		sortMenu.add(dirDesc);
	}

	private void setActions() {

		// UI Actions
		btnViewAll.addActionListener(e -> loadLedgers());
		// Group ids 26 and 25 are the same ids that setTableItems uses for the debtor and creditor
		// totals.
		btnViewDebtors.addActionListener(e -> loadByGroup(26));
		btnViewCreditors.addActionListener(e -> loadByGroup(25));
		// Opens the popup just below the button by using the button height as the y offset.
		btnSort.addActionListener(e -> sortMenu.show(btnSort, 0, btnSort.getHeight()));
		btnPrint.addActionListener(e -> print());

		btnExport.addActionListener(e -> xlsExport());

		// The selector works on the current filters list, whose FilterKey objects setFilteredItem
		// reads through isActive; its callback reruns setTableItems so the table follows the
		// choice. Each load replaces this list.
		btnFilter.addActionListener(e -> new FilterSelector(SwingUtilities.getWindowAncestor(this), filters, i -> setTableItems()).setVisible(true));

		// Key Actions
		WinKeysAction wKey = new WinKeysAction(this);
		wKey.setFocusOnSearch(rptPanel.getSearchField());
		wKey.setFocusOnTable(tblPanel.getTable());
		wKey.setF5(() -> loadLedgers());

		TableKeysAction tKey = new TableKeysAction(tblPanel.getTable());
		tKey.onCtrlEnter(() -> new WindowOpener(this).OpenDown(new Entr_Ledger(tblPanel.getTblStyle().getLong(0))));
		tKey.onENTER(() -> onEnter(getSelectedId()));

		tKey.onDELETE(() -> {
			long ledgerId = tblPanel.getTblStyle().getLong(0);

			// Ids below 1000 are refused before any confirmation or database call.
			if (ledgerId < 1000) {
				JOptionPane.showMessageDialog(null, "System generated ledgers cannot be deleted");
				return;
			}

			// The dialog offers Yes, No and Cancel; OK_OPTION and YES_OPTION share the value 0, so
			// only Yes proceeds.
			int permission = JOptionPane.showConfirmDialog(null, "Data will be removed permanently. Proceed?");
			if (permission != JOptionPane.OK_OPTION)
				return;

			// A negative result means the ledger still has transactions, a positive one means rows
			// were removed and the list is reloaded, and zero shows no message at all.
			int deleted = new LedgerDelete().delete(ledgerId);
			if (deleted < 0) {
				JOptionPane.showMessageDialog(null, "Ledger with active transaction cannot be deleted");
				return;
			}

			if (deleted > 0) {
				JOptionPane.showMessageDialog(null, "Ledger deleted");
				loadLedgers();
			}

		});

		// The stored value is compared with SORT_TYPE_NONE to SORT_TYPE_BAL (0 to 3) in
		// setFilteredItem.
		CheckBoxs.setSingleSelection(type -> {
			sortType = type;
			setTableItems();
		}, sortNone, sortDebit, sortCredit, sortBalance);

		// setFilteredItem treats sortDir 0 as ascending.
		CheckBoxs.setSingleSelection(type -> {
			sortDir = type;
			setTableItems();
		}, dirAsc, dirDesc);

		new TablexRowFilter(table, tblPanel.getTblModel())
				.filterOnKeyPress(rptPanel.getSearchField(), 2);
	}

	/**
	 * SwingWorker is a Runnable, so the executor thread runs doInBackground and done() is then
	 * invoked on the event thread. Calling shutdown right after schedule still lets the already
	 * delayed task run, because delayed tasks are executed after shutdown by default.
	 */
	private void loadLedgers() {
		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				// Written on the worker thread and first read in done(), after get() has confirmed
				// completion.
				ledgerList = new LedgerList().all().get();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (InterruptedException | ExecutionException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
					// delay is lowered on the failure path too, so only the very first load waits
					// 800 ms.
					delay = 1l;
					return;
				}
				// Filters must be rebuilt before setTableItems reads them; rebuilding also
				// discards whatever filter choice the user had made.
				createFilters();
				setTableItems();
				delay = 1l;
			}
		};

		ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutor.schedule(task, delay, TimeUnit.MILLISECONDS);
		scheduledExecutor.shutdown();
	}

	/**
	 * Same flow as loadLedgers with a group query, so the filters built afterwards only list
	 * groups present in that result.
	 */
	private void loadByGroup(long groupId) {
		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				ledgerList = new LedgerList().getByGroup(groupId).get();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (InterruptedException | ExecutionException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
					delay = 1l;
					return;
				}
				createFilters();
				setTableItems();
				delay = 1l;
			}
		};

		ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutor.schedule(task, delay, TimeUnit.MILLISECONDS);
		scheduledExecutor.shutdown();
	}

	/**
	 * Builds one FilterKey per distinct child group id in first-seen order, because HashSet.add
	 * returns false for a repeat. For example, ledgers in groups 26, 25, 26 give two keys, 26 then
	 * 25, each named after the first ledger met in that group.
	 */
	private void createFilters() {
		filters = new ArrayList<>();
		Set<Long> seenIds = new HashSet<>();

		for (Ledgers l : ledgerList) {
			if (seenIds.add(l.getChildGroupId())) {
				filters.add(new FilterKey(l.getChildGroupId(), l.getGroupName(), true));
			}
		}
	}

	private void setFilteredItem() {

		var active = filters.stream().filter(FilterKey::isActive).map(FilterKey::getKey).collect(Collectors.toSet());

		// An empty active set keeps every ledger, so turning every filter off shows the same rows
		// as turning them all on.
		var filtered = ledgerList.stream().filter(ledger -> active.isEmpty() || active.contains(ledger.getChildGroupId()))
				.collect(Collectors.toList());

		// Sorting works on this copy, so ledgerList keeps its load order for later filter or sort
		// changes.
		filteredLedgerList = new ArrayList<>(filtered);

		// With no sort chosen, rows stay in the order the query returned them.
		if (sortType == SORT_TYPE_NONE) {
			return;
		}

		if (sortType == SORT_TYPE_DR) {
			// Here any sortDir other than 0 sorts high to low.
			filteredLedgerList.sort(sortDir == 0
					? Comparator.comparingDouble(Ledgers::getDebit)
					: Comparator.comparingDouble(Ledgers::getDebit).reversed());
		}

		if (sortType == SORT_TYPE_CR) {

			filteredLedgerList.sort(sortDir == 0
					? Comparator.comparingDouble(Ledgers::getCredit)
					: Comparator.comparingDouble(Ledgers::getCredit).reversed());
		}

		if (sortType == SORT_TYPE_BAL) {
			// The balance key is debit minus credit rather than getBalance; ascending, a ledger
			// with debit 500 and credit 800 (key -300) comes before one with debit 100 and credit
			// 0 (key 100).
			Comparator<Ledgers> balance = Comparator.comparingDouble(l -> l.getDebit() - l.getCredit());
			filteredLedgerList.sort(sortDir == 1 ? balance.reversed() : balance);
		}

	}

	/**
	 * Runs on the event thread, from done() or from listeners, and rebuilds every row from scratch
	 * on each call.
	 */
	private void setTableItems() {
		tStyle.clearRows();
		setFilteredItem();

		BigDecimal debtorTotal = BigDecimal.ZERO;
		BigDecimal creditorTotal = BigDecimal.ZERO;
		BigDecimal expenseTotal = BigDecimal.ZERO;
		BigDecimal cashTotal = BigDecimal.ZERO;

		// The serial number follows the filtered and sorted order, not the ledger id.
		int slNo = 1;
		for (Ledgers ledger : filteredLedgerList) {
			// Values are added in the column order declared in initComponents; the id is stored as
			// text and read back as a long.
			tStyle.getTableModel().addRow(new Object[] {
					String.valueOf(ledger.getId()),
					String.valueOf(slNo),
					ledger.getLedgerName(),
					ledger.getGroupName(),
					Decimals.get2(ledger.getDebit(), true),
					Decimals.get2(ledger.getCredit(), true),
					ledger.getCrdr(),
					Decimals.get2(ledger.getBalance(), true)
			});

			// Calculate Totals
			slNo++;

			// Group ids: 26 debtors, 25 creditors, 5 and 29 expenses, 16 cash-in-hand
			if (ledger.getChildGroupId() == 26L)
				debtorTotal = debtorTotal.add(new BigDecimal(ledger.getDebit() - ledger.getCredit()));

			// Each total sums debit minus credit over the filtered rows only, so hiding a group
			// with a filter also changes the footer. For example, debtors with 1000/200 and 50/0
			// give 850. new BigDecimal(double) keeps the exact binary value of the difference.
			if (ledger.getChildGroupId() == 25L)
				creditorTotal = creditorTotal.add(new BigDecimal(ledger.getDebit() - ledger.getCredit()));

			// A ledger has one child group id, so it adds to at most one of the four totals.
			if (ledger.getChildGroupId() == 5L || ledger.getChildGroupId() == 29L)
				expenseTotal = expenseTotal.add(new BigDecimal(ledger.getDebit() - ledger.getCredit()));

			if (ledger.getChildGroupId() == 16L)
				cashTotal = cashTotal.add(new BigDecimal(ledger.getDebit() - ledger.getCredit()));
		}

		// Set Values
		rptPanel.setValue(String.valueOf(filteredLedgerList.size()));
		L_DebtorTotal.setText(Decimals.getBalance(debtorTotal));
		L_CreditorTotal.setText(Decimals.getBalance(creditorTotal));
		L_ExpenseTotal.setText(Decimals.getBalance(expenseTotal));
		L_CashInHand.setText(Decimals.getBalance(cashTotal));

	}

	/**
	 * Maps each column header text to a positional name such as COLUMN_3 for the report layout
	 * passed to Print_JTable.
	 */
	private void print() {

		Map<String, String> maps = new HashMap<>();
		for (int col = 0; col < table.getColumnCount(); col++) {
			maps.put(table.getColumnName(col), "COLUMN_" + col);
		}

		String FileName = "ledgerlist__all.jasper";
		Print_JTable PT = new Print_JTable("ledgerlist__all", FileName, maps, table);
		new WindowOpener(this).OpenDown(PT);

	}

	private void xlsExport() {

		// Header names and column numbers both come from the table style, so the export follows
		// the same column definitions as the screen.
		String[] header = tblPanel.getTblStyle().getColNames();
		int[] columns = tblPanel.getTblStyle().getColNos();
		new WindowOpener(this).OpenDown(new Table_XLSExport(table, header, columns));

	}

	/**
	 * Reads column 0 of the selected row, the same hidden id the Delete and Ctrl+Enter actions
	 * use.
	 */
	public long getSelectedId() {
		return tStyle.getLong(0);
	}

	/**
	 * To Set On Enter Action
	 *
	 * @param ledgerId
	 */
	public abstract void onEnter(long ledgerId);

	// Working Variables
	long delay = 800;
	/**
	 * Starts unsorted, so the first load keeps query order.
	 */
	int sortType = SORT_TYPE_NONE;
	int sortDir = 0;

	/**
	 * Starts empty, so setTableItems can safely run before any load has finished.
	 */
	ArrayList<Ledgers> ledgerList = new ArrayList<>();
	ArrayList<Ledgers> filteredLedgerList = new ArrayList<>();

	List<FilterKey> filters = new ArrayList<>();

	/**
	 * These values must line up with the sortType values set by the sort menu handler.
	 */
	private final static int SORT_TYPE_NONE = 0;
	private final static int SORT_TYPE_DR = 1;
	private final static int SORT_TYPE_CR = 2;
	private final static int SORT_TYPE_BAL = 3;

}
