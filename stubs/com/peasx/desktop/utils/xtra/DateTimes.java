// Replaces the outside library com.peasx.desktop (utils.xtra): date texts and the start of the financial year.
package com.peasx.desktop.utils.xtra;

import com.peasx.desktop.conf.Application;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class DateTimes {

    /** The date in Application.DATE_FORMAT, e.g. 05-04-2026. */
    public String getStrDate(long millis) {
        return getStrDt(millis);
    }

    public static String getStrDt(long millis) {
        return new SimpleDateFormat(Application.DATE_FORMAT).format(new Date(millis));
    }

    /** The first millisecond of 1 April that starts the current financial year (April to March). */
    public long getFirstMillisOfFY() {
        return startOf(fyStart());
    }

    /** 1 April of this year from April on, of last year in January to March. */
    static LocalDate fyStart() {
        LocalDate today = LocalDate.now();
        return LocalDate.of(today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1, 4, 1);
    }

    /** The first millisecond of the day, in the local time zone. */
    static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
