/*
 * Serves every voucher type through the vchType string; the subclasses only pass their type. The
 * constructor builds the controls, fills the ledger combos according to the type, and wires focus
 * moves, live totals and SAVE, in that order. setTotal keeps tax and total in step with amount and
 * rate. save checks the fields with isSavable, builds an AcVoucher and hands it to VoucherSave. In
 * new mode the form stays open for the next voucher.
 */
package px.accounts.v3ui.account.voucher.entr;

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
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.accounts.v3.db.acvoucher.VoucherSave;
import px.accounts.v3.db.ledger.LedgerList;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3.models.Ledgers;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;

/**
 * The entry form of one voucher type. Built with an id it shows that voucher and SAVE rewrites it
 * and its postings; built with 0 it takes new vouchers. A payment credits a cash or bank ledger, a
 * receipt debits one, a contra moves between them; credit and debit notes carry a tax ledger.
 */
public class VoucherEntry extends JInternalFrame {

    VoucherEntry(long id, String vchType) {
        this.id = id;
        this.vchType = vchType;
        // True for CREDIT NOTE and DEBIT NOTE; it decides the tax fields, the taller window and
        // where ENTER goes after the amount.
        notes = vchType.endsWith("NOTE");
        initComponents();
        // Ledgers are loaded before loadForEdit, because its select calls need the combo items in
        // place.
        loadLedgers();
        setActions();
        if (id > 0) {
            loadForEdit();
        }
    }

    /** Cash-in-hand (16) and bank (13) ledgers only on the cash side of payments, receipts and contras. */
    private void loadLedgers() {
        // e.g. for PAYMENT, cashDr is false and cashCr is true: every ledger goes on the debit
        // side, only cash and bank ones on the credit side. JOURNAL and the notes restrict neither
        // side.
        boolean cashDr = vchType.equals("RECEIPT") || vchType.equals("CONTRA");
        boolean cashCr = vchType.equals("PAYMENT") || vchType.equals("CONTRA");
        // NONE has key 0, which save reads as no tax ledger.
        cboxTax.addItem(new KeyValue(0, "NONE"));
        for (Ledgers l : new LedgerList().all().get()) {
            boolean cash = l.getChildGroupId() == 16 || l.getChildGroupId() == 13;
            KeyValue item = new KeyValue(l.getId(), l.getLedgerName());
            if (cash || !cashDr) {
                cboxDr.addItem(item);
            }
            if (cash || !cashCr) {
                cboxCr.addItem(item);
            }
            // The tax combo lists every ledger, whatever the type.
            cboxTax.addItem(item);
        }
    }

