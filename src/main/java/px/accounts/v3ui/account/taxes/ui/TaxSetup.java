/*
 * Edits one tax rate record (a Statutory) in a form. The no-argument constructor starts a blank
 * entry, while the id constructor loads that record from the database into the fields.
 * Construction always builds the widgets first, then wires keys and listeners, and only then loads
 * any record. Save checks the form with Savable, copies the fields into the shared statutory
 * object, inserts or updates it, and reloads TaxUtils rates on success. Choosing VAT locks the
 * split, cess and reverse-charge fields, and Save stores zero and "N" for them.
 */
package px.accounts.v3ui.account.taxes.ui;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JInternalFrame;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.accounts.v3.models.Statutory;
import px.accounts.v3.models.TaxUtils;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;
import uiAction.tfield.TextToogle;

public class TaxSetup extends JInternalFrame {

    public TaxSetup() {
        initComponents();
        loadDefault();
    }

    /**
     * The id is set on the fresh statutory before the widgets exist. Load_For_Edit runs last
     * because it writes into fields that initComponents creates. It also runs after setActions, so
     * any action event fired by selecting the stored tax type reaches onTaxTypeChange.
     */
    public TaxSetup(long id) {
        statutory.setId(id);
        isEditMode = true;
        initComponents();
        loadDefault();
        Load_For_Edit();
    }

    private void loadDefault() {
        setBackground(Application.FRAME_TRANSPARENT);
        L_Message.setText("");
        setActions();
    }

    /**
     * The forward chain runs name, type, taxability, integrated rate, cess, reverse charge, then
     * Save. The state and central fields are not in it, and TaxDivider fills them from the
     * integrated rate.
     */
    private void setActions() {
        new TField(TF_TaxName).moveTo(CBox_TaxType);
        new CBox(CBox_TaxType).moveTo(CBox_Taxability);
        new CBox(CBox_Taxability).moveTo(TF_ITax);
        new TField(TF_ITax, TF_TaxName).moveTo(TF_Cess);
        new TField(TF_Cess, TF_STax).moveTo(TF_Reverse);
        new TField(TF_Reverse, TF_Cess).moveTo(BtnSave);

        BtnSave.addActionListener(e -> Save());
        CBox_TaxType.addActionListener(e -> onTaxTypeChange());

        AutoCompleteDecorator.decorate(CBox_TaxType);
        AutoCompleteDecorator.decorate(CBox_Taxability);

        new TextToogle(TF_Reverse).YN();
        TF_ITax.addKeyListener(new TaxDivider());
        upKeys();

    }

    /**
     * Up-key moves walk back through every rate field, including state and central, and Save goes
     * up to the central field.
     */
    private void upKeys() {
        new TFieldKeys(TF_ITax).setUP(TF_TaxName);
        new TFieldKeys(TF_Cess).setUP(TF_ITax);
        new TFieldKeys(TF_STax).setUP(TF_Cess);
        new TFieldKeys(TF_CTax).setUP(TF_STax);
        new BtnKeys(BtnSave).setUP(TF_CTax);
    }

    // ── GST / VAT toggle ──────────────────────────────────────────────────────
    private void onTaxTypeChange() {
        boolean vat = isVat();
        l_taxName.setText(vat ? " VAT % " : " Integrated Tax (%) ");
        l_cess.setEnabled(!vat);
        l_sTax.setEnabled(!vat);
        l_cTax.setEnabled(!vat);
        l_rChrg.setEnabled(!vat);
        // Only editability changes here. Values already typed in these fields stay, and Save
        // ignores them under VAT.
        TF_STax.setEditable(!vat);
        TF_CTax.setEditable(!vat);
        TF_Cess.setEditable(!vat);
        TF_Reverse.setEditable(!vat);

    }

    private boolean isVat() {
        Object taxType = CBox_TaxType.getSelectedItem();
        // Compares against the exact combo text "VAT", so "GST", "N/A" and no selection all count
        // as not VAT.
        return taxType != null && taxType.toString().equals("VAT");
    }

