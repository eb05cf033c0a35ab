/*
 * Credit note form, with tax ledger, rate and total fields.
 */
package px.accounts.v3ui.account.voucher.entr;

/**
 * The credit note voucher's entry form.
 */
public class Ac_CreditNote extends VoucherEntry {

    public Ac_CreditNote(long id) {
        super(id, "CREDIT NOTE");
    }
}
