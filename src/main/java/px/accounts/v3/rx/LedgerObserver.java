/*
 * Declares four single-method callback interfaces, each taking one Ledgers, for reacting when a
 * ledger is created, updated, deleted or selected.
 */
package px.accounts.v3.rx;

import px.accounts.v3.models.Ledgers;

public class LedgerObserver {
    
     public interface OnLedgerCreate{
        void onLedgerCreate(Ledgers ledger);
    }
     
     public interface OnLedgerUpdate{
        void onLedgerUpdate(Ledgers ledger);
    }
     
     public interface OnLedgerDelete{
        void onLedgerDel(Ledgers ledger);
    }
     
     public interface OnLedgerSelect{
        void onLedgerSelect(Ledgers ledger);
    }
    
}
