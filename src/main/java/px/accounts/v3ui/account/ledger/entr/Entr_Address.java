/*
 * Edits the postal, contact and tax details stored against one ledger, in a framed form that loads
 * any saved record when it opens and writes the form back on Save. The constructor builds the
 * widgets, then fills the state list before reading the record, so the stored state code can be
 * matched against items already loaded. Enter moves forward through the fields and Up moves back,
 * and leaving the GSTIN field picks a GST type. Saving copies every field into the shared address
 * object, checks the GSTIN against the state and the GST type, and closes the frame only when the
 * database reports a written row.
 */
package px.accounts.v3ui.account.ledger.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.Color;

import javax.swing.JInternalFrame;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.accounts.v3.models.LedgerAddress;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.tfield.TFieldKeys;

import uistyle.cbox.GSTStates;

public class Entr_Address extends JInternalFrame {

	/**
	 * Key of the ledger whose address is edited; it also becomes the address record's own id when
	 * no record exists yet.
	 */
	long ledgerId = 0;
	/**
	 * Holds the record being edited; loadAddress replaces it, and saveAddress fills it field by
	 * field before it is saved.
	 */
	LedgerAddress address = new LedgerAddress();

	public Entr_Address(long ledgerId) {
		this.ledgerId = ledgerId;
		initComponents();
		Load_Default();
	}

	/**
	 * States must be loaded before loadAddress, because populateUI picks the state by scanning the
	 * items already in the combo box; with an empty list no state would be selected.
	 */
	private void Load_Default() {
		setBackground(new Color(240, 240, 240, 80));
		L_Message.setText("");
		gstStates = new GSTStates(cbxStates);
		gstStates.loadStates();
		loadAddress();
		moveFocus();
	}

	public void moveFocus() {
		new TField(TF_address).moveTo(tf_address2);
		new TField(tf_address2, TF_address).moveTo(tf_address3);
		new TField(tf_address3, tf_address2).moveTo(TF_city);
		new TField(TF_city, TF_address).moveTo(cbxStates);
		new CBox(cbxStates).moveTo(TF_pin);
		new TField(TF_pin, TF_city).moveTo(TF_phone);
		new TField(TF_phone, TF_pin).moveTo(TF_email);
		new TField(TF_email, TF_phone).moveTo(TF_contact);
		new TField(TF_contact, TF_email).moveTo(TF_gstn);

		// On leaving GSTIN, an empty number selects index 2 (Unregistered) and any entered number
		// selects index 0 (Regular), so the default type agrees with the savable rule that indices
		// 0 and 1 need a GSTIN.
		new TField(TF_gstn, TF_contact).moveTo(TF_pan_it_no, () -> {
			if (TF_gstn.getText().isEmpty()) {
				cbox_RegType.setSelectedIndex(2);
			} else {
				cbox_RegType.setSelectedIndex(0);
			}
		});

		new TField(TF_pan_it_no, TF_gstn).moveTo(cbox_RegType);
		new CBox(cbox_RegType).moveTo(TF_sales_tax);
		new TField(TF_sales_tax, TF_pan_it_no).moveTo(TF_cst);
		new TField(TF_cst, TF_sales_tax).moveTo(TF_licNo);
		new TField(TF_licNo, TF_cst).moveTo(btnSave);

		AutoCompleteDecorator.decorate(cbxStates);
		AutoCompleteDecorator.decorate(cbox_RegType);

		upKeys();

	}

	/**
	 * Up-arrow bindings that mirror the Enter chain in moveFocus, so a field can step back to the
	 * one before it; the save button steps back to the licence number.
	 */
	private void upKeys() {
		new TFieldKeys(TF_city).setUP(TF_address);
		new TFieldKeys(TF_pin).setUP(TF_city);
		new TFieldKeys(TF_phone).setUP(TF_pin);
		new TFieldKeys(TF_email).setUP(TF_phone);
		new TFieldKeys(TF_gstn).setUP(TF_email);
		new TFieldKeys(TF_gstn).setUP(TF_contact);
		new TFieldKeys(TF_pan_it_no).setUP(TF_gstn);
		new TFieldKeys(TF_sales_tax).setUP(TF_pan_it_no);
		new TFieldKeys(TF_cst).setUP(TF_sales_tax);
		new TFieldKeys(TF_licNo).setUP(TF_cst);
		new BtnKeys(btnSave).setUP(TF_licNo);
	}

