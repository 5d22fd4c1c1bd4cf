package com.file.manager.filebrowser.Utils;

import android.content.Context;

import com.file.manager.filebrowser.Interfaces.Predicate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for filtering, sizes, dates, durations and paths.
 */
public class Utils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    /**
     * Returns, in order, the elements for which the predicate is true; null elements are passed to
     * the predicate as they are.
     */
    public static <T> Collection<T> filter(Collection<T> target, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<>();
        for (T element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Human readable size in powers of 1024: 512 gives "512 B", 1572864 gives "1.5 MB".
     */
    public static String formateSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = 0;
        // 1023.95 and up would print as "1024.0", so it moves to the next unit instead.
        while (value >= 1023.95 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, SIZE_UNITS[unit]);
    }

    /**
     * The day of the given time as dd/MM/yyyy in the default time zone, the pattern the filters
     * parse back.
     */
    public static String getDate(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(millis));
    }

    /**
     * Now, in milliseconds.
     */
    public static long getTodayRange() {
        return System.currentTimeMillis();
    }

    /**
     * Now minus three days, in milliseconds.
     */
    public static long getThreeDays() {
        return timeAgo(Calendar.DAY_OF_MONTH, 3);
    }

    /**
     * Now minus seven days, in milliseconds.
     */
    public static long getSevenDays() {
        return timeAgo(Calendar.DAY_OF_MONTH, 7);
    }

    /**
     * Now minus one month, in milliseconds.
     */
    public static long getThisMonth() {
        return timeAgo(Calendar.MONTH, 1);
    }

    /**
     * Now minus six months, in milliseconds.
     */
    public static long getSixMonth() {
        return timeAgo(Calendar.MONTH, 6);
    }

    private static long timeAgo(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -amount);
        return calendar.getTimeInMillis();
    }

    /**
     * A duration in milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String setDuration(int ms) {
        return timeString(ms / 1000L);
    }

    /**
     * A duration in seconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String makeShortTimeString(Context context, long seconds) {
        return timeString(seconds);
    }

    private static String timeString(long seconds) {
        long secs = Math.max(0, seconds);
        long hours = secs / 3600;
        long minutes = secs % 3600 / 60;
        secs = secs % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * The path up to its last '/', i.e. the parent folder: "/a/b/c.jpg" gives "/a/b", "/c.jpg"
     * gives "/", and a name with no '/' gives "".
     */
    public static String getParentPath(String path) {
        int index = path.lastIndexOf('/');
        if (index < 0) {
            return "";
        }
        return index == 0 ? "/" : path.substring(0, index);
    }
}
