// Stand-in for CalendarListView, com.andexert.calendarlistview.library (not served; the code uses a fork on the androidx RecyclerView): a vertical list of the months from the controller's min to max.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DayPickerView extends RecyclerView {

    private DatePickerController mController;
    private SimpleMonthAdapter mAdapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        mController = controller;
        mAdapter = null;
        setUpAdapter();
    }

    /** Builds the months on first call; later calls redraw them with the current selection. */
    public void setUpAdapter() {
        if (mAdapter == null) {
            mAdapter = new SimpleMonthAdapter(getContext(), mController);
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public SimpleMonthAdapter getSimpleAdapter() {
        return mAdapter;
    }

    public SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> getSelectedDays() {
        return mAdapter.getSelectedDays();
    }
}
