// Stand-in for CalendarListView, com.andexert.calendarlistview.library (not served; the code uses a fork's API): one row per month (title, weekdays, day grid built in code), single-day or range picking within getMin..getMax.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder> {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF2DA0F0;
    private static final int COLOR_IN_RANGE = 0xFFD5ECFC;

    private final Context mContext;
    private final DatePickerController mController;
    private final SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<>();
    private final int mMinYear;
    private final int mMinMonth;
    private final int mMinKey;
    private final int mMaxKey;
    private final int mCount;

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        mContext = context;
        mController = controller;
        Calendar min = controller.getMin();
        Calendar max = controller.getMax();
        mMinYear = min.get(Calendar.YEAR);
        mMinMonth = min.get(Calendar.MONTH);
        mMinKey = new CalendarDay(min).key();
        mMaxKey = new CalendarDay(max).key();
        mCount = (max.get(Calendar.YEAR) - mMinYear) * 12 + max.get(Calendar.MONTH) - mMinMonth + 1;
    }

    public SelectedDays<CalendarDay> getSelectedDays() {
        return mSelectedDays;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public int getItemYear(int position) {
        return month(position).get(Calendar.YEAR);
    }

    /** The month (0-based) shown at position. */
    public int getItemMonth(int position) {
        return month(position).get(Calendar.MONTH);
    }

    private Calendar month(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mMinYear, mMinMonth + position, 1);
        return calendar;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Calendar month = month(position);
        int year = month.get(Calendar.YEAR);
        int monthOfYear = month.get(Calendar.MONTH);
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        holder.title.setText(year + "年" + (monthOfYear + 1) + "月");
        int first = key(mSelectedDays.getFirst());
        int last = key(mSelectedDays.getLast());
        if (first == 0 && !mController.isMultiSelect() && mController.getSelectDay() != null) {
            first = new CalendarDay(mController.getSelectDay()).key();
        }
        int from = last == 0 ? first : Math.min(first, last);
        int to = last == 0 ? first : Math.max(first, last);
        for (int row = 0; row < 6; row++) {
            holder.rows[row].setVisibility(row * 7 - offset + 1 > days ? View.GONE : View.VISIBLE);
        }
        for (int i = 0; i < holder.cells.length; i++) {
            TextView cell = holder.cells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setText(null);
                cell.setTag(null);
                cell.setEnabled(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            CalendarDay calendarDay = new CalendarDay(year, monthOfYear, day);
            int key = calendarDay.key();
            boolean enabled = key >= mMinKey && key <= mMaxKey;
            boolean selected = key == first || key == last;
            cell.setText(String.valueOf(day));
            cell.setTag(calendarDay);
            cell.setEnabled(enabled);
            cell.setTextColor(selected ? Color.WHITE : enabled ? COLOR_TEXT : COLOR_DISABLED);
            cell.setBackgroundColor(selected ? COLOR_SELECTED
                    : from != 0 && key > from && key < to ? COLOR_IN_RANGE : Color.TRANSPARENT);
        }
    }

    /** A tap on a day: a single pick, or the first / last day of a range (a third tap starts over). */
    protected void onDayClick(CalendarDay calendarDay) {
        if (mController.isMultiSelect() && mSelectedDays.getFirst() != null && mSelectedDays.getLast() == null) {
            mSelectedDays.setLast(calendarDay);
        } else {
            mSelectedDays.setFirst(calendarDay);
            mSelectedDays.setLast(null);
        }
        notifyDataSetChanged();
        mController.onDayOfMonthSelected(calendarDay.year, calendarDay.month, calendarDay.day);
        if (mController.isMultiSelect()) {
            mController.onDateRangeSelected(mSelectedDays);
        }
    }

    private static int key(CalendarDay day) {
        return day == null ? 0 : day.key();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout[] rows = new LinearLayout[6];
        final TextView[] cells = new TextView[42];

        ViewHolder(Context context, final SimpleMonthAdapter adapter) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(COLOR_TEXT);
            title.setTextSize(16);
            title.setPadding(0, (int) (12 * density), 0, (int) (8 * density));
            root.addView(title);
            LinearLayout week = row(context, root, density);
            for (String name : WEEK) {
                cell(context, week).setText(name);
            }
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof CalendarDay) {
                        adapter.onDayClick((CalendarDay) v.getTag());
                    }
                }
            };
            for (int r = 0; r < rows.length; r++) {
                rows[r] = row(context, root, density);
                for (int c = 0; c < 7; c++) {
                    TextView cell = cell(context, rows[r]);
                    cell.setOnClickListener(onClick);
                    cells[r * 7 + c] = cell;
                }
            }
        }

        private static LinearLayout row(Context context, LinearLayout root, float density) {
            LinearLayout row = new LinearLayout(context);
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
            return row;
        }

        private static TextView cell(Context context, LinearLayout row) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(COLOR_DISABLED);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return cell;
        }
    }

    /** A day; month is 0-based as in Calendar. */
    public static class CalendarDay {
        public int year;
        public int month;
        public int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        int key() {
            return year * 10000 + month * 100 + day;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDay && ((CalendarDay) o).key() == key();
        }

        @Override
        public int hashCode() {
            return key();
        }
    }

    /** The first and last day of a range (either may be null). */
    public static class SelectedDays<K> {
        private K mFirst;
        private K mLast;

        public K getFirst() {
            return mFirst;
        }

        public void setFirst(K first) {
            mFirst = first;
        }

        public K getLast() {
            return mLast;
        }

        public void setLast(K last) {
            mLast = last;
        }
    }
}
