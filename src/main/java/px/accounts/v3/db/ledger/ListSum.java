/*
 * sumList walks a ledger list and keeps two totals, read through getDebtorTotal and
 * getCreditorTotal; ledgers of other groups are skipped.
 */
package px.accounts.v3.db.ledger;

import com.peasx.desktop.utils.xtra.Decimals;

import java.math.BigDecimal;
import java.util.List;

import px.accounts.v3.models.Ledgers;

/**
 * Debit less credit of a list's sundry debtors (group 26) and sundry creditors (group 25).
 */
public class ListSum {

    public void sumList(List<Ledgers> list) {
        // The totals are reset first, so calling sumList again does not add onto the last list.
        debtorTotal = 0;
        creditorTotal = 0;
        for (Ledgers ledger : list) {
            if (ledger.getChildGroupId() == 26) {
                // Debit 1000 and credit 400 add 600; a credit balance subtracts.
                debtorTotal += ledger.getDebit() - ledger.getCredit();
            }
            if (ledger.getChildGroupId() == 25) {
                creditorTotal += ledger.getDebit() - ledger.getCredit();
            }
        }
    }

    public double getDebtorTotal() {
        return debtorTotal;
    }

    public double getCreditorTotal() {
        return creditorTotal;
    }

    /** e.g. -450 gives "450.00 Cr". */
    public String getStrBalance(double balance) {
        return Decimals.getBalance(BigDecimal.valueOf(balance));
    }

    private double debtorTotal;
    private double creditorTotal;
}
