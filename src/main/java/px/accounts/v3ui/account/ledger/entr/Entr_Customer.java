/*
 * Creates a customer ledger from a short form and passes it to an optional observer once stored.
 * The constructor builds the widgets, fixes the account group and nature that every customer gets,
 * loads the state list and wires Enter, Up and Save. The phone variant then prefills the phone
 * number. Saving checks name and state, builds a new ledger with a fresh id and fixed defaults,
 * and writes it. Only when the write reports a row does it then open the account, notify the
 * observer and close the frame, in that order.
 */
package px.accounts.v3ui.account.ledger.entr;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.Color;

import javax.swing.JInternalFrame;

import px.accounts.v3.db.account.AcOpener;
import px.accounts.v3.db.ledger.LedgerSave;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3.rx.LedgerObserver;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.tfield.TFieldFocus;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;

import uistyle.cbox.GSTStates;

public class Entr_Customer extends JInternalFrame {

	public Entr_Customer(LedgerObserver.OnLedgerCreate observer) {
		this.observer = observer;
		initComponents();
		loadDefault();
	}

	/**
	 * The phone is filled after loadDefault; with the name focus rule below, leaving the name
	 * blank then names the customer after this number.
	 */
	public Entr_Customer(String phoneNo, LedgerObserver.OnLedgerCreate observer) {
		this.observer = observer;
		initComponents();
		loadDefault();
		TF_Phone.setText(phoneNo);
	}

	private void loadDefault() {
		setBackground(Application.FRAME_TRANSPARENT);
		ledgerGroup = 26;
		ledgerGroupParent = 2;
		nature = "ASSET";
		gstStates = new GSTStates(cboxState);
		gstStates.loadStates();
		gstStates.setMyState();
		setActions();
	}

	private void setActions() {
		new TField(TF_CustName).moveTo(TF_Address);
		new TField(TF_Address).moveTo(TF_Phone);
		new TField(TF_Phone).moveTo(TF_City);
		new TField(TF_City).moveTo(cboxState);
		new CBox(cboxState).moveTo(tf_Gstin);
		// On Enter, GSTIN jumps straight to Save, so birthday and anniversary are outside the
		// forward chain; they are reached by Up from Save or by clicking.
		new TField(tf_Gstin).moveTo(Btn_Save);

		new TField(tf_bDay).moveTo(tf_aDay);
		new TField(tf_aDay).moveTo(Btn_Save);

		new BtnAction(Btn_Save).onAction(() -> {
			save();
		});

		// When the name is left empty but a phone is present, the customer is named after the
		// phone; phone 9876543210 gives WALK-IN-GUEST 9876543210.
		new TFieldFocus(TF_CustName).onLost(() -> {
			if (TF_CustName.getText().isEmpty() && !TF_Phone.getText().isEmpty()) {
				TF_CustName.setText("WALK-IN-GUEST " + TF_Phone.getText());
			}
		});

		new TFieldKeys(TF_Address).setUP(TF_CustName);
		new TFieldKeys(TF_Phone).setUP(TF_Address);
		new TFieldKeys(TF_City).setUP(TF_Phone);
		new TFieldKeys(tf_Gstin).setUP(TF_City);
		new TFieldKeys(tf_bDay).setUP(tf_Gstin);
		new TFieldKeys(tf_aDay).setUP(tf_bDay);
		new BtnKeys(Btn_Save).setUP(tf_aDay);
	}

	RootPanel rootPanel;

