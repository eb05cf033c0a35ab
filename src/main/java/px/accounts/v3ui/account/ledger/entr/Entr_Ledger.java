/*
 * Shows a form that creates a ledger or, when built with an entry id, edits an existing one, and
 * writes its opening balance. Loading runs in two background steps. First the group list is
 * fetched and copied into the group combo. Only then, in edit mode, are the ledger and its opening
 * row fetched and shown, because showing them matches the ledger's group against combo items that
 * must already exist. Saving validates the fields, copies them into the shared Ledgers object,
 * inserts or updates it through LedgerSave, writes the opening balance through AcOpener and clears
 * the form for the next entry.
 */
package px.accounts.v3ui.account.ledger.entr;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.db.ledger.LedgerSave;
import px.accounts.v3.db.lgroup.GroupListLoader;
import px.accounts.v3.models.LedgerAccounts;
import px.accounts.v3.models.LedgerGroups;
import px.accounts.v3.models.Ledgers;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;
import uiAction.win.WindowOpener;

public class Entr_Ledger extends JInternalFrame {

	public Entr_Ledger() {
		initComponents();
		LoadDefaults();
	}

	/**
	 * Edit mode: the id selects the ledger and its opening row, which loadForEdit reads once the
	 * groups have arrived.
	 */
	public Entr_Ledger(long entryId) {
		this.id = entryId;
		isEditMode = true;
		initComponents();
		LoadDefaults();
	}

	private void LoadDefaults() {
		this.setBackground(Application.FRAME_TRANSPARENT);
		setActions();
		loadGroups();
	}

	private void setActions() {
		new TField(TF_LedgerName).moveTo(TF_Alias);
		new TField(TF_Alias, TF_LedgerName).moveTo(cboxLedgerGroup);
		// On leaving the group combo, its selected index is used directly as an index into
		// groupList, which holds because loadGroups adds the items in list order; the chosen
		// group's nature is then shown in the nature combo.
		new CBox(cboxLedgerGroup).moveTo(cboxInventory, () -> {
			int index = cboxLedgerGroup.getSelectedIndex();
			group = groupList.get(index);
			cboxNature.setSelectedItem(group.getNature());
		});

		new CBox(cboxInventory).moveTo(cboxCostCenter);
		new CBox(cboxCostCenter).moveTo(cboxGST);
		new CBox(cboxGST).moveTo(cboxOutStanding);
		new CBox(cboxOutStanding).moveTo(tf_CreditLimit);
		new TField(tf_CreditLimit).moveTo(TF_OppBalance);
		new TField(TF_OppBalance).moveTo(cboxDrCr);
		new CBox(cboxDrCr).moveTo(tf_OppDate);
		new TField(tf_OppDate).moveTo(Btn_Save);
		new BtnAction(Btn_Save).onAction(() -> save());

		AutoCompleteDecorator.decorate(cboxLedgerGroup);
		AutoCompleteDecorator.decorate(cboxLedgerType);
		AutoCompleteDecorator.decorate(cboxDrCr);
		AutoCompleteDecorator.decorate(cboxNature);
		AutoCompleteDecorator.decorate(cboxInventory);
		AutoCompleteDecorator.decorate(cboxCostCenter);
		AutoCompleteDecorator.decorate(cboxGST);
		AutoCompleteDecorator.decorate(cboxOutStanding);

		// The opening date defaults to the first millisecond of the financial year; isSavable
		// overwrites it from the date field before any save.
		openingDate = new DateTimes().getFirstMillisOfFY();
		tf_OppDate.setText(new DateTimes().getStrDate(openingDate));

		upKeys();
	}

	/**
	 * Registers UP key handling on three controls, each given an earlier control in the form as
	 * its target.
	 */
	private void upKeys() {

		new TFieldKeys(TF_Alias).setUP(TF_LedgerName);
		new TFieldKeys(TF_OppBalance).setUP(TF_Alias);
		new BtnKeys(Btn_Save).setUP(TF_OppBalance);

	}

	/**
	 * Fetches all ledger groups off the event thread; done runs on the event thread, so filling
	 * the combo and starting loadForEdit happen there. On failure a dialog shows the message, the
	 * combo stays empty and no edit data is loaded.
	 */
	private void loadGroups() {

		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				groupList = new GroupListLoader().all().get();
				return null;
			}

