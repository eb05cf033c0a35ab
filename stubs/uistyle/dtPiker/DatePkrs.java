// Replaces the outside library uistyle (dtPiker): dates and periods read from date pickers.
package uistyle.dtPiker;

import com.peasx.desktop.conf.Application;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.jdesktop.swingx.JXDatePicker;

public class DatePkrs {

    /** The picker's date as Application.DATE_FORMAT text. */
    public static String getStrDate(JXDatePicker picker) {
        return new SimpleDateFormat(Application.DATE_FORMAT).format(picker.getDate());
    }

    /** Sets the picker to the first day of the current month. */
    public static void setFirstDateOfMonth(JXDatePicker picker) {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        picker.setDate(Date.from(first.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /** The first millisecond of the picker's day. */
    public static long getFirstMillis(JXDatePicker picker) {
        return startOf(day(picker));
    }

    /** The last millisecond of the picker's day. */
    public static long getLastMillis(JXDatePicker picker) {
        return startOf(day(picker).plusDays(1)) - 1;
    }

    /** {first millisecond of the from-date, last millisecond of the to-date} */
    public static long[] getPeriod(JXDatePicker from, JXDatePicker to) {
        return new long[]{getFirstMillis(from), getLastMillis(to)};
    }

    private static LocalDate day(JXDatePicker picker) {
        return picker.getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
