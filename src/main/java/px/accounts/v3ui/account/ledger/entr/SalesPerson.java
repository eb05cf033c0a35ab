/*
 * Shows a small form for an employee ledger with name, address, phone, city, incentive percentage
 * and monthly target. Built with a ledger id and an update observer, it loads that ledger in the
 * background and edits it. Built with a create observer, it starts empty and creates a new one.
 * Saving fills fixed group ids, nature and flags, writes through LedgerSave, notifies the observer
 * the constructor stored and closes the frame.
 */
package px.accounts.v3ui.account.ledger.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.db.ledger.LedgerSave;
import px.accounts.v3.models.LedgerObsrv;
import px.accounts.v3.models.Ledgers;

import uiAction.focus.TField;
import uiAction.tfield.TFieldValue;

public class SalesPerson extends JInternalFrame {

	/**
	 * Edit mode: only updObserver is set, and save calls that one when editMode is true.
	 */
	public SalesPerson(long ledgerId, LedgerObsrv.OnLedgerUpdate observer) {
		this.ledgerId = ledgerId;
		this.updObserver = observer;

		editMode = true;
		this.initComponent();
		this.LoadDefault();
	}

	/**
	 * Create mode: editMode stays false, so no ledger is loaded and save reports to newObserver.
	 */
	public SalesPerson(LedgerObsrv.OnLedgerCreate observer) {
		this.newObserver = observer;
		this.initComponent();
		this.LoadDefault();
	}

	private void LoadDefault() {
		this.setBackground(new Color(240, 240, 240, 100));
		setActions();
		loadLedgerDetail();
	}

	private void setActions() {

		new TField(TF_LedgerName).moveTo(TF_Address);
		new TField(TF_Address, TF_LedgerName).moveTo(TF_Phone);
		new TField(TF_Phone, TF_Address).moveTo(TF_City);
		new TField(TF_City, TF_Phone).moveTo(tf_IncentiveP);
		new TField(tf_IncentiveP, TF_City).moveTo(tf_Target);
		new TField(tf_Target, tf_IncentiveP).moveTo(btnSave);
		btnSave.addActionListener(e -> save());

	}

