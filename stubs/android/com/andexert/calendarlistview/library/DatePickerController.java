// Stand-in for CalendarListView, com.andexert.calendarlistview.library (not served; the code uses a fork's controller API): the host of a DayPickerView gives the range and selection mode and hears the picks.
package com.andexert.calendarlistview.library;

import java.util.Calendar;

public interface DatePickerController {

    /** The last selectable day (its month is the last one shown). */
    Calendar getMax();

    /** The first selectable day (its month is the first one shown). */
    Calendar getMin();

    /** The day shown as selected before the user picks one (may be null). */
    Calendar getSelectDay();

    /** true: the user picks a range (first and last day); false: a single day. */
    boolean isMultiSelect();

    /** A day was tapped; month is 0-based as in Calendar. */
    void onDayOfMonthSelected(int year, int month, int day);

    /** In range mode, the range changed (the first or the last day may be null). */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
