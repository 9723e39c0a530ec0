/*
 * A non-dimmed, non-focusable prompt with a cancel button and a call button; the call button
 * closes the prompt and dials the service number stored in the string resources.
 */
package com.obreren.admin.dialog;

import android.view.View;

import com.work.util.PhoneUtils;
import com.obreren.admin.R;

public class MapGpsContactsDialog extends BaseDialog implements View.OnClickListener {

    @Override
    public void onInitView() {
        super.onInitView();

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        // Keeps the dialog window from taking focus, so the screen underneath can still receive
        // input.
        setFlagNotFocusable();
    }

    @Override
    public float onDimAmount() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.call:
                // The dialog is closed before the dialer is launched, so it is not left open
                // behind the call screen.
                dismiss();
                PhoneUtils.dial(getDialogContext(), getDialogContext().getResources().getString(R.string.cheoa_contact_service));
                break;
        }
    }
}