	/**
	 * The loader task is built in either mode but runs only in edit mode; in create mode ledger
	 * stays the empty Ledgers from its field initializer. A load error shows a dialog and leaves
	 * the fields blank.
	 */
	private void loadLedgerDetail() {

		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				ledger = new LedgerLoader().getLedger(ledgerId);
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
				set2Ui();
			}
		};
		if (editMode) {
			task.execute();
		}
	}

	private void set2Ui() {
		TF_LedgerName.setText(ledger.getLedgerName());
		TF_Address.setText(ledger.getAddress());
		TF_Phone.setText(ledger.getPhoneNo());
		TF_City.setText(ledger.getCity());
		tf_IncentiveP.setText(Decimals.get2(ledger.getIncentiveP()));
		tf_Target.setText(Decimals.get2(ledger.getSalesTarget()));
	}

	private void initComponent() {

		rootPanel = new RootPanel().size(550, 320, new Gbc().get()).header("EMPLOYEE LEDGER A/c", true).withFooter().get();
		rootPanel.setCloseAction(this);

		TF_LedgerName = new TextField().textType();
		TF_Address = new TextField().textType();
		TF_Phone = new TextField().textType();
		TF_City = new TextField().textType();
		tf_IncentiveP = new TextField().decimal();
		tf_Target = new TextField().decimal();

		L_Message = new Label("Creating Ledger").size14().bold();
		btnSave = new Button().text("SAVE").bordered();

		new LayoutBuilder(rootPanel.getConentPane(), "insets 12, gap 2, wrap 4, aligny center", "[120][grow][120][grow]", "").addFieldSpan3(" Name", TF_LedgerName).addFieldSpan3(" Address", TF_Address)
				.addField(" Phone", TF_Phone).addField(" City", TF_City).addField(" Incentive %", tf_IncentiveP).addField(" Monthly Target", tf_Target);

		new LayoutBuilder(rootPanel.getFooterPane(), "insets 6 12, aligny center", "[grow][]", "[]").addComponent(L_Message, "growx").addComponent(btnSave, "");

		this.setContentPane(rootPanel);
		pack();

	}

	/**
	 * The values set only in create mode (id, zero opening, debit, credit and balance, the Dr side
	 * and the creation time) keep their loaded values in edit mode. The rest are overwritten on
	 * every save, including the fixed group ids taken from the fields.
	 */
	private void save() {
		if (saveable() == false) {
			return;
		}

		L_Message.setForeground(Color.BLACK);

		if (!editMode) {
			ledger.setId(AutoIncrement.get().getId());
			ledger.setOpening(0.0d);
			ledger.setDebit(0.0d);
			ledger.setCredit(0.0d);
			ledger.setBalance(0.0d);
			ledger.setCrdr("Dr");
			ledger.setCreateOn(System.currentTimeMillis());
		}
		ledger.setLedgerName(TF_LedgerName.getText().toUpperCase());
		ledger.setParentGroupId(ledgerGroupParent);
		ledger.setChildGroupId(ledgerGroup);
		ledger.setNature("EXPENSES");
		ledger.setInventoryValue("NO");
		ledger.setCostCenter("NO");
		ledger.setTaxRate(0.0d);
		ledger.setInterestRate(0.0d);

		ledger.setSalesTarget(TFieldValue.getDouble(tf_Target));
		ledger.setIncentiveP(TFieldValue.getDouble(tf_IncentiveP));
		ledger.setShowInSale("NO");
		ledger.setAddress(TF_Address.getText());
		ledger.setCity(TF_City.getText());
		ledger.setPhoneNo(TF_Phone.getText());
		ledger.setModifyOn(System.currentTimeMillis());

		int rows = 0;

		// An edit writes through updateLedgerNAddress, a new ledger through create.
		if (editMode) {
			rows = new LedgerSave(ledger).updateLedgerNAddress();
		} else {
			rows = new LedgerSave(ledger).create();
		}

		// After a successful create, an opening row with zero debit and credit is written, dated
		// at the start of the financial year. An edit keeps the opening as it was.
		if (rows > 0) {

			if (!editMode) {
				long opdate = new DateTimes().getFirstMillisOfFY();
				new AcOpener(ledger.getId()).create(0.0d, 0.0d, opdate);
			}

			// The observer is notified and the frame closed only when a row was written; otherwise
			// the frame stays open.
			if (editMode) {
				updObserver.setUpdatedLedger(ledger);
			} else {
				newObserver.setLedger(ledger);
			}
			doDefaultCloseAction();

		}

	}

	/**
	 * Turns the label red first so that a failure message shows in red; save sets it back to black
	 * once validation passes. Only an empty name fails.
	 */
	private boolean saveable() {

		boolean ok = true;
		L_Message.setForeground(Color.red);
		if (TF_LedgerName.getText().isEmpty()) {
			L_Message.setText("Ledger name cannot be empty.");
			return false;
		}
		return ok;
	}

	boolean editMode = false;
	long ledgerId = 0l;
	/**
	 * Group ids written into every ledger this form saves; no control supplies them.
	 */
	long ledgerGroup = 32l;
	long ledgerGroupParent = 5l;
	String nature = "";
	Ledgers ledger = new Ledgers();
	LedgerObsrv.OnLedgerUpdate updObserver;
	LedgerObsrv.OnLedgerCreate newObserver;

	private RootPanel rootPanel;

	Label L_Message;
	Button btnSave;
	TextField TF_Address;
	TextField TF_City;
	TextField TF_LedgerName;
	TextField TF_Phone;
	TextField tf_IncentiveP;
	TextField tf_Target;
}
