/*
 * Builds the profile tab: nickname and company from the locally stored user, a list of four
 * entries, and a logout footer. onInitValue shows the cached user at once and then asks the
 * session for a fresh token. onResult replaces the stored user with the returned one and refreshes
 * the labels. List entries carry either an Intent, which is started, or a Fragment, which is shown
 * only when it is a DialogFragment.
 */
package com.obreren.admin.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.UpdateTokenResp;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.obreren.admin.R;
import com.obreren.admin.activity.AboutActivity;
import com.obreren.admin.activity.ShareWxAppActivity;
import com.obreren.admin.adapter.UserAdapter;
import com.obreren.admin.dialog.ContactServiceDialog;
import com.obreren.admin.dialog.LogoutDialog;
import com.obreren.admin.model.MenuParam;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private UserAdapter mAdapter;
    private TextView mNickname;
    private TextView mCompany;
    private LogoutDialog mLogout;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mNickname = findViewById(R.id.nickname);
        mCompany = findViewById(R.id.company);

        RecyclerView mView = findViewById(R.id.user_list);
        mView.setLayoutManager(new LinearLayoutManager(mActivity));

        List<MenuParam> mData = new ArrayList<>();
        mData.add(new MenuParam(R.mipmap.my_xcx, R.string.label_wx_app, new Intent(mActivity, ShareWxAppActivity.class)));
        // These two entries hold fragment instances instead of Intents; onItemClick tells the two
        // kinds apart by a null Intent.
        mData.add(new MenuParam(R.mipmap.my_fenxiang, R.string.label_share_friends, new ShareAppFragment()));
        mData.add(new MenuParam(R.mipmap.my_about, R.string.label_about, new Intent(mActivity, AboutActivity.class)));
        mData.add(new MenuParam(R.mipmap.my_kefu, R.string.text_contact_service, new ContactServiceDialog()));

        mAdapter = new UserAdapter(mData);

        // Footer views are not data items, so logout is handled through onClick rather than
        // onItemClick.
        View mFooter = LayoutInflater.from(mActivity).inflate(R.layout.footer_user_logout, null);
        mFooter.findViewById(R.id.logout).setOnClickListener(this);

        mAdapter.addFooterView(mFooter);
        mView.setAdapter(mAdapter);
        mView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .colorResId(R.color.background_color)
                .build());

        // Registered here at view time, so the listener is in place before onInitValue starts the
        // token request.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Stored values appear at once; the token request may later overwrite them through
        // onResult.
        onSetUser();
        Cheoa.getSession().updateToken(this);
    }

    private void onSetUser() {
        User user = getUser();
        mNickname.setText(user.getNickname());
        mCompany.setText(user.getCompany());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.logout:
                // Built lazily on the first logout click and reused afterwards, so setActivity
                // runs only once.
                if (mLogout == null) {
                    mLogout = new LogoutDialog();
                    mLogout.setActivity(mActivity);
                }
                mLogout.show(getChildFragmentManager(), "logout_app");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResult(RequestWork mRequest, ResponseWork mResponse) throws Exception {
        super.onResult(mRequest, mResponse);

        if (mResponse.isSuccess()) {
            if (mResponse instanceof UpdateTokenResp) {
                User mData = ((UpdateTokenResp) mResponse).getData();
                UserDao mUserDao = getUserDao();
                // Clearing before inserting leaves only the refreshed user in the store, and
                // onSetUser then redraws both labels.
                mUserDao.deleteAll();
                mUserDao.insert(mData);
                onSetUser();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter mAdapter, View mView, int position) {
        MenuParam mItem = this.mAdapter.getItem(position);
        if (mItem != null) {
            // A null Intent marks a fragment entry; fragments that are not DialogFragments are
            // ignored. Both dialog entries are shown under the same tag "share_app" in the child
            // manager.
            if (mItem.getIntent() == null) {
                Fragment mFragment = mItem.getFragment();
                if (mFragment instanceof DialogFragment) {
                    DialogFragment mDialogFragment = (DialogFragment) mFragment;
                    mDialogFragment.show(getChildFragmentManager(), "share_app");
                }
            } else {
                startActivity(mItem.getIntent());
            }
        }
    }
}
