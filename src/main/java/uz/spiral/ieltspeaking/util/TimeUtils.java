/*
 * Formats durations given in seconds or milliseconds as clock strings, and reports the current UTC
 * time and the device's default time zone.
 */
package uz.spiral.ieltspeaking.util;

import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private static Handler handler = new Handler();

    public static String formatDuration(int duration) {
        // The hour part appears only from one hour up: 3725 gives "01:02:05" and 125 gives
        // "02:05".
        String hours = duration >= 3600 ? padTwoDigits(duration / 3600) + ":" : "";
        return hours + padTwoDigits((duration % 3600) / 60) + ":" + padTwoDigits(duration % 60);
    }

    private static String padTwoDigits(int number) {
        return number >= 0 && number <= 9 ? ("0" + number) : "" + number;
    }

    public static String getUtcTimestamp() {
        // A new formatter is created on each call, because SimpleDateFormat keeps mutable state
        // and is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static String formatMillis(long totalDuration) {
        int hour = (int) ((totalDuration / (1000 * 60 * 60)));
        totalDuration = totalDuration % (1000 * 60 * 60);
        int minute = (int) (totalDuration / (1000 * 60));
        totalDuration = totalDuration % (1000 * 60);
        int second = (int) (totalDuration / 1000);

        // Minutes are not padded, and hours appear only when nonzero: 65000 ms gives "1:05".
        String hourText = hour > 0 ? hour + ":" : "";
        String secondText = second < 10 ? "0" + second : second + "";
        return hourText + "" + minute + ":" + secondText;
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
