/*
 * byLedger sums one ledger's debit less credit and keeps the result, and getStrBalance formats it
 * with a Dr or Cr mark; call byLedger first, or the balance is 0.
 */
package px.accounts.v3.db.account;

import com.peasx.desktop.db2.query.DbLoader;
import com.peasx.desktop.utils.xtra.Decimals;

import java.math.BigDecimal;

/**
 * A ledger's balance over all its active account rows.
 */
public class TransactionSummary {

    public TransactionSummary byLedger(long ledgerId) {
        // COALESCE gives 0 for a ledger with no rows.
        balance = new DbLoader()
                .setQuery("SELECT COALESCE(SUM(DEBIT - CREDIT), 0) FROM VIEW_LEDGER_ACCOUNT WHERE LEDGER_ID = ?")
                .bindParam(1, ledgerId)
                .getSum();
        return this;
    }

    /** e.g. "1200.00 Dr". */
    public String getStrBalance() {
        return Decimals.getBalance(BigDecimal.valueOf(balance));
    }

    private double balance;
}
