/*
 * Callback that lets a tax editor tell its listing window to reload.
 */
package px.accounts.v3ui.account.taxes.ui;

public interface OnTaxAdd {
    public void resetList();
}
