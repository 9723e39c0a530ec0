/*
 * Shows one vehicle scheduling order for approval, with its fixed fields, its custom fields and
 * its approver list, and lets an approver agree to it or veto it. onInitValue fetches the order by
 * its type_id extra. A successful order result fills the view and only then requests the approval
 * list, and both replies are handled in onResult. Agree and veto share one EditorDialog whose
 * confirm sends the matching request with the entered remark; a successful reply returns
 * Constants.ReloadCode and closes the screen. The TYPE, TYPE_ID and EDITOR keys tie
 * launcherApprovalDetail to the reads in this class.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.GetApprovalReq;
import com.work.api.open.model.GetApprovalResp;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.client.OpenApproval;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.PhoneUtils;
import com.work.util.ToastUtil;
import com.pelrono.factory.ImageHelper;
import com.obreren.admin.R;
import com.obreren.admin.dialog.EditorDialog;
import com.obreren.admin.fragment.BaseFragment;
import com.obreren.admin.utils.Constants;

import java.util.List;

public class ApprovalVehicleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by launcherApprovalDetail and read during setup, when requesting
     * data and when confirming.
     */
    public final static String TYPE = "type";
    public final static String TYPE_ID = "type_id";
    public final static String EDITOR = "editor";

    private TextView mOrderType;
    private TextView mSettledName;
    private TextView mContactsName;
    private TextView mContactsPhone;
    private TextView mStartPoint;
    private TextView mEndPoint;
    private TextView mStartDate;
    private TextView mStartTime;
    private TextView mEndDate;
    private TextView mEndTime;
    private TextView mRemark;
    private TextView mApplicantName;
    private TextView mApplicantDate;
    private LinearLayout mApprovalPeopleLayout;
    private LinearLayout mCustomLayout;

    private LayoutInflater mInflater;
    private EditorDialog mEditor;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mOrderType = findViewById(R.id.order_type);
        mSettledName = findViewById(R.id.settlement_name);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsPhone = findViewById(R.id.contact_phone);
        mStartPoint = findViewById(R.id.start_point);
        mEndPoint = findViewById(R.id.end_point);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mRemark = findViewById(R.id.remark);
        mApplicantName = findViewById(R.id.applicant_name);
        mApplicantDate = findViewById(R.id.applicant_date);
        mApprovalPeopleLayout = findViewById(R.id.approval_people_layout);
        mCustomLayout = findViewById(R.id.custom_layout);

        View bottomLayout = findViewById(R.id.bottom_layout);
        // Unless editor is true the agree/veto bar is hidden and the screen is read-only; the
        // extra defaults to false.
        boolean editor = getIntent().getBooleanExtra(EDITOR, false);
        if (!editor) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        findViewById(R.id.veto).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);

        mInflater = LayoutInflater.from(this);
        // The progress indicator covers the order fetch, which starts the chain that continues in
        // onResult.
        showProgressLoading();
        GetSchedulingFromIdReq req = new GetSchedulingFromIdReq();
        req.setId(getIntent().getStringExtra(TYPE_ID));
        Cheoa.getSession().getSchedulingFromId(req, this);
    }

    /**
     * Requests the approvers for this order and is sent only after the order itself has loaded;
     * type falls back to -1 if it is absent.
     */
    private void requestApproval() {
        GetApprovalReq req = new GetApprovalReq();
        req.setType(getIntent().getIntExtra(TYPE, -1));
        req.setTypeId(getIntent().getStringExtra(TYPE_ID));
        Cheoa.getSession().getApproval(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetSchedulingFromIdResp) {
                final OpenScheduling openScheduling = ((GetSchedulingFromIdResp) response).getData();
                mOrderType.setText(openScheduling.getOrderType());
                mSettledName.setText(openScheduling.getSettlementName());
                mContactsName.setText(openScheduling.getContactsName());
                mContactsPhone.setText(openScheduling.getContactsPhone());
                // Tapping the phone number dials it through PhoneUtils, using the number from the
                // captured order rather than the view's current text.
                mContactsPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.dial(ApprovalVehicleDetailActivity.this, openScheduling.getContactsPhone());
                    }
                });
                mStartPoint.setText(openScheduling.getStartStop());
                mEndPoint.setText(openScheduling.getEndStop());
                mStartDate.setText(openScheduling.getStartDate());
                mStartTime.setText(openScheduling.getStartTime());
                mEndDate.setText(openScheduling.getEndDate());
                mEndTime.setText(openScheduling.getEndTime());
                mRemark.setText(openScheduling.getRemark());
                mApplicantName.setText(openScheduling.getCreateName());
                mApplicantDate.setText(openScheduling.getGmtCreated());

                // Custom fields are rebuilt from scratch on each order response, so a repeated
                // response does not duplicate rows.
                List<OpenCustomize> customize = openScheduling.getExtend().getCustomize();
                mCustomLayout.removeAllViews();
                for (OpenCustomize item : customize) {
                    View view;
                    final String value = item.getValue();
                    // Entries with a null or empty value are skipped, so they get no row at all,
                    // not even their name.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // Type 7 entries show as an image loaded from the value that opens
                    // ImageActivity when tapped; every other type shows as a name/value text row.
                    if (item.getType() == 7) {
                        view = mInflater.inflate(R.layout.scheduling_customize_detail_img, mCustomLayout, false);
                        SimpleDraweeView image = view.findViewById(R.id.image);
                        if (TextUtils.isEmpty(value)) {
                            image.setVisibility(View.INVISIBLE);
                        } else {
                            ImageHelper.getInstance().loadImageWork(image, value);
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ImageActivity.launcherImageActivity(ApprovalVehicleDetailActivity.this, value);
                                }
                            });
                        }
                    } else {
                        view = mInflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
                        ((TextView) view.findViewById(R.id.value)).setText(value);
                    }
                    ((TextView) view.findViewById(R.id.name)).setText(item.getName());
                    mCustomLayout.addView(view);
                }
                // Chains the approval request so it is sent only after a successful order
                // response.
                requestApproval();
            } else if (response instanceof GetApprovalResp) {
                List<OpenApproval> data = ((GetApprovalResp) response).getData();
                // Old approver rows are removed before the new ones are added.
                mApprovalPeopleLayout.removeAllViews();
                for (OpenApproval approval : data) {
                    View view = mInflater.inflate(R.layout.scheduling_customize_text, mApprovalPeopleLayout, false);
                    ((TextView) view.findViewById(R.id.name)).setText(approval.getManagerName());
                    TextView value = (TextView) view.findViewById(R.id.value);
                    // Statuses 1, 2, 4, 8 and 16 map to strings; any other value keeps the value
                    // text from the inflated layout.
                    switch (approval.getApprovalStatus()) {
                        case 1:
                            value.setText(R.string.text_approval_status_1);
                            break;
                        case 2:
                            value.setText(R.string.text_approval_status_2);
                            break;
                        case 4:
                            value.setText(R.string.text_approval_status_4);
                            break;
                        case 8:
                            value.setText(R.string.text_approval_status_8);
                            break;
                        case 16:
                            value.setText(R.string.text_approval_status_16);
                            break;
                    }
                    mApprovalPeopleLayout.addView(view);
                }
            } else if (request instanceof ApprovalVetoReq || request instanceof ApprovalApproveReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            // Failures only show the server message; if the order fetch fails, the approver list
            // is never requested.
            ToastUtil.warning(this, response.getMessage());
        }
    }

    /**
     * Launches for a result with request code 0 from the fragment, so that fragment receives the
     * ReloadCode result.
     */
    public static void launcherApprovalDetail(BaseFragment fragment, String id, int type, boolean editor) {
        Intent intent = new Intent(fragment.getActivity(), ApprovalVehicleDetailActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(TYPE_ID, id);
        intent.putExtra(EDITOR, editor);
        fragment.startActivityForResult(intent, 0);
    }


    @Override
    public void onClick(final View view) {
        // The dialog is built on first use and reused; each button click resets its title and its
        // confirm listener.
        if (mEditor == null) {
            mEditor = EditorDialog.approvalEditorDialog();
        }
        switch (view.getId()) {
            case R.id.veto:
                mEditor.setTitleResId(R.string.label_veto_title);
                break;
            case R.id.agree:
                mEditor.setTitleResId(R.string.label_agree_title);
                break;
        }
        // The confirm listener captures the clicked view, so confirming sends approve after agree
        // and veto after veto, with the dialog's text as the remark.
        mEditor.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again from the launch intent at confirm time; a missing type gives -1.
                int type = getIntent().getIntExtra(TYPE, -1);
                String typeId = getIntent().getStringExtra(TYPE_ID);
                switch (view.getId()) {
                    case R.id.agree:
                        ApprovalApproveReq approvalApproveReq = new ApprovalApproveReq();
                        approvalApproveReq.setRemark(mEditor.value());
                        approvalApproveReq.setType(type);
                        approvalApproveReq.setTypeId(typeId);
                        showProgressLoading(false, false);
                        Cheoa.getSession().approvalApprove(approvalApproveReq, ApprovalVehicleDetailActivity.this);
                        break;
                    case R.id.veto:
                        ApprovalVetoReq approvalVetoReq = new ApprovalVetoReq();
                        approvalVetoReq.setRemark(mEditor.value());
                        approvalVetoReq.setType(type);
                        approvalVetoReq.setTypeId(typeId);
                        showProgressLoading(false, false);
                        Cheoa.getSession().approvalVeto(approvalVetoReq, ApprovalVehicleDetailActivity.this);
                        break;
                }
            }
        });
        mEditor.show(getSupportFragmentManager(), "editor");
    }
}
