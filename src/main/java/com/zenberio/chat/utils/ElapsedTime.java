/*
 * Holds one span of minutes, with hours and days derived once at construction by integer division.
 */
package com.zenberio.chat.utils;

/**
 * Time passed since a moment, each field as a whole count in its own unit (e.g. 90 minutes is
 * 0 days, 1 hour, 90 minutes). Callers show the largest unit that is not zero.
 */
public class ElapsedTime {

    private final long days;
    private final long hours;
    private final long minutes;

    public ElapsedTime(long minutes) {
        this.minutes = minutes;
        // Each value truncates. For example, 1500 minutes gives 25 hours and 1 day.
        this.hours = minutes / 60;
        this.days = minutes / (60 * 24);
    }

    public long getDays() {
        return days;
    }

    public long getHours() {
        return hours;
    }

    public long getMinutes() {
        return minutes;
    }

    public long days() {
        return days;
    }

    public long hours() {
        return hours;
    }

    public long minutes() {
        return minutes;
    }
}
