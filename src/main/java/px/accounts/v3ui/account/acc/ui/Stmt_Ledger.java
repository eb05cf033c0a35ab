/*
 * Declares an empty internal frame with an unset RootPanelFS field.
 */
package px.accounts.v3ui.account.acc.ui;

import app.ui.panels.RootPanelFS;

import javax.swing.JInternalFrame;

public class Stmt_Ledger extends JInternalFrame {

    public Stmt_Ledger() {
    }

    RootPanelFS roots;
}