	RootPanel rootPanel;

	private void initComponents() {
		rootPanel = new RootPanel().size(950, 480, new Gbc().get()).header("UPDATE ADDRESS", true).withFooter().get();
		rootPanel.setCloseAction(this);

		TF_address = new TextField().textType();
		tf_address2 = new TextField().textType();
		tf_address3 = new TextField().textType();
		TF_city = new TextField().textType();
		cbxStates = new ComboBox();
		TF_pin = new TextField().textType();
		TF_phone = new TextField().textType();
		TF_email = new TextField().textType();
		TF_contact = new TextField().textType();
		TF_gstn = new TextField().textType();
		TF_pan_it_no = new TextField().textType();
		cbox_RegType = new ComboBox<String>(new String[] { "Regular", "Composition",
				"Unregistered", "Consumer", "Unknown" });
		TF_sales_tax = new TextField().textType();
		TF_cst = new TextField().textType();
		TF_licNo = new TextField().textType();

		btnSave = new Button().text("SAVE").bordered();
		L_Message = new Label("").size16().bold();

		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 6, aligny center",
				"[100][grow][100][grow][120][grow]", "")
						.addFieldSpan5(" Address", TF_address)
						.addFieldSpan5(" Address 2", tf_address2)
						.addFieldSpan5(" Address 3", tf_address3)
						.addField(" City", TF_city)
						.addField(" State", cbxStates)
						.addField(" PIN Code", TF_pin)
						.addField(" Phone No.", TF_phone)
						.addField(" Email", TF_email)
						.addFieldSpan3(" Other Contact", TF_contact)
						.addComponent(new Label("TAX INFORMATION").size16().bold().color(new Color(0, 102, 102)),
								"span 6, growx, gap top 12")
						.addField(" GSTIN", TF_gstn)
						.addField(" Pan/IT No.", TF_pan_it_no)
						.addField(" GST Type", cbox_RegType)
						.addField(" Sales Tax No.", TF_sales_tax)
						.addField(" CST No.", TF_cst)
						.addField(" Licence No.", TF_licNo);

		new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
				.addComponent(L_Message, "growx")
				.addComponent(btnSave, "");

		btnSave.addActionListener((e) -> saveAddress());

		// Puts the cursor in the first address line each time the frame is added to a container,
		// so typing can start without a click.
		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorRemoved(AncestorEvent event) {

			}

			@Override
			public void ancestorMoved(AncestorEvent event) {

			}

