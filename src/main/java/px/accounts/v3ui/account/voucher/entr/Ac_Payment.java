/*
 * Payment form: only cash and bank ledgers appear on the credit side.
 */
package px.accounts.v3ui.account.voucher.entr;

/**
 * The payment voucher's entry form.
 */
public class Ac_Payment extends VoucherEntry {

    public Ac_Payment(long id) {
        super(id, "PAYMENT");
    }
}
