/*
 * Right-click menu of the credit note list; SHOW DETAIL opens the selected voucher in an
 * Ac_CreditNote form.
 */
package px.accounts.v3ui.account.voucher.crnote;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3ui.account.voucher.entr.Ac_CreditNote;
import px.accounts.v3ui.account.voucher.utils.VchPopup;

/**
 * The credit note list's right-click menu.
 */
public class Popup_CrNote extends VchPopup {

    public Popup_CrNote(JInternalFrame frame, JXTable table) {
        super(frame, table, Ac_CreditNote::new);
    }
}
