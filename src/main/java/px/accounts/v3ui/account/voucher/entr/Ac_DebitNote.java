/*
 * Debit note form, with tax ledger, rate and total fields.
 */
package px.accounts.v3ui.account.voucher.entr;

/**
 * The debit note voucher's entry form.
 */
public class Ac_DebitNote extends VoucherEntry {

    public Ac_DebitNote(long id) {
        super(id, "DEBIT NOTE");
    }
}
