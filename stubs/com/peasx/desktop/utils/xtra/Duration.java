// Replaces the outside library com.peasx.desktop (utils.xtra): the periods of the report buttons.
package com.peasx.desktop.utils.xtra;

import java.time.LocalDate;

public class Duration {

    /** {first millisecond of the 1st, last millisecond of the month's last day} of the current month. */
    public static long[] thisMonth() {
        return month(LocalDate.now().withDayOfMonth(1));
    }

    /** The same for the month before. */
    public static long[] lastMonth() {
        return month(LocalDate.now().withDayOfMonth(1).minusMonths(1));
    }

    private static long[] month(LocalDate first) {
        return new long[]{DateTimes.startOf(first), DateTimes.startOf(first.plusMonths(1)) - 1};
    }
}
