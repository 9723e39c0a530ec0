/*
 * A full-width, bottom-anchored form for a geofence: a name, a radius and two alarm checkboxes
 * whose states map to bits 0x01 and 0x02. Callers configure it through the chained setters before
 * showing it. setOpenFence switches the dialog into edit mode by pre-filling the form once.
 * Confirm does not dismiss the dialog: the caller's listener is expected to read fenceName,
 * fenceRadius and fenceAlarm and to close it.
 */
package com.obreren.admin.dialog;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.work.api.open.model.client.OpenFence;
import com.work.util.ToastUtil;
import com.obreren.admin.R;

public class FenceAddDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitle;
    private EditText mFenceName, mFenceRadius;
    private CheckBox mAlarm1, mAlarm2;

    /**
     * Fence to pre-fill from. It is consumed on the first init and then cleared, so a re-init does
     * not overwrite what the user typed.
     */
    private OpenFence mOpenFence;
    /**
     * Value written into the radius field at the end of every init; 1000 unless setRadius was
     * called.
     */
    private int mRadius = 1000;
    private TextWatcher mRadiusWatcher;
    private View.OnClickListener onConfirmListener;
    /**
     * Stays true after the fence is consumed, so the edit title is still used on later re-inits.
     */
    private boolean isEditor;

    @Override
    public void onInitView() {
        super.onInitView();

        mTitle = findViewById(R.id.title);
        mFenceName = findViewById(R.id.fence_name);
        mFenceRadius = findViewById(R.id.fence_radius);
        mAlarm1 = findViewById(R.id.fence_alarm_1);
        mAlarm2 = findViewById(R.id.fence_alarm_2);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        // Removing before adding keeps the same watcher from being registered twice when
        // onInitValue runs again.
        mFenceRadius.removeTextChangedListener(mRadiusWatcher);
        mFenceRadius.addTextChangedListener(mRadiusWatcher);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        if (null != mOpenFence) {
            mFenceName.setText(mOpenFence.getFenceName());
            // Puts the cursor at the end of the pre-filled name.
            mFenceName.setSelection(mFenceName.getText().length());
            mFenceRadius.setText(String.valueOf(mOpenFence.getRadius()));
            mFenceRadius.setSelection(mFenceRadius.getText().length());
            int alarm = mOpenFence.getAlarm();
            // Bit 0x01 ticks the first alarm box and bit 0x02 the second; an alarm of 3 ticks
            // both. Boxes are only ever checked here, never cleared.
            if ((alarm & 0x01) == 0x01) {
                mAlarm1.setChecked(true);
            }
            if ((alarm & 0x02) == 0x02) {
                mAlarm2.setChecked(true);
            }
            mOpenFence = null;
            isEditor = true;
        }

        if (isEditor) {
            mTitle.setText(R.string.activity_fenceditor);
        }

        // This runs after the pre-fill, so the radius field finally shows mRadius, and the watcher
        // above sees this change too.
        mFenceRadius.setText(String.valueOf(mRadius));
    }

    @Override
    public float widthRatio() {
        return 1.0F;
    }

    @Override
    public float onDimAmount() {
        return 0.2F;
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    public FenceAddDialog setRadius(int radius) {
        mRadius = radius;
        return this;
    }

    public FenceAddDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public FenceAddDialog setRadiusWatcher(TextWatcher radiusWatcher) {
        mRadiusWatcher = radiusWatcher;
        return this;
    }

    public FenceAddDialog setOpenFence(OpenFence openFence) {
        mOpenFence = openFence;
        return this;
    }

    /**
     * When the field is empty, the hint text is toasted as the error, but the empty string is
     * still returned, so callers must test for emptiness themselves.
     */
    public String fenceName() {
        String value = mFenceName.getText().toString();
        if (TextUtils.isEmpty(value)) {
            ToastUtil.error(getDialogContext(), mFenceName.getHint().toString());
        }
        return value;
    }

    /**
     * Same rule as fenceName: it toasts the hint on empty input and still returns the empty text.
     */
    public String fenceRadius() {
        String value = mFenceRadius.getText().toString();
        if (TextUtils.isEmpty(value)) {
            ToastUtil.error(getDialogContext(), mFenceRadius.getHint().toString());
        }
        return value;
    }

    public int fenceAlarm() {
        int alarm;

        if (!mAlarm1.isChecked() && !mAlarm2.isChecked()) {
            ToastUtil.error(getDialogContext(), R.string.toast_fence_select_none);
            // -1 marks "no alarm chosen", after the toast has already been shown.
            return -1;
        }

        alarm = mAlarm1.isChecked() && !mAlarm2.isChecked() ? 1 : 3;
        alarm = mAlarm2.isChecked() && !mAlarm1.isChecked() ? 2 : alarm;

        return alarm;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Confirm leaves the dialog open; closing it is left to the listener.
                if (null != onConfirmListener) {
                    onConfirmListener.onClick(v);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

}
