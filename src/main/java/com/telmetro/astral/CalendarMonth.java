// Stand-in for the date picker's month, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import java.util.Calendar;

public class CalendarMonth {
    public Calendar calendar;
    public int daysInMonth;
    public int daysInWeek;
    public int year;

    /**
     * Always 0, whatever the calendar or year, so the month's first day is never shifted.
     */
    public int getOffset() {
        return 0;
    }
}
