/*
 * Fills a table from the ledger's account lines: the line whose slNo equals vchId and whose type
 * is AGAINST REF becomes the voucher row, and every NEW REF line with an unpaid remainder becomes
 * a table row. The refs list and the table rows share the same index. On save it checks each typed
 * amount and the total, then writes one AcRef per positive amount through AcRefSave and closes.
 */
package px.accounts.v3ui.account.acref.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.acRef.sav.AcRefSave;
import px.accounts.v3.db.account.AccountListL;
import px.accounts.v3.models.AcRef;
import px.accounts.v3.models.Accounts;

/**
 * Settles an AGAINST REF entry of a ledger against the ledger's pending NEW REF entries. The user
 * types in the ADJUST column what to settle against each reference.
 */
public class Entr__RefAdjustAgnst extends JInternalFrame {

    public Entr__RefAdjustAgnst(long vchId, long ledgerId) {
        this.vchId = vchId;
        this.ledgerId = ledgerId;
        // Must run after initComponents, because loadEntries fills the model and the label that it
        // creates.
        initComponents();
        loadEntries();
        btnSave.addActionListener(e -> save());
    }

    private void loadEntries() {
        for (Accounts acc : new AccountListL().getByLedger(ledgerId)) {
            // Takes a line's amount as debit plus credit. For a voucher line of 500 debit with 200
            // already adjusted, unadjusted is 300.
            double amount = acc.getDebit() + acc.getCredit();
            // If several lines match, the last one wins. If none match, vchRow stays null and save
            // refuses.
            if (acc.getSlNo() == vchId && acc.getRefType().equals("AGAINST REF")) {
                vchRow = acc;
                unadjusted = BigDecimal.valueOf(amount - acc.getRefAdjstTotal());
            } else if (acc.getRefType().equals("NEW REF") && amount - acc.getRefPaidTotal() > 0) {
                refs.add(acc);
                model.addRow(new Object[] { new DateTimes().getStrDate(acc.getLongdate()), acc.getVoucherType(),
                        acc.getVoucherNo(), Decimals.get2(amount - acc.getRefPaidTotal()), "" });
            }
        }
        L_Unadjusted.setText("NOT ADJUSTED : " + Decimals.get2(unadjusted));
    }

    private void save() {
        // Ends any edit in progress, so the value still being typed reaches the model before it is
        // read.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal[] adjust = new BigDecimal[refs.size()];
        for (int i = 0; i < refs.size(); i++) {
            String text = String.valueOf(model.getValueAt(i, ADJUST)).trim();
            try {
                // A blank cell counts as zero, so rows the user leaves empty are allowed and
                // skipped when saving.
                adjust[i] = text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
            } catch (NumberFormatException e) {
                showMessage("Invalid amount in row " + (i + 1));
                return;
            }
            // Parses the PENDING text back into a number. A row pending "150.00" rejects 200 or a
            // negative amount, and nothing is saved.
            if (adjust[i].signum() < 0 || adjust[i].compareTo(new BigDecimal((String) model.getValueAt(i, PENDING))) > 0) {
                showMessage("Row " + (i + 1) + " is more than is pending");
                return;
            }
            total = total.add(adjust[i]);
        }
        // Refuses when no voucher row was found, or when the rows add up to more than unadjusted:
        // with 300 unadjusted, 100 plus 250 is rejected.
        if (vchRow == null || total.compareTo(unadjusted) > 0) {
            showMessage("More than the voucher's amount not yet adjusted");
            return;
        }
        AcRefSave save = new AcRefSave();
        for (int i = 0; i < refs.size(); i++) {
            // Zero rows write nothing, and each positive row writes one link plus a pending-ref
            // update for that reference.
            if (adjust[i].signum() > 0) {
                AcRef ref = new AcRef();
                ref.setAcVchId(vchId);
                ref.setRefVchId(refs.get(i).getSlNo());
                ref.setAcIdVch(vchRow.getId());
                ref.setAcIdRef(refs.get(i).getId());
                ref.setLedgerId(ledgerId);
                ref.setAdjustedA(adjust[i].doubleValue());
                save.insert(ref);
                save.addPendingRef(refs.get(i).getSlNo(), refs.get(i).getId());
            }
        }
        // Called once for the voucher row after the loop, even when every amount was zero.
        save.addAdjustedRef(vchId, vchRow.getId());
        doDefaultCloseAction();
    }

    private void showMessage(String txt) {
        L_Message.setForeground(Color.RED);
        L_Message.setText(txt);
    }

    private void initComponents() {
        RootPanel rootPanel = new RootPanel().size(760, 380, new Gbc().get()).header("ADJUST AGAINST REFERENCE", true).withFooter().get();
        rootPanel.setCloseAction(this);

        model = new DefaultTableModel(new Object[] { "VCH. DATE", "VCH TYPE", "VCH NO.", "PENDING", "ADJUST" }, 0) {
            @Override
            public boolean isCellEditable(int row, int col) {
                // Only ADJUST can be edited; the other columns are shown for reference.
                return col == ADJUST;
            }
        };
        table = new JXTable(model);
        L_Unadjusted = new Label("").size16().bold();
        L_Message = new Label("TYPE THE AMOUNT TO SETTLE IN ADJUST").size16().bold();
        btnSave = new Button().text("SAVE").bordered();

        new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 6, flowy", "[grow]", "[][grow]")
                .addComponent(L_Unadjusted, "growx")
                .addComponent(new JScrollPane(table), "grow, push");
        new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
                .addComponent(L_Message, "growx")
                .addComponent(btnSave, "");
        setContentPane(rootPanel);
        pack();
    }

    /**
     * Column indexes that must match the header order in initComponents.
     */
    private static final int PENDING = 3;
    private static final int ADJUST = 4;

    final long vchId, ledgerId;
    Accounts vchRow;
    BigDecimal unadjusted = BigDecimal.ZERO;
    /**
     * Kept in step with the model's rows: row i of the table is refs.get(i), and save relies on
     * that.
     */
    ArrayList<Accounts> refs = new ArrayList<>();

    DefaultTableModel model;
    JXTable table;
    Label L_Unadjusted, L_Message;
    Button btnSave;
}
