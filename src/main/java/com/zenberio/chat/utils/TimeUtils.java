/*
 * Formats and parses times with SimpleDateFormat in Locale.US and the default time zone, using a
 * fresh formatter on each call. parse tries the moment format first and then the day format. The
 * elapsed-time methods measure whole minutes against the system clock.
 */
package com.zenberio.chat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps in the project's formats: "yyyy-MM-dd HH:mm:ss" for moments, "yyyy-MM-dd" for
 * days.
 */
public class TimeUtils {

    /**
     * Its length, 19, is also the cut-off that formatTime uses.
     */
    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static final String DATE_FORMAT = "yyyy-MM-dd";

    private static final long MINUTE = 60 * 1000L;

    public static String getCurrentTime() {
        return format(new Date(), TIME_FORMAT);
    }

    public static String getCurrentTimeString() {
        return getCurrentTime();
    }

    /** The day {@code days} days from today. */
    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return format(calendar.getTime(), DATE_FORMAT);
    }

    public static String formatDaysLater(int days) {
        return getDateAfterDays(days);
    }

    /** Minutes since the time; Long.MAX_VALUE when there is no readable time (never happened). */
    public static long minutesSince(String time) {
        Date date = parse(time);
        // Integer division truncates: 150 s ago gives 2 minutes, and a future time gives a
        // negative count rather than zero.
        return date == null ? Long.MAX_VALUE : (System.currentTimeMillis() - date.getTime()) / MINUTE;
    }

    public static long hoursSince(String time) {
        long minutes = minutesSince(time);
        // The sentinel passes through undivided. Otherwise 150 minutes gives 2 hours.
        return minutes == Long.MAX_VALUE ? minutes : minutes / 60;
    }

    /** Time passed since the time, or null when it cannot be read. */
    public static ElapsedTime getElapsed(String time) {
        Date date = parse(time);
        if (date == null) {
            return null;
        }
        // Clamped at zero, so a future time counts as no time passed.
        return new ElapsedTime(Math.max(0, (System.currentTimeMillis() - date.getTime()) / MINUTE));
    }

    public static ElapsedTime getElapsedTime(String time) {
        return getElapsed(time);
    }

    public static ElapsedTime parseElapsed(String time) {
        return getElapsed(time);
    }

    public static ElapsedTime elapsedSince(String time) {
        return getElapsed(time);
    }

    /** Brings a raw server time (epoch milliseconds or ISO "T" form) into the project's format. */
    public static String formatTime(String raw) {
        // Text made only of digits is read as epoch milliseconds. More than 19 digits overflows
        // parseLong and throws, and a null raw throws.
        if (raw.matches("\\d+")) {
            return format(new Date(Long.parseLong(raw)), TIME_FORMAT);
        }
        String time = raw.replace('T', ' ');
        // Otherwise the T becomes a space and the text is cut to 19 characters. This drops
        // fractions and any zone suffix without converting the zone. Shorter text, including empty
        // text, comes back as it is.
        return time.length() > TIME_FORMAT.length() ? time.substring(0, TIME_FORMAT.length()) : time;
    }

    /** Minutes since the time, as a number. */
    public static long getTimeValue(String time) {
        return minutesSince(time);
    }

    /** The time moved on by {@code minutes} minutes; unreadable times come back unchanged. */
    public static String offsetTime(String time, int minutes) {
        Date date = parse(time);
        return date == null ? time : format(new Date(date.getTime() + minutes * MINUTE), TIME_FORMAT);
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Reads a moment or a day; null when the text is neither. */
    static Date parse(String time) {
        if (time == null) {
            return null;
        }
        // Order matters: parse reads from the start and ignores trailing text, so the day pattern
        // alone would accept a full moment and drop its time. A day-only text fails the first
        // pattern and gives midnight.
        String[] patterns = {TIME_FORMAT, DATE_FORMAT};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
