/*
 * Contra form: only cash and bank ledgers appear, on both sides.
 */
package px.accounts.v3ui.account.voucher.entr;

/**
 * The contra voucher's entry form.
 */
public class Ac_Contra extends VoucherEntry {

    public Ac_Contra(long id) {
        super(id, "CONTRA");
    }
}
