/*
 * Date helpers that format the current time, reformat a date string between two patterns and build
 * the first or last moment of a month as text, all in the default locale.
 */
package tw.solvetro.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Parses value with fromPattern and formats it with toPattern; "" when it cannot be parsed.
     */
    public static String ConvertTime(String value, String fromPattern, String toPattern) {
        try {
            // Any failure, a null value or a bad pattern included, falls to the catch and returns
            // "".
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(value);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * type 5: first moment of the month ("yyyy-MM-dd 00:00:00"), type 6: last ("yyyy-MM-dd 23:59:59").
     */
    public static String getDate(int year, int month, int type) {
        Calendar calendar = Calendar.getInstance();
        // Clears the time of day taken from now, so only the year, month and day set below count.
        calendar.clear();
        // month is 1-based here while Calendar's is 0-based, so 2 means February.
        calendar.set(year, month - 1, 1);
        if (type == 6) {
            // For February of a leap year this is 29, giving "yyyy-02-29 23:59:59"; any type other
            // than 6, not only 5, gives the first day.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime())
                + (type == 6 ? " 23:59:59" : " 00:00:00");
    }
}
