/*
 * Shows a full-screen scrolling month calendar beside a clickable year list, used to pick one day
 * or, in multi-select mode, a start and end date shown in the go and back labels. The
 * DayPickerView reads its limits and mode back through the DatePickerController getters, so
 * setMin, setMax, setMultiSelect and setMoveCalendar must be called before the dialog initialises.
 * onInitValue builds the year list and the year-to-position map from the month adapter and scrolls
 * to the requested month. Scrolling and year taps then keep the highlighted year and
 * mDefaultPosition in step, and picks reach the caller through OnCalendarDateListener.
 */
package com.obreren.admin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.work.util.SizeUtils;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.adapter.YearAdapter;
import com.obreren.admin.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarDialog extends BaseDialog implements DatePickerController, View.OnClickListener,
		BaseQuickAdapter.OnItemClickListener {

	/**
	 * Month list whose adapter supplies the year and month of each position; every scroll and year
	 * lookup goes through it.
	 */
	private DayPickerView mDayPickerView;
	/**
	 * 最早
	 */
	private Calendar mMin;
	/**
	 * 最晚
	 */
	private Calendar mMax;
	/**
	 * 选择指定日期
	 */
	private Calendar mSelectDay;
	/**
	 * When false, onInitView hides the range labels, and taps go to onDayOfMonthSelected instead
	 * of the range callback.
	 */
	private boolean mMultiSelect;
	/**
	 * 起始时间
	 */
	private RelativeLayout mGoLayout;
	/**
	 * The go and back TextViews keep the chosen Calendar as their tag, so the ordering check in
	 * onDateRangeSelected can compare real times rather than parse the text.
	 */
	private ImageView mGoDelete;
	private TextView mGo;
	private RelativeLayout mBackLayout;
	private TextView mBack;
	private ImageView mBackDelete;

	private OnCalendarDateListener mOnCalendarDateListener;
	/**
	 * Maps a year string to the first adapter position carrying that year, so a tap on the year
	 * list can jump to that year's first month.
	 */
	private HashMap<String, Integer> mLetterMap = new HashMap<>();
	private YearAdapter mAdapter;
	private RecyclerView mYearView;
	/**
	 * Month to show first; it is read only during the first onInitValue and then cleared.
	 */
	private Calendar mMoveCalendar;
	/**
	 * Adapter position of the month at the top of the calendar, updated by the scroll listener and
	 * by year taps.
	 */
	private int mDefaultPosition = 0;
	private SimpleMonthAdapter mSimpleAdapter;

	/**
	 * Defaults to range selection.
	 */
	public static CalendarDialog newInstance(Context context) {
		return newInstance(context, true);
	}

	public static CalendarDialog newInstance(Context context, boolean multiSelect) {
		// The lower limit comes from a date string resource parsed by DateUtil. Only year, month
		// and day of the upper limit are set, so it keeps the current time of day. The move
		// calendar is the current moment, so the calendar opens on this month.
		final Calendar min = Calendar.getInstance();
		min.setTimeInMillis(DateUtil.getLongTime(context.getString(R.string.text_expense_start_date_default)));
		Calendar max = Calendar.getInstance();
		max.set(2099, Calendar.DECEMBER, 31);
		return new CalendarDialog().setMin(min).setMax(max).setMultiSelect(multiSelect)
				.setMoveCalendar(Calendar.getInstance());
	}

	@Override
	public boolean isFull() {
		return true;
	}

	@Override
	public float onDimAmount() {
		return 0F;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInitView() {
		super.onInitView();
		mGoLayout = findViewById(R.id.go_layout);
		mGo = findViewById(R.id.go);
		mGoDelete = findViewById(R.id.go_delete);
		mBackLayout = findViewById(R.id.back_layout);
		mBack = findViewById(R.id.back);
		mBackDelete = findViewById(R.id.back_delete);
		mDayPickerView = findViewById(R.id.day_picker);
		mYearView = findViewById(R.id.year_view);
		MaterialMenuView close = findViewById(R.id.close);
		close.setState(MaterialMenuDrawable.IconState.X);
		close.setOnClickListener(this);
		MaterialMenuView checked = findViewById(R.id.checked);
		checked.setState(MaterialMenuDrawable.IconState.CHECK);
		checked.setOnClickListener(this);
		if (!isMultiSelect()) {
			findViewById(R.id.time_layout).setVisibility(View.GONE);
		}
		// Pads the year list: 20dp above the first row and 50dp below the last. With a single
		// year, itemCount is 0 and the lone row matches the first branch, so it gets only the
		// bottom 50dp.
		mYearView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect,
			                           @NonNull View view,
			                           @NonNull RecyclerView parent,
			                           @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int itemCount = state.getItemCount() - 1;
				int childLayoutPosition = parent.getChildLayoutPosition(view);
				if (childLayoutPosition == itemCount) {
					outRect.set(0, 0, 0, SizeUtils.dp2px(getDialogContext(), 50));
				} else if (childLayoutPosition == 0) {
					outRect.set(0, SizeUtils.dp2px(getDialogContext(), 20), 0, 0);
				}
			}
		});
		// Re-syncs the highlighted year only once a scroll settles, not on every scrolled pixel.
		mDayPickerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					quickSideBarSelected();
				}
			}
		});
	}

	@Override
	public void onInitValue() {
		super.onInitValue();
		// Registering the controller lets the picker call getMin, getMax, getSelectDay and
		// isMultiSelect, so the month adapter is read only after this.
		mDayPickerView.setController(this);
		mGoDelete.setOnClickListener(onDateClick);
		mBackDelete.setOnClickListener(onDateClick);
		mSimpleAdapter = mDayPickerView.getSimpleAdapter();
		ArrayList<String> list = new ArrayList<>();
		// One pass over every month position collects distinct years in order of first appearance.
		// For example, if positions 0–11 report 2020 and 12–23 report 2021, the list is [2020,
		// 2021] and the map holds 2020→0 and 2021→12. The same pass records the position whose
		// year and month match mMoveCalendar. If none match, mDefaultPosition keeps its earlier
		// value, which is 0 on first use.
		for (int i = 0, j = mSimpleAdapter.getItemCount(); i < j; i++) {
			int year = mSimpleAdapter.getItemYear(i);
			String sYear = String.valueOf(year);
			if (!list.contains(sYear)) {
				list.add(sYear);
				mLetterMap.put(sYear, i);
			}
			if (mMoveCalendar != null) {
				int itemMonth = mSimpleAdapter.getItemMonth(i);
				int moveYear = mMoveCalendar.get(Calendar.YEAR);
				int moveMonth = mMoveCalendar.get(Calendar.MONTH);
				if (moveYear == year && itemMonth == moveMonth) {
					mDefaultPosition = i;
				}
			}
		}
		// 滚动到指定的日期
		scrollToPositionWithOffset(mDefaultPosition);
		// Cleared after use, so a later onInitValue scrolls back to the position last reached by
		// scrolling or a year tap, not to the original month.
		mMoveCalendar = null;
		mAdapter = new YearAdapter(list);
		mYearView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
		mAdapter.setOnItemClickListener(this);
		mYearView.setAdapter(mAdapter);
		// 高亮显示选中的年
		mAdapter.setSelectYear(String.valueOf(mSimpleAdapter.getItemYear(mDefaultPosition)));
	}

	/**
	 * Takes the month at the top of the visible list as the current one and highlights its year.
	 */
	private void quickSideBarSelected() {
		LinearLayoutManager manager = (LinearLayoutManager)mDayPickerView.getLayoutManager();
		if (manager != null) {
			int position = manager.findFirstVisibleItemPosition();
			int itemYear = mSimpleAdapter.getItemYear(position);
			mAdapter.setSelectYear(String.valueOf(itemYear));
			mDefaultPosition = position;
		}
	}

	@Override
	public Calendar getMax() {
		return mMax;
	}

	@Override
	public Calendar getMin() {
		return mMin;
	}

	@Override
	public Calendar getSelectDay() {
		return mSelectDay;
	}

	@Override
	public boolean isMultiSelect() {
		return mMultiSelect;
	}

	/**
	 * Single-select mode forwards the tapped day straight to the listener. In range mode this
	 * callback is ignored and onDateRangeSelected does the work.
	 */
	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
		if (!isMultiSelect()) {
			if (mOnCalendarDateListener != null) {
				mOnCalendarDateListener.onSelectDate(year, month, day);
			}
		}
	}

	/**
	 * Refreshes each label: a set endpoint gets a coloured background, a delete icon, formatted
	 * text and its Calendar as tag, and a missing endpoint resets to white with no text. If the
	 * start ends up later than the end, the labels, tags and the picker's first and last days are
	 * swapped. For example, a first pick of 10 March and a second of 2 March shows go as 2 March
	 * and back as 10 March.
	 */
	@Override
	public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		if (isMultiSelect()) {
			SimpleMonthAdapter.CalendarDay first = selectedDays.getFirst();
			SimpleMonthAdapter.CalendarDay last = selectedDays.getLast();
			if (first != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(first.year, first.month, first.day);
				mGoLayout.setBackgroundColor(ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0));
				mGoDelete.setVisibility(View.VISIBLE);
				mGo.setText(DateUtil.getYYYY_MM_DD(calendar.getTimeInMillis()));
				mGo.setTag(calendar);
			} else {
				mGoLayout.setBackgroundColor(Color.WHITE);
				mGoDelete.setVisibility(View.INVISIBLE);
				mGo.setText(null);
				mGo.setTag(null);
			}
			if (last != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(last.year, last.month, last.day);
				mBackLayout.setBackgroundColor(ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0));
				mBackDelete.setVisibility(View.VISIBLE);
				mBack.setText(DateUtil.getYYYY_MM_DD(calendar.getTimeInMillis()));
				mBack.setTag(calendar);
			} else {
				mBackLayout.setBackgroundColor(Color.WHITE);
				mBackDelete.setVisibility(View.INVISIBLE);
				mBack.setText(null);
				mBack.setTag(null);
			}
			Calendar goSelectCalendar = (Calendar) mGo.getTag();
			Calendar backSelectCalendar = (Calendar) mBack.getTag();
			if (goSelectCalendar != null && backSelectCalendar != null) {
				if (goSelectCalendar.getTimeInMillis() > backSelectCalendar.getTimeInMillis()) {
					mGo.setText(DateUtil.getYYYY_MM_DD(backSelectCalendar.getTimeInMillis()));
					mGo.setTag(backSelectCalendar);
					selectedDays.setFirst(last);
					mBack.setText(DateUtil.getYYYY_MM_DD(goSelectCalendar.getTimeInMillis()));
					mBack.setTag(goSelectCalendar);
					selectedDays.setLast(first);
				}
			}
		}
	}

	public CalendarDialog setMax(Calendar max) {
		mMax = max;
		return this;
	}

	public CalendarDialog setMin(Calendar min) {
		mMin = min;
		return this;
	}

	public CalendarDialog setMultiSelect(boolean multiSelect) {
		mMultiSelect = multiSelect;
		return this;
	}

	public CalendarDialog setSelectDay(Calendar selectDay) {
		mSelectDay = selectDay;
		return this;
	}

	public CalendarDialog setMoveCalendar(Calendar moveCalendar) {
		mMoveCalendar = moveCalendar;
		return this;
	}

	/**
	 * Handles the delete icons beside the labels. Clearing the start also clears the end, while
	 * clearing the end keeps the start. The adapter is then rebuilt to redraw the selection, and
	 * onDateRangeSelected is reused to reset the labels.
	 */
	private View.OnClickListener onDateClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.back_delete:
					mDayPickerView.getSelectedDays().setLast(null);
					break;
				case R.id.go_delete:
					mDayPickerView.getSelectedDays().setFirst(null);
					mDayPickerView.getSelectedDays().setLast(null);
					break;
			}
			mDayPickerView.setUpAdapter();
			onDateRangeSelected(mDayPickerView.getSelectedDays());
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close:
				dismiss();
				break;
			// Passes the label texts as they stand, which are empty when an endpoint was never
			// picked or was deleted. Only single-select mode closes afterwards; range mode stays
			// open.
			case R.id.checked:
				if (mOnCalendarDateListener != null) {
					String go = mGo.getText().toString();
					String back = mBack.getText().toString();
					mOnCalendarDateListener.onSelectRangeDate(go, back);
				}
				if (!isMultiSelect()) {
					dismiss();
				}
				break;
			case R.id.go_delete:
				mDayPickerView.getSelectedDays().setFirst(null);
				mDayPickerView.getSelectedDays().setLast(null);
				break;
			case R.id.back_delete:
				mDayPickerView.getSelectedDays().setLast(null);
				break;
		}
	}

	/**
	 * An offset of 0 puts the target month flush with the top of the list.
	 */
	private void scrollToPositionWithOffset(Integer position) {
		if (position != null) {
			LinearLayoutManager manager = (LinearLayoutManager)mDayPickerView.getLayoutManager();
			if (manager != null) {
				manager.scrollToPositionWithOffset(position, 0);
			}
		}
	}

	public void setOnCalendarDateListener(OnCalendarDateListener onCalendarDateListener) {
		mOnCalendarDateListener = onCalendarDateListener;
	}

	/**
	 * A tap on a year highlights it and jumps to that year's first month, found through
	 * mLetterMap.
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		String year = mAdapter.getItem(position);
		mAdapter.setSelectYear(year);
		if (mLetterMap.containsKey(year)) {
			Integer index = mLetterMap.get(year);
			if (index != null) {
				scrollToPositionWithOffset(index);
				mDefaultPosition = index;
			}
		}
	}

	/**
	 * Both callbacks have empty bodies, so a caller overrides only the one that matches the
	 * selection mode.
	 */
	public abstract static class OnCalendarDateListener {
		public void onSelectDate(int year, int month, int day) {
		}

		public void onSelectRangeDate(String go, String back) {

		}
	}

}
