/*
 * Groups two one-method callbacks: one receives an updated ledger, the other a newly created one.
 */
package px.accounts.v3.models;

/**
 * Callbacks of the employee ledger form to the list that opened it.
 */
public class LedgerObsrv {

    public interface OnLedgerUpdate {
        void setUpdatedLedger(Ledgers ledger);
    }

    public interface OnLedgerCreate {
        void setLedger(Ledgers ledger);
    }
}
