/*
 * Shows one expense for approval and lets an approver agree to it or veto it. Loading is chained:
 * onInitValue fetches the expense by its type_id extra, and only a successful expense result
 * triggers the approval-history fetch, so both replies arrive in onResult one after the other. The
 * agree and veto buttons open a shared EditorDialog whose confirm sends the matching request with
 * the typed remark. A successful agree or veto reply sets Constants.ReloadCode as the result and
 * closes the screen. The type, type_id and editor extras are read throughout, so callers should go
 * through launcherApprovalDetail.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.GetApprovalReq;
import com.work.api.open.model.GetApprovalResp;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.client.OpenApproval;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.DetailImageAdapter;
import com.obreren.admin.dialog.EditorDialog;
import com.obreren.admin.fragment.BaseFragment;
import com.obreren.admin.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ApprovalCostDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTypeName;
    private TextView mDate;
    private TextView mDriverName;
    private TextView mPlateNo;
    private TextView mTravel;
    private TextView mAmount;
    private TextView mContent;
    private RecyclerView mOtherRecyclerView;

    private View mImageLayout;
    private TextView mApplicantName;
    private TextView mApplicantDate;
    private TextView mRemark;
    private LinearLayout mApprovalPeopleLayout;

    private LayoutInflater mInflater;
    private EditorDialog mEditor;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTypeName = findViewById(R.id.type_name);
        mDate = findViewById(R.id.date);
        mDriverName = findViewById(R.id.driver_name);
        mPlateNo = findViewById(R.id.plate_no);
        mTravel = findViewById(R.id.travel);
        mAmount = findViewById(R.id.amount);
        mContent = findViewById(R.id.content);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mImageLayout = findViewById(R.id.image_layout);
        mApplicantDate = findViewById(R.id.applicant_date);
        mApplicantName = findViewById(R.id.applicant_name);
        mRemark = findViewById(R.id.remark);
        mApprovalPeopleLayout = findViewById(R.id.approval_people_layout);

        View bottomLayout = findViewById(R.id.bottom_layout);
        // The screen is read-only unless the launcher passed editor true; a missing extra defaults
        // to false, which hides the agree/veto bar.
        boolean editor = getIntent().getBooleanExtra("editor", false);
        if (!editor) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Attachment thumbnails scroll horizontally and are spaced by transparent 10dp dividers.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());

        findViewById(R.id.veto).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);

        mInflater = LayoutInflater.from(this);
        // The progress indicator is shown before the first request; the expense fetch is the first
        // link of the chain that continues in onResult.
        showProgressLoading();
        GetExpenseFromIdReq req = new GetExpenseFromIdReq();
        req.setId(getIntent().getStringExtra("type_id"));
        Cheoa.getSession().getExpenseFromId(req, this);
    }

    /**
     * Fetches the approver rows for this item; type falls back to -1 when the launch carried no
     * type extra. Called only after the expense has loaded.
     */
    private void requestApproval(){
        GetApprovalReq req = new GetApprovalReq();
        req.setType(getIntent().getIntExtra("type", -1));
        req.setTypeId(getIntent().getStringExtra("type_id"));
        Cheoa.getSession().getApproval(req,this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // A failed response of any kind only shows its message; if the expense fetch fails, the
        // approval list is never requested.
        if (response.isSuccess()) {
            if (response instanceof GetExpenseFromIdResp){
                OpenExpense data = ((GetExpenseFromIdResp) response).getData();
                mTypeName.setText(data.getTypeName());
                mDate.setText(data.getDate());
                mDriverName.setText(data.getDriverName());
                mPlateNo.setText(data.getPlateNo());
                mTravel.setText(data.getTravel());
                mAmount.setText(String.valueOf(data.getAmount()));
                mContent.setText(data.getContent());

                String pic1 = data.getPic1();
                String pic2 = data.getPic2();
                String pic3 = data.getPic3();
                String pic4 = data.getPic4();
                String pic5 = data.getPic5();

                // Collects up to five attachment URLs in pic1..pic5 order and skips null or empty
                // ones; for example, only pic2 and pic4 set gives a two-item list in that order.
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(pic1)) {
                    list.add(pic1);
                }
                if (!TextUtils.isEmpty(pic2)) {
                    list.add(pic2);
                }
                if (!TextUtils.isEmpty(pic3)) {
                    list.add(pic3);
                }
                if (!TextUtils.isEmpty(pic4)) {
                    list.add(pic4);
                }
                if (!TextUtils.isEmpty(pic5)) {
                    list.add(pic5);
                }
                // With no attachments the whole image section is hidden instead of showing an
                // empty strip.
                if (list.size() > 0){
                    mImageLayout.setVisibility(View.VISIBLE);
                    DetailImageAdapter adapter = new DetailImageAdapter(list);
                    mOtherRecyclerView.setAdapter(adapter);
                } else {
                    mImageLayout.setVisibility(View.GONE);
                }

                mApplicantName.setText(data.getCreateName());
                mApplicantDate.setText(data.getGmtCreated());
                mRemark.setText(data.getRemark());

                // Chained here so the approval list is requested only once the expense is on
                // screen.
                requestApproval();
            } else if (response instanceof GetApprovalResp) {
                List<OpenApproval> data = ((GetApprovalResp) response).getData();
                // Cleared first so that a repeated approval response replaces the rows instead of
                // adding to them.
                mApprovalPeopleLayout.removeAllViews();
                for (OpenApproval approval : data) {
                    View view = mInflater.inflate(R.layout.scheduling_customize_text, mApprovalPeopleLayout, false);
                    ((TextView) view.findViewById(R.id.name)).setText(approval.getManagerName());
                    TextView value = (TextView) view.findViewById(R.id.value);
                    // Status values 1, 2, 4, 8 and 16 map to strings; any other value leaves the
                    // row's value text as the layout inflated it.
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
            }

            // Checked on every successful response whatever its type; only the agree and veto
            // requests end the screen, returning ReloadCode so the caller can reload.
            if (request instanceof ApprovalVetoReq || request instanceof ApprovalApproveReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    /**
     * Starts the detail screen for a result with request code 0 from the fragment, so the
     * ReloadCode result goes back to that fragment.
     */
    public static void launcherApprovalDetail(BaseFragment fragment, String id, int type, boolean editor) {
        Intent intent = new Intent(fragment.getActivity(), ApprovalCostDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", id);
        intent.putExtra("editor", editor);
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(final View view) {
        // One dialog is created on first use and reused for both buttons; each click resets its
        // title and its confirm listener.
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
        // The listener captures the clicked button, so confirming sends an approve request after
        // agree and a veto request after veto, each with the dialog's text as its remark.
        mEditor.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type and id are read again from the launch intent when confirm is pressed; a
                // missing type becomes -1.
                int type = getIntent().getIntExtra("type", -1);
                String typeId = getIntent().getStringExtra("type_id");
                switch (view.getId()) {
                    case R.id.agree:
                        ApprovalApproveReq approvalApproveReq = new ApprovalApproveReq();
                        approvalApproveReq.setRemark(mEditor.value());
                        approvalApproveReq.setType(type);
                        approvalApproveReq.setTypeId(typeId);
                        showProgressLoading(false, false);
                        Cheoa.getSession().approvalApprove(approvalApproveReq, ApprovalCostDetailActivity.this);
                        break;
                    case R.id.veto:
                        ApprovalVetoReq approvalVetoReq = new ApprovalVetoReq();
                        approvalVetoReq.setRemark(mEditor.value());
                        approvalVetoReq.setType(type);
                        approvalVetoReq.setTypeId(typeId);
                        showProgressLoading(false, false);
                        Cheoa.getSession().approvalVeto(approvalVetoReq, ApprovalCostDetailActivity.this);
                        break;
                }
            }
        });
        mEditor.show(getSupportFragmentManager(), "editor");
    }
}
