// Stand-in for Android-PickerView 3.x, com.bigkoo.pickerview (not served; 4.x has another API): a bottom dialog with year/month/day/hour/minute/second wheels (NumberPickers) for the fields setType enables; submit hands back the picked Date.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Builder mBuilder;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private Dialog mDialog;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        // Every call resets all six wheels to the current time, so an earlier pick is not kept
        // between shows; Android-PickerView's show leaves the wheels as they were and starts them
        // from the builder's date, or from the time of building when none is set.
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            int value = now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            mWheels[i].setValue(value);
        }
        updateDays();
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Dialog createDialog() {
        final Context context = mBuilder.mContext;
        float density = context.getResources().getDisplayMetrics().density;
        // The picker is always a bottom Dialog in this stub, whereas Android-PickerView by default
        // adds its view to the activity's content view and uses a dialog only when asked to.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        int barHeight = Math.round(44 * density);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        TextView cancel = button(context, bar, "取消", mBuilder.mCancelColor, density);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF333333);
        title.setText(mBuilder.mTitle);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        final TextView submit = button(context, bar, "确定", mBuilder.mSubmitColor, density);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        NumberPicker.OnValueChangeListener onDateChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setFormatter(i == 0 ? null : new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value < 10 ? "0" + value : String.valueOf(value);
                }
            });
            if (i < 2) {
                wheel.setOnValueChangedListener(onDateChange);
            }
            mWheels[i] = wheel;
            if (mBuilder.mType[i]) {
                wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView label = new TextView(context);
                label.setText(LABELS[i]);
                label.setTextColor(0xFF333333);
                label.setPadding(Math.round(2 * density), 0, Math.round(8 * density), 0);
                wheels.addView(label);
            }
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mBuilder.mListener != null) {
                    mBuilder.mListener.onTimeSelect(getTime(), v);
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        return dialog;
    }

    private static TextView button(Context context, LinearLayout bar, String text, int color, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        int padding = Math.round(16 * density);
        button.setPadding(padding, 0, padding, 0);
        bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /** Keeps the day wheel within the picked month's length. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1);
        mWheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The current time with the shown fields replaced by the wheels' values. */
    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mBuilder.mType[i]) {
                calendar.set(FIELDS[i], mWheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        return calendar.getTime();
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private boolean[] mType = {true, true, true, true, true, true};
        private String mTitle;
        private int mSubmitColor = 0xFF057DFF;
        private int mCancelColor = 0xFF057DFF;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            mType = type;
            return this;
        }

        public Builder setTitleText(String title) {
            mTitle = title;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            mSubmitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            mCancelColor = cancelColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