			@Override
			public void ancestorAdded(AncestorEvent event) {
				TF_address.grabFocus();
			}
		});

		this.setContentPane(rootPanel);
		this.pack();

	}

	/**
	 * The selected state is read as a KeyValue and split into its name and numeric code. Every
	 * field is copied into address before validation, so a rejected save still leaves the object
	 * changed but writes nothing. The frame closes only when the updater reports at least one row,
	 * and otherwise it stays open for correction.
	 */
	private void saveAddress() {
		KeyValue state = (KeyValue) cbxStates.getSelectedItem();
		address.setContactPerson(TF_contact.getText());
		address.setAddress(TF_address.getText());
		address.setAddress2(tf_address2.getText());
		address.setAddress3(tf_address3.getText());
		address.setCity(TF_city.getText());
		address.setState(state.getString());
		address.setStateCode(state.getNumKey());
		address.setPhoneNo(TF_phone.getText());
		address.setZip(TF_pin.getText());
		address.setEmail(TF_email.getText());
		address.setGstn(TF_gstn.getText());
		address.setPanITNo(TF_pan_it_no.getText());
		address.setSalesTaxNo(TF_sales_tax.getText());
		address.setCstNo(TF_cst.getText());
		address.setLicenceNo(TF_licNo.getText());
		address.setGstRegType(cbox_RegType.selected().toString());
		if (savable()) {
			int rows = new DbUpdater().save(address);
			if (rows > 0) {
				this.doDefaultCloseAction();
			}
		}
	}

	GSTStates gstStates = null;

	/**
	 * Checks run in order and stop at the first failure, showing its reason in red in the footer:
	 * state prefix, then the GSTIN pattern, then a GSTIN for Regular or Composition (indices 0 and
	 * 1). An empty GSTIN skips the first two checks, so it passes only with Unregistered, Consumer
	 * or Unknown.
	 */
	private boolean savable() {
		boolean ok = true;

		L_Message.setForeground(Color.red);
		String gstIN = TF_gstn.getText();
		// the first two digits of the GSTIN must match the selected state code

		if (!TF_gstn.getText().isEmpty()) {
			// The code from gstStates is zero-padded, so code 7 gives "07" and a GSTIN starting
			// "07" passes. A GSTIN shorter than two characters is compared whole, so "7" never
			// equals "07".
			String gstnStr = gstIN.length() >= 2 ? gstIN.substring(0, 2) : gstIN;
			String scode = String.format("%02d", gstStates.getStateCode());
			if (!gstnStr.equals(scode)) {
				L_Message.setText("Invalid GST No. Check selected state");
				return false;
			}
		}

		// The pattern needs exactly 15 characters: two digits, four capitals, five digits or
		// capitals, one capital, one digit or capital, one capital, and a last digit or capital;
		// lowercase letters fail.
		if (!TF_gstn.getText().isEmpty()
				&& !TF_gstn.getText().matches("^[0-9]{2}[A-Z]{4}[0-9A-Z]{5}[A-Z]{1}[0-9A-Z]{1}[A-Z]{1}[0-9A-Z]{1}$")) {
			L_Message.setText("Invalid GST No.");
			return false;
		}

		if (cbox_RegType.getSelectedIndex() < 2 && TF_gstn.getText().isEmpty()) {
			L_Message.setText("Regular/Composition must have a valid GST No.");
			return false;
		}

		return ok;
	}

	/**
	 * A loaded record with an id above zero counts as existing and is shown. Otherwise a fresh
	 * record takes ledgerId as both its id and its ledger link, so a later save stores it under
	 * the same key.
	 */
	private void loadAddress() {
		address = (LedgerAddress) new DbObjects(LedgerAddress.class).loadById(ledgerId);
		if (address.getId() > 0) {
			populateUI();
		} else {
			address = new LedgerAddress();
			address.setId(ledgerId);
			address.setLedgerId(ledgerId);
		}
	}

	private void populateUI() {

		TF_contact.setText(address.getContactPerson());
		TF_address.setText(address.getAddress());
		tf_address2.setText(address.getAddress2());
		tf_address3.setText(address.getAddress3());
		TF_city.setText(address.getCity());
		TF_phone.setText(address.getPhoneNo());
		TF_pin.setText(address.getZip());
		TF_email.setText(address.getEmail());
		TF_gstn.setText(address.getGstn());
		cbox_RegType.setSelectedItem(address.getGstRegType());
		TF_pan_it_no.setText(address.getPanITNo());
		TF_sales_tax.setText(address.getSalesTaxNo());
		TF_cst.setText(address.getCstNo());
		TF_licNo.setText(address.getLicenceNo());

		// Selects the first state whose numeric key equals the stored code; if none matches, the
		// combo box keeps the selection it already had.
		for (int i = 0; i < cbxStates.getItemCount(); i++) {
			KeyValue kv = cbxStates.getItemAt(i);
			if (kv.getNumKey() == address.getStateCode()) {
				cbxStates.setSelectedIndex(i);
				break;
			}
		}

	}

	Label L_Message;
	TextField TF_address;
	TextField tf_address2;
	TextField tf_address3;
	TextField TF_city;
	TextField TF_pin;
	TextField TF_phone;
	TextField TF_email;
	TextField TF_contact;
	TextField TF_gstn;
	TextField TF_pan_it_no;
	TextField TF_sales_tax;
	TextField TF_cst;
	TextField TF_licNo;
	ComboBox<KeyValue> cbxStates;
	ComboBox<String> cbox_RegType;
	Button btnSave;
}
