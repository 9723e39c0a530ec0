/*
 * Lists expense types and lets the user pick one: tapping an item finishes this screen with the
 * chosen OpenExpense in the result intent, keyed by this class's simple name. The title-bar add
 * icon opens ExpenseTypeAddActivity, and when that screen returns Constants.ReloadCode the list is
 * fetched again.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListExpenseTypeReq;
import com.work.api.open.model.ListExpenseTypeResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.ExpenseTypeAdapter;
import com.obreren.admin.utils.Constants;

/**
 * 费用类型
 */
public class ExpenseTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Created with no data in onInitView and filled in onResult.
     */
    private ExpenseTypeAdapter mAdapter;

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        mAdapter = new ExpenseTypeAdapter(null);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mAdapter.setOnItemClickListener(this);
        setMore(false);
        // The first load runs here; onActivityResult repeats it after a type has been added.
        requestData();
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        ImageView iamge = new ImageView(this);
        iamge.setImageResource(R.mipmap.nav_add);
        return iamge;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        startActivityForResult(new Intent(this, ExpenseTypeAddActivity.class), 0);
    }

    private void requestData() {
        // The progress indicator is shown before every fetch, both the first one and reloads.
        showProgressLoading();
        Cheoa.getSession().listExpenseType(new ListExpenseTypeReq(), this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListExpenseTypeResp) {
                // The whole list is replaced on each successful response.
                mAdapter.setNewData(((ListExpenseTypeResp) response).getData());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ReloadCode triggers a reload; any other result leaves the list as it is.
        if (resultCode == Constants.ReloadCode) {
            requestData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenExpense data = mAdapter.getItem(position);
        // A null item leaves the screen open.
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra(ExpenseTypeActivity.class.getSimpleName(), data);
            // The result code is 0, the same value as Activity.RESULT_CANCELED, so callers must
            // look for the extra rather than for RESULT_OK.
            setResult(0, intent);
            finish();
        }
    }
}
