// Replaces the outside library com.peasx.desktop (utils.xtra): the twelve months of the current financial year.
package com.peasx.desktop.utils.xtra;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FYMonths {

    /** April to March of the current financial year. */
    public List<FYDates> getMonths() {
        List<FYDates> months = new ArrayList<>();
        LocalDate first = DateTimes.fyStart();
        for (int i = 0; i < 12; i++) {
            LocalDate month = first.plusMonths(i);
            months.add(new FYDates(month.format(MONTH).toUpperCase(Locale.ENGLISH),
                    DateTimes.startOf(month), DateTimes.startOf(month.plusMonths(1)) - 1));
        }
        return months;
    }

    /** One month: its name like "APR-2026", its first and its last millisecond. */
    public static class FYDates {

        FYDates(String strMonth, long datFrom, long datTo) {
            this.strMonth = strMonth;
            this.datFrom = datFrom;
            this.datTo = datTo;
        }

        public String getStrMonth() {
            return strMonth;
        }

        public long getDatFrom() {
            return datFrom;
        }

        public long getDatTo() {
            return datTo;
        }

        private final String strMonth;
        private final long datFrom;
        private final long datTo;
    }

    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);
}
