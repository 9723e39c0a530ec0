/*
 * Drives the calendar dialog in one Robolectric activity: each test shows the dialog, taps day
 * cells in the month list it opens on, and checks what reaches the OnCalendarDateListener. In
 * single-day mode the tap alone delivers the date. In range mode nothing is delivered until the
 * confirm button is pressed, and two taps made in reverse order must come back earlier day first.
 * Expected strings are built from mNow, so both tests depend on the dialog opening on the current
 * month.
 */
package com.obreren.admin.dialog;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay;
import com.obreren.admin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarDialogTest {

    /**
     * Fixed when the test instance is built; tapDay and the expected strings read the same year
     * and month from it, so they agree with each other.
     */
    private final Calendar mNow = Calendar.getInstance();
    /**
     * Collects one string per listener call; joining with commas means an extra or missing call
     * changes the asserted text.
     */
    private final List<String> mPicked = new ArrayList<>();
    private final AppCompatActivity mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** Shows the dialog as the screens do and returns its month list (it opens on this month). */
    private DayPickerView show(CalendarDialog dialog) {
        dialog.show(mActivity.getSupportFragmentManager(), "calendar");
        // DialogFragment.show only commits a transaction, so the main looper is idled to create
        // the dialog; before that getDialog() has no dialog whose views can be searched.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().findViewById(R.id.day_picker);
    }

    private void tapDay(DayPickerView picker, int day) {
        // Cells are found by a tag equal to a CalendarDay, and only the first child of the list
        // (the opening month) is searched.
        CalendarDay calendarDay = new CalendarDay(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH), day);
        picker.getChildAt(0).findViewWithTag(calendarDay).performClick();
    }

    @Test
    public void aSingleDayComesBackOnTap() {
        final CalendarDialog dialog = CalendarDialog.newInstance(mActivity, false);
        dialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
            @Override
            public void onSelectDate(int year, int month, int day) {
                mPicked.add(year + "/" + month + "/" + day);
                dialog.dismiss();
            }
        });
        tapDay(show(dialog), 12);
        // Lets the dismiss issued inside the callback take effect before isShow() is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(mNow.get(Calendar.YEAR) + "/" + mNow.get(Calendar.MONTH) + "/12", String.join(",", mPicked));
        assertFalse(dialog.isShow());
    }

    @Test
    public void aRangeComesBackInOrderOnConfirm() {
        CalendarDialog dialog = CalendarDialog.newInstance(mActivity);
        dialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
            @Override
            public void onSelectRangeDate(String go, String back) {
                mPicked.add(go + " ~ " + back);
            }
        });
        DayPickerView picker = show(dialog);
        tapDay(picker, 20);
        // The second tap is the earlier day, so the assertion shows the range is put in order
        // rather than kept in tap order.
        tapDay(picker, 5);
        // Confirm is what hands the range to the listener; without this click mPicked stays empty.
        dialog.getDialog().findViewById(R.id.checked).performClick();

        // Range dates come back one-based and zero-padded, unlike the single-day ints: for March
        // the prefix is "year-03-", giving "year-03-05 ~ year-03-20".
        String month = String.format("%d-%02d-", mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH) + 1);
        assertEquals(month + "05 ~ " + month + "20", String.join(",", mPicked));
    }
}
