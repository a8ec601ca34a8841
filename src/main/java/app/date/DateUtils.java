/*
 * Converts between epoch-millisecond Long values and text in the fixed patterns "yyyy-MM-dd
 * HH:mm:ss" and "yyyy-MM-dd", and compares two date strings parsed with a pattern the caller
 * gives. Each method builds its own SimpleDateFormat, so no formatter is shared between calls, and
 * parsing and formatting use the device's default time zone.
 */
package app.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * A null time throws NullPointerException when it is unboxed for new Date.
     */
    public static String formatDateTime(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    public static String formatDate(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time));
    }

    /**
     * Returns 0 when the text cannot be parsed, so a caller cannot tell a failure from the epoch
     * itself.
     */
    public static Long parseDateTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long ret = 0L;
        try {
            ret = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns true when startDate is the same as or later than endDate under toPattern, and false
     * when it is earlier or when either string fails to parse.
     */
    public static boolean isDateOnOrAfter(String startDate, String endDate, String toPattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(toPattern);

        Date startD = null;
        Date endD = null;

        try {
            startD = sdf.parse(startDate);
            endD = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        boolean iFlag = false;

        if (startD.getTime() >= endD.getTime()) {
            iFlag = true;    // 结束日期小或相同返回true
        } else if (startD.getTime() < endD.getTime()) {
            iFlag = false;  // 结束日期大返回false
        }
        return iFlag;
    }
}
