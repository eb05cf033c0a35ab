/*
 * Edits a single GST-on-item-rate record: an item price threshold and the GST percent that applies
 * above it. The id-less constructor opens it in insert mode on a fresh GstOnRate; the constructor
 * with an id loads that record and fills the fields for editing. On save, the GST percent is
 * stored as the integrated rate and split in half into state and central rates, written through
 * GstOnRateSave, and the caller's OnTaxAdd.resetList reloads the listing. Insert mode stays open
 * for further entries, while edit mode closes after saving.
 */
package px.accounts.v3ui.account.taxes.ui;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.utils.xtra.Decimals;

import javax.swing.JInternalFrame;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import px.accounts.v3.db.tax.GstOnRateLoadr;
import px.accounts.v3.db.tax.GstOnRateSave;
import px.accounts.v3.models.GstOnRate;

import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;

public class GST_OnRates extends JInternalFrame {

    /**
     * Insert mode: masterId stays 0 and onRate is the empty GstOnRate created with the field.
     */
    public GST_OnRates(OnTaxAdd onAdd) {
        this.onAdd = onAdd;
        initComponents();
        loadDef();
    }

    /**
     * Edit mode: the id picks the record that loadDef loads and save later updates.
     */
    public GST_OnRates(long id, OnTaxAdd onAdd) {
        this.masterId = id;
        this.onAdd = onAdd;
        this.isEditMode = true;
        initComponents();
        loadDef();
    }

    /**
     * In edit mode onRate is replaced by the loaded record, so save writes back onto that object
     * and overwrites its rates.
     */
    private void loadDef() {
        setActions();
        if (isEditMode) {
            onRate = new GstOnRateLoadr().getRate(masterId);
            tf_ItemRate.setText(Decimals.get2(onRate.getItemRate()));
            tf_GstP.setText(Decimals.get2(onRate.getIgstP()));
        }
    }

    private void setActions() {
        // ENTER moves item rate to GST %, then GST % to the SAVE button, so the form can be filled
        // from the keyboard.
        new TFieldKeys(tf_ItemRate).setENTER(() -> {
            tf_GstP.grabFocus();
        });
        new TFieldKeys(tf_GstP).setENTER(() -> {
            Btn_Save.grabFocus();
        });
        setBackground(Application.FRAME_TRANSPARENT);
    }

    RootPanel rootPanel;
    Label L_Message;
    TextField tf_ItemRate;
    TextField tf_GstP;
    Button Btn_Save;

    private void initComponents() {

        rootPanel = new RootPanel()
                .size(500, 300, new Gbc().get())
                .header("SETUP GST ON ITEM RATE", true)
                .withFooter()
                .get();
        rootPanel.setCloseAction(this);

        tf_ItemRate = new TextField().decimal();
        tf_GstP = new TextField().decimal();

        Btn_Save = new Button().text("SAVE").bordered();
        L_Message = new Label("").size16().bold();

        new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 2, aligny center", "[180][grow]", "")
                .addField(" If Rate is Greater Than", tf_ItemRate)
                .addField(" GST %", tf_GstP);

        new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
                .addComponent(L_Message, "growx")
                .addComponent(Btn_Save, "");

        Btn_Save.addActionListener(e -> save());

        // Focus goes to the item rate field once the frame is added to a parent.
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorMoved(AncestorEvent evt) {
            }

            @Override
            public void ancestorAdded(AncestorEvent evt) {
                tf_ItemRate.grabFocus();
            }

            @Override
            public void ancestorRemoved(AncestorEvent evt) {
            }
        });

        setContentPane(rootPanel);
        pack();
    }

    /**
     * Both fields must be nonzero; if either reads 0, save returns without a message and nothing
     * is written.
     */
    private void save() {
        if (TFieldValue.getDouble(tf_ItemRate) == 0) {
            return;
        }
        if (TFieldValue.getDouble(tf_GstP) == 0) {
            return;
        }
        // GST % is split evenly into state and central parts
        onRate.setItemRate(TFieldValue.getDouble(tf_ItemRate));
        onRate.setIgstP(TFieldValue.getDouble(tf_GstP));
        // The state and central parts are each half the GST percent, e.g. 18 gives SGST 9 and CGST
        // 9.
        onRate.setSgstP(TFieldValue.getDouble(tf_GstP) / 2);
        onRate.setCgstP(TFieldValue.getDouble(tf_GstP) / 2);

        // A new id comes from AutoIncrement for each insert; the same onRate object is reused for
        // the next entry with its fields overwritten.
        if (!isEditMode) {
            onRate.setId(AutoIncrement.get().getId());
            new GstOnRateSave().insertRate(onRate);
            clearFields();
            onAdd.resetList();
        } else {
            onRate.setId(masterId);
            new GstOnRateSave().updateRate(onRate);
            clearFields();
            onAdd.resetList();
            doDefaultCloseAction();
        }

    }

    /**
     * Empties both inputs and returns focus to the first one, ready for the next entry in insert
     * mode.
     */
    private void clearFields() {
        tf_ItemRate.setText("");
        tf_GstP.setText("");
        tf_ItemRate.grabFocus();
    }

    /**
     * Holds the record being built or edited; save copies the field values into it before writing.
     */
    GstOnRate onRate = new GstOnRate();
    OnTaxAdd onAdd;
    /**
     * Only meaningful when isEditMode is true; insert mode leaves it at 0.
     */
    long masterId = 0;
    boolean isEditMode = false;

}