    private void setActions() {
        new TField(tf_Date).moveTo(tf_VchNo);
        new TField(tf_VchNo, tf_Date).moveTo(cboxDr);
        new CBox(cboxDr).moveTo(cboxCr);
        new CBox(cboxCr).moveTo(tf_Amount);
        // For other types the hidden tax fields are skipped, and ENTER goes straight on to the
        // reference.
        new TField(tf_Amount).moveTo(notes ? cboxTax : cboxRefType);
        new CBox(cboxTax).moveTo(tf_TaxRate);
        new TField(tf_TaxRate, tf_Amount).moveTo(cboxRefType);
        new CBox(cboxRefType).moveTo(tf_RefNo);
        new TField(tf_RefNo).moveTo(tf_RefDate);
        new TField(tf_RefDate, tf_RefNo).moveTo(tf_InstNo);
        new TField(tf_InstNo, tf_RefDate).moveTo(tf_Narration);
        new TField(tf_Narration, tf_InstNo).moveTo(Btn_Save);
        new TFieldKeys(tf_Amount).setUP(tf_VchNo);
        new BtnKeys(Btn_Save).setUP(tf_Narration);
        new BtnAction(Btn_Save).onAction(() -> save());

        // Lets the user type part of a name to find a ledger in the long lists.
        AutoCompleteDecorator.decorate(cboxDr);
        AutoCompleteDecorator.decorate(cboxCr);
        AutoCompleteDecorator.decorate(cboxTax);

        // Recomputed on each key release in amount or rate, so tax and total follow the typing.
        KeyAdapter total = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                setTotal();
            }
        };
        tf_Amount.addKeyListener(total);
        tf_TaxRate.addKeyListener(total);
        // New vouchers default to today; loadForEdit replaces this with the stored date.
        tf_Date.setText(new DateTimes().getStrDate(System.currentTimeMillis()));
    }

    /** Tax is the rate's share of the amount, to two decimals; the total adds it. */
    private void setTotal() {
        // BigDecimal.valueOf keeps the typed decimals, e.g. 333 at 12.5% gives 4162.5 / 100 =
        // 41.625, rounded HALF_UP to 41.63, for a total of 374.63.
        BigDecimal amount = BigDecimal.valueOf(TFieldValue.getDouble(tf_Amount));
        BigDecimal tax = amount.multiply(BigDecimal.valueOf(TFieldValue.getDouble(tf_TaxRate)))
                .divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        tf_TaxAmount.setText(Decimals.get2(tax));
        tf_Total.setText(Decimals.get2(amount.add(tax)));
    }

    private void loadForEdit() {
        AcVoucher vch = new DbObjects<>(AcVoucher.class).loadById(id);
        rootPanel.setHeaderText("UPDATE " + vchType);
        tf_Date.setText(new DateTimes().getStrDate(vch.getLogdate()));
        tf_VchNo.setText(vch.getVoucherNo());
        select(cboxDr, vch.getDrLedgerId());
        select(cboxCr, vch.getCrLedgerId());
        // A statutory id of 0 matches the NONE item.
        select(cboxTax, vch.getStatutoryLedgerId());
        tf_Amount.setText(Decimals.get2(vch.getAmount()));
        tf_TaxRate.setText(Decimals.get2(vch.getTaxPercentage()));
        cboxRefType.setSelectedItem(vch.getRefType());
        tf_RefNo.setText(vch.getRefNo());
        tf_RefDate.setText(vch.getRefDate());
        tf_InstNo.setText(vch.getInstNo());
        tf_Narration.setText(vch.getNarration());
        // Tax and total are not read from the voucher; they are recomputed from the stored amount
        // and rate.
        setTotal();
    }

    /**
     * With no matching key the selection stays as it was; if several items match, the last one
     * wins.
     */
    private void select(ComboBox<KeyValue> cbox, long key) {
        for (int i = 0; i < cbox.getItemCount(); i++) {
            if (cbox.getItemAt(i).getLong() == key) {
                cbox.setSelectedIndex(i);
            }
        }
    }

    private boolean isSavable() {
        KeyValue dr = cboxDr.selected();
        KeyValue cr = cboxCr.selected();
        // A value of 0 counts as an invalid date.
        if (TFieldValue.getFirstMillis(tf_Date) == 0) {
            return refuse("Invalid voucher date", tf_Date);
        }
        // A selection is null when a combo has no items, e.g. when no cash or bank ledger exists
        // for a payment's credit side.
        if (dr == null || cr == null) {
            return refuse("Select the debit and the credit ledger", dr == null ? cboxDr : cboxCr);
        }
        if (dr.getLong() == cr.getLong()) {
            return refuse("Debit and credit ledger cannot be the same", cboxCr);
        }
        if (TFieldValue.getDouble(tf_Amount) == 0) {
            return refuse("Amount cannot be zero", tf_Amount);
        }
        return true;
    }

    /**
     * Shows the text in red, moves focus to the faulty field and returns false, so isSavable can
     * return the result directly.
     */
    private boolean refuse(String text, javax.swing.JComponent field) {
        showMessage(true, text);
        field.requestFocus();
        return false;
    }

    private void save() {
        if (!isSavable()) {
            return;
        }
        // Recomputed here so the stored tax and total match the current amount and rate, not just
        // the last key release.
        setTotal();
        AcVoucher vch = new AcVoucher();
        // Edit mode keeps the voucher's id; a new voucher draws one from AutoIncrement.
        vch.setId(id > 0 ? id : AutoIncrement.get().getId());
        vch.setLogdate(TFieldValue.getFirstMillis(tf_Date));
        vch.setVoucherType(vchType);
        vch.setVoucherNo(tf_VchNo.getText());
        vch.setDrLedgerId(cboxDr.selected().getLong());
        vch.setCrLedgerId(cboxCr.selected().getLong());
        vch.setAmount(TFieldValue.getDouble(tf_Amount));
        // Without a tax ledger the total equals the amount, and no tax fields are set.
        vch.setTotalAmount(vch.getAmount());
        // Tax is stored only on notes whose tax ledger is not NONE.
        if (notes && cboxTax.selected() != null && cboxTax.selected().getLong() > 0) {
            vch.setStatutoryLedgerId(cboxTax.selected().getLong());
            vch.setTaxPercentage(TFieldValue.getDouble(tf_TaxRate));
            vch.setTaxAmount(TFieldValue.getDouble(tf_TaxAmount));
            vch.setTotalAmount(TFieldValue.getDouble(tf_Total));
        }
        vch.setRefType(cboxRefType.selected());
        vch.setRefNo(tf_RefNo.getText());
        vch.setRefDate(tf_RefDate.getText());
        vch.setInstNo(tf_InstNo.getText());
        vch.setNarration(tf_Narration.getText());

        // A result of 0 leaves the form as it is, with no message.
        if (new VoucherSave().save(vch) == 0) {
            return;
        }
        // Edit mode closes after saving.
        if (id > 0) {
            doDefaultCloseAction();
            return;
        }
        showMessage(false, vchType + " saved");
        // Only the per-voucher fields are cleared; date, ledgers and reference stay for the next
        // entry, and setTotal then resets tax and total to match the empty amount.
        tf_VchNo.setText("");
        tf_Amount.setText("");
        tf_Narration.setText("");
        setTotal();
        tf_VchNo.grabFocus();
    }

    private void showMessage(boolean isErr, String txt) {
        L_Message.setForeground(isErr ? Color.RED : Color.BLACK);
        L_Message.setText(txt);
    }

    private void initComponents() {
        // Notes get 50 more pixels of height for the extra row of tax fields.
        rootPanel = new RootPanel().size(900, notes ? 430 : 380, new Gbc().get()).header(vchType, true).withFooter().get();
        rootPanel.setCloseAction(this);
        setBackground(Application.FRAME_TRANSPARENT);

        tf_Date = new TextField().date();
        tf_VchNo = new TextField().textType();
        cboxDr = new ComboBox<>();
        cboxCr = new ComboBox<>();
        tf_Amount = new TextField().decimal();
        cboxTax = new ComboBox<>();
        tf_TaxRate = new TextField().decimal();
        tf_TaxAmount = new TextField().decimal();
        tf_Total = new TextField().decimal();
        // Only setTotal writes these two fields.
        tf_TaxAmount.setEditable(false);
        tf_Total.setEditable(false);
        cboxRefType = new ComboBox<>(new String[] { "ON ACCOUNT", "NEW REF", "AGAINST REF" });
        tf_RefNo = new TextField().textType();
        tf_RefDate = new TextField().date();
        tf_InstNo = new TextField().textType();
        tf_Narration = new TextField().textType();
        Btn_Save = new Button().text("SAVE").bordered();
        L_Message = new Label("ENTER = MOVE TO NEXT").size16().bold();

        LayoutBuilder form = new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center",
                "[150][grow][150][grow]", "")
                .addField(" Date", tf_Date)
                .addField(" Voucher No.", tf_VchNo)
                .addField(" Debit (Dr)", cboxDr)
                .addField(" Credit (Cr)", cboxCr)
                .addField(" Amount", tf_Amount);
        // Other types still create the tax controls, but they are never laid out and save ignores
        // them.
        if (notes) {
            form.addField(" Tax Ledger", cboxTax)
                    .addField(" Tax Rate (%)", tf_TaxRate)
                    .addField(" Tax Amount", tf_TaxAmount)
                    .addField(" Total", tf_Total);
        }
        form.addField(" Reference", cboxRefType)
                .addField(" Ref. No.", tf_RefNo)
                .addField(" Due Date", tf_RefDate)
                .addField(" Instrument No.", tf_InstNo)
                .addFieldSpan3(" Narration", tf_Narration);

        new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
                .addComponent(L_Message, "growx")
                .addComponent(Btn_Save, "");
        setContentPane(rootPanel);
        pack();
    }

    long id;
    final String vchType;
    final boolean notes;

    RootPanel rootPanel;
    Label L_Message;
    TextField tf_Date, tf_VchNo, tf_Amount, tf_TaxRate, tf_TaxAmount, tf_Total, tf_RefNo, tf_RefDate, tf_InstNo, tf_Narration;
    ComboBox<KeyValue> cboxDr, cboxCr, cboxTax;
    ComboBox<String> cboxRefType;
    Button Btn_Save;
}