    private void Load_For_Edit() {
        // Replaces the statutory built in the field initializer with the loaded object, so a later
        // Save updates that record.
        statutory = (Statutory) new DbObjects(Statutory.class).loadById(statutory.getId());
        TF_TaxName.setText(statutory.getTaxName());
        if (statutory.getTaxType() != null && !statutory.getTaxType().isEmpty()) {
            CBox_TaxType.setSelectedItem(statutory.getTaxType());
        }
        TF_ITax.setText("" + statutory.getIntegratedTax());
        CBox_Taxability.setSelectedItem("" + statutory.getTaxability());
        TF_STax.setText("" + statutory.getStateTax());
        TF_CTax.setText("" + statutory.getCentralTax());
        TF_Cess.setText("" + statutory.getCess());
        TF_Reverse.setText(statutory.getIsReverseCharge());
    }

    /**
     * Recomputes the state and central shares on each key release in the integrated field. The
     * rate is halved to two decimals with half-even rounding and written into both fields,
     * overwriting whatever they held. For example 18 gives 9.00 in each and 5 gives 2.50. A rate
     * of 0.25 gives 0.125, which rounds to 0.12 because the kept digit 2 is even.
     */
    class TaxDivider extends KeyAdapter {

        @Override
        public void keyReleased(KeyEvent e) {
            BigDecimal iTax = BigDecimal.valueOf(TFieldValue.getDouble(TF_ITax));
            BigDecimal tax = iTax.divide(new BigDecimal("2"), 2, RoundingMode.HALF_EVEN);
            TF_CTax.setText(String.valueOf(tax));
            TF_STax.setText(String.valueOf(tax));
        }
    }

