/*
 * Static helpers: getAccBalance subtracts credit from debit, and the getAcBalance forms format
 * that signed result as text, the two-argument form going through the other two.
 */
package px.accounts.v3.models;

import com.peasx.desktop.utils.xtra.Decimals;

import java.math.BigDecimal;

/**
 * Balance texts: an amount with Dr for a debit and Cr for a credit balance.
 */
public class AcBalance {

    /** The signed balance as text, e.g. -250 gives "250.00 Cr"; zero gives "". */
    public static String getAcBalance(double balance) {
        return balance == 0 ? "" : Decimals.getBalance(BigDecimal.valueOf(balance));
    }

    /**
     * Debit 100 and credit 350 give "250.00 Cr".
     */
    public static String getAcBalance(double debit, double credit) {
        return getAcBalance(getAccBalance(debit, credit));
    }

    /** Debit less credit: positive for a debit balance. */
    public static double getAccBalance(double debit, double credit) {
        return debit - credit;
    }
}
