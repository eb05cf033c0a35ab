// Replaces the outside library uiAction (tfield): reads typed values from text fields.
package uiAction.tfield;

import com.peasx.desktop.conf.Application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JTextField;

public class TFieldValue {

    /** The number in the field, 0 for text that is no number. */
    public static double getDouble(JTextField field) {
        try {
            return Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first millisecond of the day typed as Application.DATE_FORMAT, 0 for text that is no date. */
    public static long getFirstMillis(JTextField field) {
        SimpleDateFormat sdf = new SimpleDateFormat(Application.DATE_FORMAT);
        sdf.setLenient(false);
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(field.getText().trim()));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        } catch (ParseException e) {
            return 0;
        }
    }
}
