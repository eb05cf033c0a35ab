/*
 * Receipt form: only cash and bank ledgers appear on the debit side.
 */
package px.accounts.v3ui.account.voucher.entr;

/**
 * The receipt voucher's entry form.
 */
public class Ac_Receipt extends VoucherEntry {

    public Ac_Receipt(long id) {
        super(id, "RECEIPT");
    }
}
