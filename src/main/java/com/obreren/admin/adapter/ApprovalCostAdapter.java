/*
 * Binds expense approval items into rows built from adapter_approval_cost, reusing the parent's
 * approve and veto controls through editor. Each row shows the date, plate, applicant, expense
 * type and content. Up to five photos are gathered behind one image button. The amount is shown as
 * an addition or a subtraction depending on the item's inOut value.
 */
package com.obreren.admin.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.StringUtils;
import com.obreren.admin.R;
import com.obreren.admin.activity.ImageActivity;
import com.obreren.admin.fragment.BaseFragment;
import com.obreren.admin.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ApprovalCostAdapter extends ApprovalVehicleAdapter {
    public ApprovalCostAdapter(BaseFragment fragment, @Nullable List<OpenApproval> data) {
        super(fragment, R.layout.adapter_approval_cost, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenApproval item) {
        helper.setText(R.id.date, DateUtil.getMM_dd(item.getDate()));
        // The plate and applicant lines pass the full formatted label, the bare value inside it
        // and the 333333 color to StringUtils.getTextHeight.
        helper.setText(R.id.plate_no, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_expense_plate_no, item.getPlateNo()), item.getPlateNo(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.driver, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_vehicle_driver, item.getApplicantName()), item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.type_name, item.getTypeName());
        helper.setText(R.id.content, item.getContent());

        View image = helper.getView(R.id.check_image);
        // Empty photo URLs are skipped and the order is kept. For example, if pic1 and pic4 are
        // set, the list is [pic1, pic4]. With no photos the button is hidden; otherwise a tap
        // opens the viewer at the first photo.
        final List<String> data = new ArrayList<>();
        String pic1 = item.getPic1();
        String pic2 = item.getPic2();
        String pic3 = item.getPic3();
        String pic4 = item.getPic4();
        String pic5 = item.getPic5();
        if (!TextUtils.isEmpty(pic1)) data.add(pic1);
        if (!TextUtils.isEmpty(pic2)) data.add(pic2);
        if (!TextUtils.isEmpty(pic3)) data.add(pic3);
        if (!TextUtils.isEmpty(pic4)) data.add(pic4);
        if (!TextUtils.isEmpty(pic5)) data.add(pic5);
        if (data.size() == 0) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageActivity.launcherImageActivity(getContext(), data, 0);
                }
            });
        }

        int inOut = item.getInOut();
        // inOut 1 or 4 shows the add label in blue. Any other value, including 0, shows the
        // subtract label in red, and the amount text takes the same color.
        if (inOut == 1 || inOut == 4) {
            helper.setText(R.id.amount_label, R.string.text_expense_add);
            helper.setTextColor(R.id.amount_label, ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            helper.setTextColor(R.id.amount, ContextCompat.getColor(getContext(), R.color.color_2da0f0));
        } else {
            helper.setText(R.id.amount_label, R.string.text_expense_subtract);
            helper.setTextColor(R.id.amount_label, ContextCompat.getColor(getContext(), R.color.red_error));
            helper.setTextColor(R.id.amount, ContextCompat.getColor(getContext(), R.color.red_error));
        }
        helper.setText(R.id.amount, item.getAmount());

        // Called last, so the approve and veto controls or the final status follow the
        // adapter-wide approvalStatus exactly as in vehicle rows.
        editor(helper, item);
    }

}
