/*
 * Journal form: any ledger on either side, and no tax fields.
 */
package px.accounts.v3ui.account.voucher.entr;

/**
 * The journal voucher's entry form.
 */
public class Ac_Journal extends VoucherEntry {

    public Ac_Journal(long id) {
        super(id, "JOURNAL");
    }
}
