/*
 * A confirmation window for deleting one voucher. The caller passes the voucher id, the table row
 * it came from and a callback. YES deletes the voucher through VoucherSave, calls the callback
 * with that row and closes; NO only closes.
 */
package px.accounts.v3ui.account.voucher.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import javax.swing.JInternalFrame;

import px.accounts.v3.db.acvoucher.VoucherSave;
import px.accounts.v3ui.account.voucher.utils.EntryObserver;

/**
 * Asks before a voucher is deleted. YES removes it with its postings and reference adjustments,
 * tells the list which row went and closes.
 */
public class VchDelete extends JInternalFrame {

    /**
     * row is not used here; it is passed on unchanged to the observer.
     */
    public VchDelete(long id, int row, EntryObserver.OnDelete observer) {
        RootPanel rootPanel = new RootPanel().size(420, 120, new Gbc().get()).header("DELETE VOUCHER", true).withFooter().get();
        rootPanel.setCloseAction(this);
        btnYes = new Button().text("YES").bordered();
        btnNo = new Button().text("NO").bordered();
        new LayoutBuilder(rootPanel.getConentPane(), "insets 12, aligny center", "[grow]", "[]")
                .addComponent(new Label("Delete this voucher permanently?").size16().bold(), "growx");
        new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 12, aligny center", "[grow][][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnYes, "")
                .addComponent(btnNo, "");

        // The delete runs before the callback, so the list drops its rows only after the voucher
        // is gone; the window closes last.
        btnYes.addActionListener(e -> {
            new VoucherSave().delete(id);
            observer.onDel(row);
            doDefaultCloseAction();
        });
        btnNo.addActionListener(e -> doDefaultCloseAction());
        setContentPane(rootPanel);
        pack();
    }

    Button btnYes, btnNo;
}
