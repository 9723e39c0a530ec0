/*
 * Shows the reminder list. Each fetch goes through Cheoa.getSession().listRemind, with the search
 * box text sent as an optional keyword, and every text edit fetches again. Responses arrive in
 * onResult, which fills RemindAdapter and decides whether the search bar stays visible. Tapping an
 * item opens RemindDetailActivity with the reminder id, and the title's right button opens
 * RemindAddActivity. Both are started for a result, and a Constants.ReloadCode result from either
 * one triggers a fresh fetch.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListRemindReq;
import com.work.api.open.model.ListRemindResp;
import com.work.api.open.model.RemindDoneReq;
import com.work.api.open.model.client.OpenRemind;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.adapter.RemindAdapter;
import com.obreren.admin.utils.Constants;

import java.util.List;

public class RemindActivity extends BaseActivity implements TextWatcher, BaseQuickAdapter.OnItemClickListener {

    private EditText mSearch;
    /**
     * Container of the search bar. onResult hides it when the list is short and nothing has been
     * typed.
     */
    private View mSearchLayout;
    private RemindAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearchLayout = findViewById(R.id.temp_view);
        mSearch = findViewById(R.id.search);
        FrameLayout frameLayout = findViewById(R.id.container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
        // The list sits 50dp below the top of the container, which leaves room for the search bar
        // above it, and has 10dp side margins.
        params.setMargins(SizeUtils.dp2px(this, 10f), SizeUtils.dp2px(this, 50f), SizeUtils.dp2px(this, 10f), 0);
        frameLayout.addView(createRefreshRecyclerView(), params);
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Transparent 10dp dividers work as gaps between rows rather than drawn lines.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.dp_10).color(Color.TRANSPARENT).build();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter starts with no data; onResult supplies the list through setNewData.
        mAdapter = new RemindAdapter(null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        getPullToRefreshBase().setBackgroundColor(Color.TRANSPARENT);
        mSearch.addTextChangedListener(this);
        showProgressLoading();
        requestData();
        setMore(false);
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        startActivityForResult(new Intent(this, RemindAddActivity.class), 0);
    }

    private void requestData() {
        // A keyword is sent only when it is not blank. An empty or whitespace-only search leaves
        // it unset, so the unfiltered list is requested.
        String keyword = mSearch.getText().toString().trim();
        ListRemindReq request = new ListRemindReq();
        if (!TextUtils.isEmpty(keyword))
            request.setKeyword(keyword);
        // The response comes back to this activity's onResult.
        Cheoa.getSession().listRemind(request, this);
    }

    @Override
    public void onEmptyReloadListener() {
        showProgressLoading();
        requestData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit sends a new request with the whole current text, so typing "abc" sends three
        // requests: "a", "ab" and "abc".
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RemindAddActivity and RemindDetailActivity set Constants.ReloadCode after a change. Any
        // other result code, such as from backing out, leaves the list as it is.
        if (resultCode == Constants.ReloadCode) {
            showProgressLoading(false, false);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Installs the empty-state layout each time a response arrives.
        setEmptyView(R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListRemindResp) {
                List<OpenRemind> data = ((ListRemindResp) response).getData();
                mAdapter.setNewData(data);
                mSearchLayout.setVisibility(View.VISIBLE);
                // Hides the search bar when the adapter reports at most one item and the search
                // box is empty. With a count of 1 and no text, 1 - 1 = 0 <= 0, so the bar is GONE;
                // any typed text keeps it VISIBLE.
                mSearchLayout.setVisibility(mAdapter.getItemCount() - 1 <= 0 && mSearch.length() == 0 ? View.GONE : View.VISIBLE);
            } else if (request instanceof RemindDoneReq) {
                showProgressLoading();
                requestData();
            }
        } else
            ToastUtil.warning(this, response.getMessage());
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // BaseQuickAdapter.getItem gives null for a position outside its data, and in that case
        // the click is ignored.
        OpenRemind remind = mAdapter.getItem(position);
        if (remind != null) {
            // The id travels under RemindDetailActivity's simple class name, which is the key that
            // activity reads it back with.
            startActivityForResult(new Intent(
                            this, RemindDetailActivity.class)
                            .putExtra(RemindDetailActivity.class.getSimpleName(), remind.getId()),
                    0);
        }
    }

}
