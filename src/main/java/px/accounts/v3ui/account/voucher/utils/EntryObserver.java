/*
 * Holds the callback a voucher window uses to tell its list that a voucher was deleted.
 */
package px.accounts.v3ui.account.voucher.utils;

/**
 * Callbacks of the voucher windows to the list that opened them.
 */
public class EntryObserver {

    public interface OnDelete {
        /** The voucher shown on that table row was deleted. */
        void onDel(int row);
    }
}
