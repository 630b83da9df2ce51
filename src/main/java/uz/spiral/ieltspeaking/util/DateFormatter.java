/*
 * Formats epoch-millisecond timestamps as text with SimpleDateFormat and English month names.
 */
package uz.spiral.ieltspeaking.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String formatDate(long timestamp) {
        // Yields a three-letter month, two-digit day, four-digit year, two spaces, then 24-hour
        // hours and minutes.
        return formatDateWithPattern(timestamp, "MMM dd, yyyy  HH:mm", Locale.ENGLISH);
    }

    public static String formatDateWithPattern(long timestamp, String pattern, Locale locale) {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return sdf.format(new Date(timestamp));
    }
}
