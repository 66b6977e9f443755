// Stand-in for the date picker's UTC calendar helpers, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import java.util.Calendar;
import java.util.TimeZone;

public final class ArgChecker {
    /**
     * Ignores its argument and never throws.
     */
    public static void check(Object value) {
    }

    public static Calendar getCalendar(TimeZone timeZone) {
        // A null zone falls back to UTC; the calendar holds the current moment.
        return Calendar.getInstance(timeZone == null ? TimeZone.getTimeZone("UTC") : timeZone);
    }

    public static Calendar getCurrentCalendar() {
        // The current moment, in UTC.
        return getCalendar(null);
    }

    public static Calendar copyCalendar(Calendar calendar) {
        Calendar copy = getCalendar(null);
        // The copy has the same instant but always uses UTC, so fields such as the hour can differ
        // from the source's when it used another zone.
        copy.setTimeInMillis(calendar.getTimeInMillis());
        return copy;
    }
}
