// Replaces the outside library com.peasx.desktop (utils.xtra): amounts as text with two decimals.
package com.peasx.desktop.utils.xtra;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Decimals {

    /** Two decimals, rounded half up, '.' as the point and no grouping, e.g. 1234.50 or -0.75. */
    public static String get2(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String get2(double value) {
        return get2(BigDecimal.valueOf(value));
    }

    /** With blankZero an amount that rounds to zero gives "", as debit and credit cells show it. */
    public static String get2(double value, boolean blankZero) {
        String text = get2(value);
        return blankZero && new BigDecimal(text).signum() == 0 ? "" : text;
    }

    /** The amount without its sign and the side: below zero is Cr, zero or above Dr, e.g. "250.00 Cr". */
    public static String getBalance(BigDecimal balance) {
        return get2(balance.abs()) + (balance.signum() < 0 ? " Cr" : " Dr");
    }
}