			@Override
			protected void done() {

				try {
					get();
				} catch (InterruptedException | ExecutionException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
					return;
				}
				for (LedgerGroups lGroup : groupList) {
					cboxLedgerGroup.addItem(new KeyValue(lGroup.getId(), lGroup.getGroupName()));
				}
				if (isEditMode) {
					loadForEdit();
				}
			}
		};
		task.execute();

	}

	/**
	 * Reads the ledger and its opening row by id in the background, then fills the form through
	 * setData; a load error shows a dialog and leaves the fields unfilled.
	 */
	private void loadForEdit() {
		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				ledgers = new LedgerLoader().getLedger(id);
				account = new AcOpener(id).getOpeningRow();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (InterruptedException | ExecutionException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
					return;
				}
				setData();
			}
		};
		task.execute();
	}

	private void setData() {
		rootPanel.setHeaderText("UPDATE LEDGER");

		TF_LedgerName.setText(ledgers.getLedgerName());
		TF_Alias.setText(ledgers.getLedgerAlias());
		cboxInventory.setSelectedItem(ledgers.getInventoryValue());
		cboxCostCenter.setSelectedItem(ledgers.getCostCenter());
		cboxGST.setSelectedItem(ledgers.getGstApplicable());
		// The ledger type is stored as an index into the type combo, so the order of that combo's
		// entries must keep matching the stored values.
		cboxLedgerType.setSelectedIndex(ledgers.getLedgerType());
		tf_CreditLimit.setText(Decimals.get2(ledgers.getCreditLimit()));
		cboxOutStanding.setSelectedItem(ledgers.getMaintainOutstanding());

		// The opening row is shown as an unsigned amount plus a side: debit 500 and credit 200
		// give 300 Dr, while debit 100 and credit 400 give -300, shown as 300 Cr; a zero balance
		// shows as Dr.
		double balance = account.getDebit() - account.getCredit();
		TF_OppBalance.setText(Decimals.get2(balance >= 0 ? balance : balance * -1));
		tf_OppDate.setText(new DateTimes().getStrDate(account.getLongdate()));
		cboxDrCr.setSelectedItem(balance >= 0 ? "Dr" : "Cr");

		// Finds the combo item whose key equals the ledger's child group id, and the same index
		// picks the group from groupList, so save writes that group back unless the user changes
		// it. If no item matches, group and the combo keep their earlier values.
		for (int i = 0; i < cboxLedgerGroup.getItemCount(); i++) {
			KeyValue val = cboxLedgerGroup.getItemAt(i);
			if (val.getLong() == ledgers.getChildGroupId()) {
				group = groupList.get(i);
				cboxLedgerGroup.setSelectedIndex(i);
				cboxNature.setSelectedItem(group.getNature());
				break;
			}
		}

	}

	/**
	 * Builds the controls and lays out three cards (name and group, ledger options, opening
	 * balance with side and date) plus a footer holding the message label and the save button.
	 */
	private void initComponents() {

		rootPanel = new RootPanel().size(900, 500, new Gbc().get()).header("CREATE LEDGER", true).withFooter().get();
		rootPanel.setCloseAction(this);

		TF_LedgerName = new TextField().textType();
		TF_Alias = new TextField().textType();

		cboxLedgerGroup = new ComboBox<KeyValue>();
		cboxNature = new ComboBox<String>(new String[] { "ASSET", "LIABILITY", "INCOME", "EXPENSE" });
		cboxInventory = new ComboBox<String>(new String[] { "YES", "NO" });
		cboxCostCenter = new ComboBox<String>(new String[] { "YES", "NO" });
		cboxGST = new ComboBox<String>(new String[] { "YES", "NO" });
		cboxLedgerType = new ComboBox<String>(new String[] { "General Ledger", "Discount", "Invoice Rounding", "Member" });
		cboxOutStanding = new ComboBox<String>(new String[] { "YES", "NO" });
		tf_CreditLimit = new TextField().decimal();
		TF_OppBalance = new TextField().decimal();
		cboxDrCr = new ComboBox<String>(new String[] { "Dr", "Cr" });
		tf_OppDate = new TextField().date();
		Btn_Save = new Button().text("SAVE").bordered();
		L_Message = new Label("ENTER = MOVE TO NEXT").size16().bold();

		var card1 = new Card().bg();
		var card2 = new Card().bg().bordered();
		var card3 = new Card().bg();

		new LayoutBuilder(card1, "insets 10, gap 2, wrap 4, aligny center", "[180][grow][180][grow]", "[][][]").addFieldSpan3(" Ledger Name", TF_LedgerName).addFieldSpan3(" Alias", TF_Alias).addField(" Ledger Group",
				cboxLedgerGroup).addField(" Nature", cboxNature);

		new LayoutBuilder(card2, "insets 10, gap 2, wrap 4, aligny center", "[180][grow][180][grow]", "[][][]").addField(" Inventory affected ?", cboxInventory).addField(" Cost Center ?", cboxCostCenter)
				.addField(" GST Applicable ?", cboxGST).addField(" Ledger Type", cboxLedgerType).addField(" Maintain Outstanding", cboxOutStanding).addField(" Credit Limit", tf_CreditLimit);

		new LayoutBuilder(card3, "insets 10, gap 2, aligny center", "[180][grow][50][180][180]", "[]").addField(" Opening Balance", TF_OppBalance).addComponent(cboxDrCr, "").addField(" Date of Opening",
				tf_OppDate);

		new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]").addComponent(L_Message, "growx").addComponent(Btn_Save, "");
		new LayoutBuilder(rootPanel.getConentPane(), "fillx, insets 0, gap 2, flowy, aligny center", "[]", "[][][]").addComponent(card1, "growx").addComponent(card2, "growx, gapleft 10, gapright 10").addComponent(card3,
				"growx");

		// Each time the frame is added to a displayed hierarchy, focus goes to the ledger name
		// field.
		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorMoved(AncestorEvent event) {
			}

			@Override
			public void ancestorAdded(AncestorEvent event) {
				TF_LedgerName.grabFocus();
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
			}
		});

		this.setContentPane(rootPanel);
		pack();
	}

	/**
	 * Checks the fields in form order and stops at the first failure, showing the error in red and
	 * moving focus to the faulty control. As a side effect it sets openingDate from the date
	 * field, which updateBalance later writes; a date that cannot be read gives 0 and is refused.
	 */
	private boolean isSavable() {

		if (TF_LedgerName.getText().isEmpty()) {
			showMessage(true, "Ledger name cannot be empty");
			TF_LedgerName.grabFocus();
			return false;
		}

		openingDate = TFieldValue.getFirstMillis(tf_OppDate);

		if (openingDate == 0) {
			showMessage(true, "Invalid ledger opening date");
			tf_OppDate.grabFocus();
			return false;
		}

		// earliest accepted opening date: 1 Jan 2001 (IST)
		if (openingDate < 978287400000l) {
			showMessage(true, "Invalid ledger opening date");
			tf_OppDate.grabFocus();
			return false;
		}

		if ((cboxDrCr.selected() == null) || cboxDrCr.selected().isEmpty()) {
			showMessage(true, "Invalid Cr or Dr");
			cboxDrCr.requestFocus();
			return false;
		}

		// Guards the groupList lookup below: an index of -1 means nothing is selected.
		if (cboxLedgerGroup.getSelectedIndex() < 0) {
			showMessage(true, "Invalid ledger group");
			cboxLedgerGroup.requestFocus();
			return false;
		}

		group = groupList.get(cboxLedgerGroup.getSelectedIndex());

		// A group whose parent id is 0 is refused, as is a group whose own id is 0.
		if (group.getParentId() == 0l) {
			showMessage(true, "Invalid ledger group");
			cboxLedgerGroup.requestFocus();
			return false;
		}

		if (group.getId() == 0l) {
			showMessage(true, "Invalid ledger group");
			cboxLedgerGroup.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * In edit mode, fields not on the form keep what the loaded ledger held. Name and alias are
	 * upper-cased. The nature comes from the chosen group rather than the nature combo, and
	 * show-in-sale is YES only when the group's has-address value equals YES.
	 */
	private void save() {

		if (isSavable() == false) {
			return;
		}
		ledgers.setLedgerName(TF_LedgerName.getText().toUpperCase());
		ledgers.setLedgerAlias(TF_Alias.getText().toUpperCase());
		ledgers.setParentGroupId(group.getParentId());
		ledgers.setChildGroupId(group.getId());
		ledgers.setNature(group.getNature());
		ledgers.setInventoryValue(cboxInventory.selected().toUpperCase());
		ledgers.setCostCenter(cboxCostCenter.selected().toUpperCase());
		ledgers.setMaintainOutstanding(cboxOutStanding.selected());
		ledgers.setShowInSale(group.getHasAddress().equals("YES") ? "YES" : "NO");
		ledgers.setGstApplicable(cboxGST.selected().toUpperCase());
		ledgers.setLedgerType(cboxLedgerType.getSelectedIndex());
		ledgers.setCreditLimit(TFieldValue.getDouble(tf_CreditLimit));

		// A new ledger gets its id from AutoIncrement before the insert, because the opening row
		// and the address form both use ledgers.getId().
		if (!isEditMode) {
			ledgers.setId(AutoIncrement.get().getId());
			insert();
		} else {
			update();
		}
	}

	/**
	 * The opening balance and reset follow only when at least one row was written; a result of
	 * zero leaves the form unchanged and shows no message.
	 */
	private void insert() {
		int rows = new LedgerSave(ledgers).create();
		if (rows > 0) {
			showMessage(false, "Ledger created successfully");
			updateBalance();
			resetData();
		}
	}

	private void update() {

		int rows = new LedgerSave(ledgers).update();
		if (rows > 0) {
			showMessage(false, "Ledger updated successfully");
			updateBalance();
			resetData();
		}
	}

	/**
	 * Writes an opening row for the current ledger id with the amount on the side chosen in the
	 * Dr/Cr combo, so 250 with Cr gives debit 0 and credit 250. It must run before resetData,
	 * which replaces ledgers and with it the id.
	 */
	public void updateBalance() {
		double debit, credit;

		String crDr = cboxDrCr.selected();

		if (crDr.equals("Dr")) {
			debit = TFieldValue.getDouble(TF_OppBalance);
			credit = 0.0d;
		} else {
			credit = TFieldValue.getDouble(TF_OppBalance);
			debit = 0.0d;
		}
		AcOpener opener = new AcOpener(ledgers.getId());
		opener.create(debit, credit, openingDate);

	}

	/**
	 * For a group with an address, opens the address form for the saved ledger id before the
	 * ledger object is replaced. The form then returns to create mode with a fresh Ledgers. Only
	 * the name, alias and balance fields are cleared, while the combos, credit limit and date keep
	 * their values.
	 */
	private void resetData() {

		if (group.getHasAddress().equals("YES")) {
			new WindowOpener(this).Open(new Entr_Address(ledgers.getId()));
		}
		id = 0l;
		isEditMode = false;
		ledgers = new Ledgers();
		TF_LedgerName.grabFocus();
		TF_LedgerName.setText("");
		TF_Alias.setText("");
		TF_OppBalance.setText("0");
	}

	/**
	 * Errors appear in red and other messages in black, in the footer label.
	 */
	private void showMessage(boolean isErr, String txt) {
		L_Message.setForeground(isErr ? Color.RED : Color.BLACK);
		L_Message.setText(txt);
	}

	/**
	 * Id of the ledger being edited; 0 in create mode and set back to 0 after each save.
	 */
	long id = 0l;
	/**
	 * Ledger being built: loaded in edit mode, filled by save and replaced after each successful
	 * save.
	 */
	Ledgers ledgers = new Ledgers();
	LedgerAccounts account = new LedgerAccounts();
	boolean isEditMode = false;
	long openingDate = 0;
	/**
	 * Group last chosen; save reads its ids and nature, and resetData reads its address flag.
	 */
	LedgerGroups group = new LedgerGroups();
	/**
	 * Groups in the same order as the items of cboxLedgerGroup, so a combo index selects the
	 * matching group here.
	 */
	ArrayList<LedgerGroups> groupList = new ArrayList<LedgerGroups>();

	RootPanel rootPanel;
	Label L_Message;
	TextField TF_LedgerName;
	TextField TF_Alias;
	TextField tf_CreditLimit;
	TextField TF_OppBalance;

	ComboBox<KeyValue> cboxLedgerGroup;
	ComboBox<String> cboxNature;
	ComboBox<String> cboxLedgerType;
	ComboBox<String> cboxDrCr;
	ComboBox<String> cboxInventory;
	ComboBox<String> cboxCostCenter;
	ComboBox<String> cboxGST;
	ComboBox<String> cboxOutStanding;

	TextField tf_OppDate;
	Button Btn_Save;

}