    private void initComponents() {

        rootPanel = new RootPanel()
                .size(700, 400, new Gbc().get())
                .header("TAX CONFIG.", true)
                .withFooter()
                .get();
        rootPanel.setCloseAction(this);

        // Rate fields start at "0" and reverse charge at "N". resetTextField restores the rate
        // defaults but not the reverse-charge text.
        TF_TaxName = new TextField().textType();
        CBox_TaxType = new ComboBox<>(new String[]{"GST","VAT", "N/A"});
        // Savable tests taxability by index, so index 0 must stay "Taxable". Reordering this list
        // changes which choice needs a non-zero rate.
        CBox_Taxability = new ComboBox<>(new String[]{"Taxable", "Nil Rated", "Exempted"});
        TF_ITax = new TextField().decimal().text("0");
        TF_Cess = new TextField().decimal().text("0");
        TF_STax = new TextField().decimal().text("0");
        TF_CTax = new TextField().decimal().text("0");
        TF_Reverse = new TextField().textType().text("N");

        BtnSave = new Button().text("SAVE").bordered();

        L_Message = new Label("").size16().bold();
        l_taxName = new Label(" Integrated Tax (%) ").fieldLabel();
        l_cess = new Label(" Cess  (%) ").fieldLabel();
        l_sTax = new Label(" State Tax  (%) ").fieldLabel();
        l_cTax = new Label(" Central Tax  (%) ").fieldLabel();
        l_rChrg = new Label(" Is Reverse Charge Applicable ? ").fieldLabel();

        new LayoutBuilder(rootPanel.getConentPane(),
                "insets 10, gap 2, wrap 4, aligny center",
                "[180][grow][180][grow]",
                "").addFieldSpan3(" Tax Name", TF_TaxName)
                .addField(" Tax Type", CBox_TaxType)
                .addField(" Taxability", CBox_Taxability)
                .addField(l_taxName, TF_ITax)
                .addField(l_cess, TF_Cess)
                .addField(l_sTax, TF_STax)
                .addField(l_cTax, TF_CTax)
                .addComponent(l_rChrg, "growx, growy, aligny center, span 2")
                .addComponent(TF_Reverse, "growx, aligny center, span 2");

        new LayoutBuilder(rootPanel.getFooterPane(),
                "insets 12, gap 2, aligny center",
                "[grow][]",
                "[]")
                .addComponent(L_Message, "growx")
                .addComponent(BtnSave, "");

        // Each time the frame is added to a container hierarchy, focus goes to the tax name field
        // so typing can start at once.
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorMoved(AncestorEvent event) {
            }

            @Override
            public void ancestorAdded(AncestorEvent event) {
                TF_TaxName.grabFocus();
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }
        });

        setContentPane(rootPanel);
        pack();
    }

    private void Save() {
        if (!Savable()) {
            return;
        }

        boolean vat = isVat();

        // The name is stored upper-cased, and the type and taxability are stored as their combo
        // text.
        statutory.setTaxName(TF_TaxName.getText().toUpperCase());
        statutory.setTaxType(CBox_TaxType.getSelectedItem().toString());
        statutory.setTaxability(CBox_Taxability.getSelectedItem().toString());
        statutory.setIntegratedTax(TFieldValue.getDouble(TF_ITax));
        statutory.setStateTax(vat ? 0 : TFieldValue.getDouble(TF_STax));
        statutory.setCentralTax(vat ? 0 : TFieldValue.getDouble(TF_CTax));
        statutory.setCess(vat ? 0 : TFieldValue.getDouble(TF_Cess));
        // Under VAT the split rates and cess are forced to 0 and reverse charge to "N". Otherwise
        // only the first character of the reverse-charge text is kept, so "Yes" is stored as "Y".
        statutory.setIsReverseCharge(vat ? "N" : TF_Reverse.getText().substring(0, 1));

        // After a successful insert the frame stays open for another entry, while a successful
        // update closes it. When the count is not positive, no message is set and the frame stays
        // as it was.
        if (!isEditMode) {
            int success = new DbUpdater().insert(statutory);
            if (success > 0) {
                L_Message.setText("Date saved Successfully");
                TaxUtils.loadTaxRates();
                resetTextField();
            }
        } else {
            int success = new DbUpdater().update(statutory);
            if (success > 0) {
                L_Message.setText("Date updated Successfully");
                TaxUtils.loadTaxRates();
                doDefaultCloseAction();
            }
        }
    }

    /**
     * Clears the name and rates for the next new record. Tax type, taxability and reverse charge
     * keep their last values, and the same statutory object is reused.
     */
    private void resetTextField() {
        TF_TaxName.setText("");
        TF_ITax.setText("0");
        TF_STax.setText("0");
        TF_CTax.setText("0");
        TF_Cess.setText("0");
        TF_TaxName.grabFocus();
    }

    /**
     * Rules: a name is required. "Taxable" needs a non-zero integrated rate. Nil Rated and
     * Exempted need every rate at 0, and under VAT only the integrated rate is checked. A rate that
     * is empty or no number counts as 0, as Save stores it.
     */
    private boolean Savable() {
        boolean vat = isVat();
        L_Message.setForeground(Color.red);

        if (TF_TaxName.getText().isEmpty()) {
            L_Message.setText("Tax name can not be empty.");
            TF_TaxName.grabFocus();
            return false;
        }

        // Index 0 is "Taxable". For example, Taxable with an integrated rate of 0 fails here and
        // focuses that field.
        if (CBox_Taxability.getSelectedIndex() == 0) {
            if (TF_ITax.getText().isEmpty() || TFieldValue.getDouble(TF_ITax) == 0) {
                L_Message.setText("Undefined tax percentage.");
                TF_ITax.grabFocus();
                return false;
            }
        } else if (TFieldValue.getDouble(TF_ITax) > 0
                || (!vat && (TFieldValue.getDouble(TF_STax) > 0
                || TFieldValue.getDouble(TF_CTax) > 0
                || TFieldValue.getDouble(TF_Cess) > 0))) {
            // Nil Rated under GST with a state rate of 2.5 fails here. The same entry under VAT
            // passes, since only the integrated rate is tested and Save then stores 0 for the
            // state rate.
            L_Message.setText("Tax exempted or nil rated.");
            TF_ITax.grabFocus();
            return false;
        }

        return true;
    }

    /**
     * Set by the constructor. When false, Save inserts and resets the form; when true, it updates
     * and closes the frame.
     */
    boolean isEditMode = false;
    Statutory statutory = new Statutory();

    RootPanel rootPanel;

    Label L_Message;

    TextField TF_TaxName;
    TextField TF_ITax;
    TextField TF_STax;
    TextField TF_CTax;
    TextField TF_Cess;
    TextField TF_Reverse;

    Label l_taxName;
    Label l_cess;
    Label l_sTax;
    Label l_cTax;
    Label l_rChrg;

    ComboBox<String> CBox_TaxType;
    ComboBox<String> CBox_Taxability;

    Button BtnSave;
}
