/*
 * Lists reminders in adapter_remind rows and lets the user mark one as done. Plate number, period
 * and next date are each built from a format string resource and passed, with their raw value and
 * a color, to StringUtils.getTextHeight; the SMS flag picks one of two strings. The complete
 * button opens a ConfirmDialog, and confirming sends a RemindDoneReq for that reminder through the
 * Cheoa session.
 */
package com.obreren.admin.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.Cheoa;
import com.work.api.open.model.RemindDoneReq;
import com.work.api.open.model.client.OpenRemind;
import com.work.util.StringUtils;
import com.obreren.admin.R;
import com.obreren.admin.activity.BaseActivity;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.utils.DateUtil;

import java.util.List;

public class RemindAdapter extends BaseQuickAdapter<OpenRemind, BaseViewHolder> {

    public RemindAdapter(@Nullable List<OpenRemind> data) {
        super(R.layout.adapter_remind, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenRemind item) {
        helper.setText(R.id.plate_no, StringUtils.getTextHeight(
                getContext().getString(R.string.text_expense_plate_no, item.getPlateNo()),
                item.getPlateNo(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // A needSms of 1 shows text_remind_yes; every other value, including 0, shows
        // text_remind_no.
        helper.setText(R.id.send_sms, item.getNeedSms() == 1
                ? R.string.text_remind_yes : R.string.text_remind_no);
        helper.setText(R.id.content, item.getContent());
        helper.setText(R.id.period, StringUtils.getTextHeight(
                getContext().getString(R.string.text_remind_period, item.getPeriod()),
                item.getPeriod(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.next_date, StringUtils.getTextHeight(
                getContext().getString(R.string.text_remind_next_date, item.getNextDate()),
                item.getNextDate(),  ContextCompat.getColor(getContext(), R.color.color_333333)));
        Button complete = helper.getView(R.id.complete);
        // The button is enabled only when the day number that DateUtil.formatDayNumber derives
        // from the next date is 30 or less; for example, 31 disables it and 30 enables it.
        if (DateUtil.formatDayNumber(item.getNextDate()) > 30) {
            complete.setEnabled(false);
        } else {
            complete.setEnabled(true);
            complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's context must be a BaseActivity. It supplies the progress indicator
                    // and the fragment manager for the dialog, and it is passed along with the
                    // request.
                    final BaseActivity activity = (BaseActivity) getContext();
                    new ConfirmDialog().setContent(R.string.text_remind_complete_dialog)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.showProgressLoading();
                                    // The request is built only after the user confirms, so
                                    // dismissing the dialog sends nothing; only this reminder's id
                                    // goes into it.
                                    RemindDoneReq req = new RemindDoneReq();
                                    req.setIds(item.getId());
                                    Cheoa.getSession().remindDone(req, activity);
                                }
                            }).show(activity.getSupportFragmentManager(), "complete");
                }
            });
        }
    }
}
