/*
 * Right-click menu of the debit note list; SHOW DETAIL opens the selected voucher in an
 * Ac_DebitNote form.
 */
package px.accounts.v3ui.account.voucher.drnote;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3ui.account.voucher.entr.Ac_DebitNote;
import px.accounts.v3ui.account.voucher.utils.VchPopup;

/**
 * The debit note list's right-click menu.
 */
public class Popup_DrNote extends VchPopup {

    public Popup_DrNote(JInternalFrame frame, JXTable table) {
        super(frame, table, Ac_DebitNote::new);
    }
}
