/*
 * Binds approval items into list rows, showing the applicant, the start and end times and places,
 * and the order type. editor switches each row between approve and veto buttons and a finished
 * status, driven by one adapter-wide approvalStatus that is set through setApprovalStatus. Tapping
 * a button opens an EditorDialog. Confirming sends a veto or approve request with the typed
 * remark, and the fragment receives the response and shows the loader. Subclasses pass their own
 * layout and call editor from their convert.
 */
package com.obreren.admin.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.StringUtils;
import com.obreren.admin.R;
import com.obreren.admin.dialog.EditorDialog;
import com.obreren.admin.fragment.BaseFragment;
import com.obreren.admin.utils.DateUtil;

import java.util.List;

public class ApprovalVehicleAdapter extends BaseQuickAdapter<OpenApproval, BaseViewHolder> {

    /**
     * Holds the most recently opened dialog. The confirm listener reads its value through this
     * field.
     */
    private EditorDialog mEditor;
    private BaseFragment mFragment;
    /**
     * Applies to every row. At the default 0, or any value other than 1, rows show the finished
     * status instead of the buttons. The value is read when a row is bound.
     */
    private int approvalStatus;

    public ApprovalVehicleAdapter(BaseFragment fragment, @Nullable List<OpenApproval> data) {
        this(fragment, R.layout.adapter_approval_vehicle, data);
    }

    /**
     * Lets subclasses supply another layout. That layout must still contain the editor_layout,
     * status_layout, veto, agree, status and status_icon ids that editor looks up.
     */
    ApprovalVehicleAdapter(BaseFragment fragment, int layoutResId, @Nullable List<OpenApproval> data) {
        super(layoutResId, data);
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenApproval item) {
        helper.setText(R.id.date, item.getStartDate());
        helper.setText(R.id.name, StringUtils.getTextHeight(getContext().getString(R.string.text_applicant_name, item.getApplicantName()), item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.s_date, DateUtil.getMM_dd(item.getStartDate()));
        helper.setText(R.id.s_time, item.getStartTime());
        helper.setText(R.id.start_point, item.getStartName());
        helper.setText(R.id.e_date, DateUtil.getMM_dd(item.getEndDate()));
        helper.setText(R.id.e_time, item.getEndTime());
        helper.setText(R.id.end_point, item.getEndName());
        helper.setText(R.id.order_type, StringUtils.getTextHeight(getContext().getString(R.string.text_order_type_people, item.getOrderType()), item.getOrderType(), ContextCompat.getColor(getContext(), R.color.color_333333)));

        editor(helper, item);
    }

    protected void editor(BaseViewHolder helper, final OpenApproval item) {
        View editorLayout = helper.getView(R.id.editor_layout);
        View statusLayout = helper.getView(R.id.status_layout);
        if (approvalStatus == 1) { //编辑状态
            editorLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            // The listeners are set again on every bind, because a recycled row must act on the
            // item it now shows.
            helper.getView(R.id.veto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditor(R.string.label_veto_title, item);
                }
            });
            helper.getView(R.id.agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditor(R.string.label_agree_title, item);
                }
            });
        } else {
            editorLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);

            // Status 4 counts as approved, shown with the agree text, a green color and icon.
            // Every other value is shown as vetoed in red.
            helper.setText(R.id.status, item.getApprovalStatus() == 4 ? R.string.label_agree : R.string.label_veto);
            helper.setTextColor(R.id.status, ContextCompat.getColor(getContext(), item.getApprovalStatus() == 4 ? R.color.color_40d4b6 : R.color.color_FF0033));
            helper.setImageResource(R.id.status_icon, item.getApprovalStatus() == 4 ? R.mipmap.shenpi_pizhun : R.mipmap.shenpi_foujue);
        }
    }

    /**
     * The title resource also selects the action. Only label_veto_title sends a veto, and any
     * other title sends an approval.
     */
    private void showEditor(@StringRes final int title, final OpenApproval openApproval) {
        mEditor = EditorDialog.approvalEditorDialog();
        mEditor.setTitleResId(title);
        mEditor.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is read from the dialog after it is dismissed, and then the chosen
                // request is sent with the item's type and typeId.
                mEditor.dismiss();
                if (title == R.string.label_veto_title) {
                    ApprovalVetoReq req = new ApprovalVetoReq();
                    req.setRemark(mEditor.value());
                    req.setType(openApproval.getType());
                    req.setTypeId(openApproval.getTypeId());
                    mFragment.showProgressLoading(false, false);
                    Cheoa.getSession().approvalVeto(req, mFragment);
                } else {
                    ApprovalApproveReq req = new ApprovalApproveReq();
                    req.setRemark(mEditor.value());
                    req.setType(openApproval.getType());
                    req.setTypeId(openApproval.getTypeId());
                    mFragment.showProgressLoading(false, false);
                    Cheoa.getSession().approvalApprove(req, mFragment);
                }
            }
        });
        // Shown through the fragment's child fragment manager, so the dialog is tied to that
        // fragment.
        mEditor.show(mFragment.getChildFragmentManager(), "editor");
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
}