	private void initComponents() {
		rootPanel = new RootPanel().size(780, 350, new Gbc().get()).header("CREATE CUSTOMER", true).withFooter().get();
		rootPanel.setCloseAction(this);

		TF_CustName = new TextField().textType();
		TF_Address = new TextField().textType();
		TF_Phone = new TextField().textType();
		TF_City = new TextField().textType();
		cboxState = new ComboBox();
		tf_Gstin = new TextField().textType();

		tf_bDay = new TextField().date();
		tf_aDay = new TextField().date();
		Btn_Save = new Button().text("SAVE").bordered();
		L_Message = new Label("ENTER = MOVE TO NEXT").size16().bold();

		new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
				.addComponent(L_Message, "growx")
				.addComponent(Btn_Save, "");

		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center", "[][grow][][grow]",
				"[][][][][]")
						.addFieldSpan3(" Name", TF_CustName)
						.addFieldSpan3(" Address", TF_Address)
						.addField(" Phone", TF_Phone)
						.addField(" City", TF_City)
						.addField(" State", cboxState)
						.addField(" GSTIN", tf_Gstin)
						.addField(" Birth Day", tf_bDay)
						.addField(" Anniversary", tf_aDay);

		this.setContentPane(rootPanel);
		this.pack();
	}

	/**
	 * Group, parent group and nature given to every customer ledger; loadDefault sets the same
	 * values again.
	 */
	long ledgerGroup = 26;
	long ledgerGroupParent = 2;
	String nature = "ASSET";
	/**
	 * Replaced from the selected state on every save before they are written into the ledger.
	 */
	int stateCode = 18;
	String state = "ASSAM";
	GSTStates gstStates = null;

	Ledgers ledger = new Ledgers();
	LedgerObserver.OnLedgerCreate observer;

	/**
	 * A new Ledgers object is built on every call, and the name is stored in upper case. The
	 * account opener and observer run only after the ledger row exists; if no row is written, the
	 * frame stays open with no new message.
	 */
	private void save() {
		if (!saveable()) {
			return;
		}
		L_Message.setForeground(Color.BLACK);

		// saveable has already rejected a null selection, so a state is selected here.
		KeyValue stateValue = cboxState.selected();
		stateCode = stateValue.getNumKey();
		state = stateValue.getString();
		ledger = new Ledgers();
		ledger.setId(AutoIncrement.get().getId());
		ledger.setLedgerName(TF_CustName.getText().toUpperCase());
		ledger.setParentGroupId(ledgerGroupParent);
		ledger.setChildGroupId(ledgerGroup);
		ledger.setNature(nature);
		ledger.setInventoryValue("NO");
		ledger.setCostCenter("NO");
		ledger.setTaxRate(0);
		ledger.setInterestRate(0);
		ledger.setCrdr("Dr");
		ledger.setShowInSale("YES");
		ledger.setMaintainOutstanding("YES");
		ledger.setAddress(TF_Address.getText());
		ledger.setCity(TF_City.getText());
		ledger.setState(state);
		ledger.setStateCode(stateCode);
		ledger.setPhoneNo(TF_Phone.getText());
		ledger.setGstn(tf_Gstin.getText());
		ledger.setbDay(TFieldValue.getFirstMillis(tf_bDay));
		ledger.setaDay(TFieldValue.getFirstMillis(tf_aDay));

		int rows = new LedgerSave(ledger).create();
		if (rows > 0) {
			new AcOpener(ledger.getId()).create();
			if (observer != null) {
				observer.onLedgerCreate(ledger);
			}

			this.doDefaultCloseAction();
		}

	}

	/**
	 * Rejects an empty name, then a missing state, each time showing the reason in red and moving
	 * focus to the field to fix; save sets the colour back to black only after both checks pass.
	 */
	private boolean saveable() {
		L_Message.setForeground(Color.RED);

		if (TF_CustName.getText().isEmpty()) {
			L_Message.setText("Customer name cannot be empty.");
			TF_CustName.grabFocus();
			return false;
		}

		if (cboxState.selected() == null) {
			L_Message.setText("Customer state cannot be empty.");
			cboxState.grabFocus();
			return false;
		}

		return true;
	}

	Label L_Message;
	TextField TF_CustName;
	TextField TF_Address;
	TextField TF_Phone;
	TextField TF_City;
	TextField tf_Gstin;
	TextField tf_bDay;
	TextField tf_aDay;
	ComboBox<KeyValue> cboxState;
	Button Btn_Save;
}
