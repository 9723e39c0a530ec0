/*
 * Base screen class that builds a vertical root with an optional title bar above the content view,
 * then runs the subclass hooks onInitView and onInitValue. The content comes from
 * onCustomContentView, else the layout id from onCustomContentId, else a layout found by
 * class-name convention. The loading dialog and the pull-to-refresh list both end in onResult,
 * which hides the dialog and stops the refresh. It also wraps runtime permission checks with one
 * pending callback, and reads the logged-in user through a UserDao created on first use.
 */
package com.obreren.admin.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.obreren.admin.R;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pelrono.fragment.PullToRefreshFragment;
import com.pelrono.permission.PermissionsResultAction;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.listener.ILoadingLayout;

/**
 * 页面基类：标题栏、内容布局（onCustomContentView / onCustomContentId / 按类名 activity_xxx_xxx）、
 * 下拉刷新列表、加载进度、权限、登录用户
 */
public abstract class BaseActivity extends AppCompatActivity implements OnResultDataListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Single constant passed to isLogin by callers such as MainActivity.
     */
    public enum LoginTips {
        normal
    }

    private TextView mTitle;
    /**
     * Set in onCreate before any hook runs; the progress methods use it to hide and show the
     * content and to post the delayed dialog.
     */
    private View mContentView;
    /**
     * Stays null until a subclass calls createRefreshRecyclerView, so every refresh helper checks
     * for null first.
     */
    private PullToRefreshBase<RecyclerView> mRefreshBase;
    private ProgressDialog mProgress;
    private UserDao mUserDao;
    /**
     * The one callback waiting for a permission answer; a second request made before the answer
     * replaces it.
     */
    private PermissionsResultAction mPermissionAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title bar is added first so that it sits above the content in the vertical root.
        if (isShowTitleBar()) {
            View titleBar = LayoutInflater.from(this).inflate(R.layout.layout_title_bar, root, false);
            MaterialMenuView back = titleBar.findViewById(R.id.title_back);
            back.setState(MaterialMenuDrawable.IconState.ARROW);
            back.setOnClickListener(v -> onBackPressed());
            mTitle = titleBar.findViewById(R.id.title_name);
            View right = onCustomTitleRight((TextView) titleBar.findViewById(R.id.title_right_text));
            if (right != null) {
                FrameLayout rightLayout = titleBar.findViewById(R.id.title_right);
                // The view returned by onCustomTitleRight may be the supplied title text view,
                // which already has a parent; only a view without a parent is added to the right
                // frame.
                if (right.getParent() == null) rightLayout.addView(right);
                right.setVisibility(View.VISIBLE);
                right.setOnClickListener(this::onRightClickListener);
            }
            root.addView(titleBar);
        }
        mContentView = onCustomContentView();
        if (mContentView == null) {
            int layoutId = onCustomContentId();
            // A positive id from onCustomContentId wins; 0 falls back to the layout named after
            // the class with the "activity" prefix.
            mContentView = LayoutInflater.from(this).inflate(layoutId > 0 ? layoutId
                    : PullToRefreshFragment.getConventionLayout(this, "activity", getClass()), root, false);
        }
        // Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
        root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setStatusBar();
        // The title string is looked up by the same naming convention; getIdentifier returns 0
        // when no such string exists, and then the title is left unset.
        int titleId = getResources().getIdentifier(PullToRefreshFragment.getConventionName("activity", getClass()), "string", getPackageName());
        if (titleId != 0 && isShowTitleBar()) setTitleName(titleId);
        // Hooks run after the title is set, so a subclass can still override it in onInitView; an
        // exception is only logged and the screen stays open.
        try {
            onInitView();
            onInitValue();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "init", e);
        }
    }

    public void onInitView() throws Exception {
    }

    public void onInitValue() throws Exception {
    }

    public View onCustomContentView() {
        return null;
    }

    public int onCustomContentId() {
        return 0;
    }

    public boolean isShowTitleBar() {
        return true;
    }

    public void setStatusBar() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.defaultColorPrimary));
    }

    public void setTitleName(@StringRes int title) {
        setTitleName(getString(title));
    }

    public void setTitleName(String title) {
        if (mTitle != null) mTitle.setText(title);
    }

    /**
     * 标题栏右侧的视图，点击回调 onRightClickListener
     */
    public View onCustomTitleRight(TextView rightText) {
        return null;
    }

    public void onRightClickListener(View view) {
    }

    // ================= 下拉刷新列表 =================

    public View createRefreshRecyclerView() {
        // The activity itself is the refresh listener, and the two flags decide which pull
        // directions are enabled.
        mRefreshBase = PullToRefreshBase.createRecyclerView(this, this, isPullDownLoad(), isPullUpLoad());
        return mRefreshBase;
    }

    public RecyclerView getRecyclerView() {
        return mRefreshBase == null ? null : mRefreshBase.getRefreshableView();
    }

    public PullToRefreshBase getPullToRefreshBase() {
        return mRefreshBase;
    }

    public boolean isPullDownLoad() {
        return true;
    }

    public boolean isPullUpLoad() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A fresh pull-down reloads from the start, so more data is marked available again for
        // pull-up loading.
        setMore(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullDownToRefreshing(float pullDownRatio, ILoadingLayout.State state) {
    }

    public void doPullRefreshing() {
        if (mRefreshBase != null) mRefreshBase.doPullRefreshing(0);
    }

    public void setMore(boolean hasMore) {
        if (mRefreshBase != null) mRefreshBase.setHasMoreData(hasMore);
    }

    public void setEmptyView(@LayoutRes int layoutResId) {
        if (mRefreshBase != null) {
            View empty = LayoutInflater.from(this).inflate(layoutResId, mRefreshBase, false);
            // A tap on the empty view calls onEmptyReloadListener, which does nothing unless
            // overridden.
            empty.setOnClickListener(v -> onEmptyReloadListener());
            mRefreshBase.setEmptyView(empty);
        }
    }

    public void onEmptyReloadListener() {
    }

    // ================= 加载进度 =================

    public void showProgressLoading() {
        showProgressLoading(false, false);
    }

    public void showProgressLoading(boolean isOperation, boolean hiddenContentView) {
        showProgressLoading(isOperation, null, 0, hiddenContentView);
    }

    /**
     * Needs onCreate to have set mContentView. When isOperation is true the dialog can't be
     * cancelled with back, and a null tips uses the default loading text.
     */
    public void showProgressLoading(boolean isOperation, String tips, int delayMillis, boolean hiddenContentView) {
        if (mProgress == null) mProgress = new ProgressDialog(this);
        mProgress.setMessage(tips == null ? getString(R.string.text_loading) : tips);
        mProgress.setCancelable(!isOperation);
        if (hiddenContentView) mContentView.setVisibility(View.INVISIBLE);
        // The show is delayed, and the field is read when the delay ends: with delayMillis 500 and
        // dismissProgress called at 200, mProgress is null by then and nothing appears.
        mContentView.postDelayed(() -> {
            if (mProgress != null && !isFinishing()) mProgress.show();
        }, delayMillis);
    }

    public void dismissProgress() {
        if (mProgress != null) mProgress.dismiss();
        // Clearing the field stops a pending delayed show and makes the next showProgressLoading
        // build a new dialog.
        mProgress = null;
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        dismissProgress();
        if (mRefreshBase != null) mRefreshBase.onRefreshComplete();
    }

    // ================= 权限 =================

    public boolean hasPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Runs the action at once when all permissions are held; otherwise stores it and asks the
     * system with request code 0.
     */
    public void onPermissionChecker(String[] permissions, PermissionsResultAction action) {
        if (hasPermission(permissions)) {
            action.onGranted();
        } else {
            mPermissionAction = action;
            requestPermissions(permissions, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The pending action is cleared before any callback, so a callback can start a new
        // permission check.
        PermissionsResultAction action = mPermissionAction;
        mPermissionAction = null;
        // An empty result array means the request was interrupted, and then neither onGranted nor
        // onDenied runs.
        if (action == null || grantResults.length == 0) return;
        for (int i = 0; i < permissions.length; i++) {
            // Reports only the first refused permission and stops; onGranted runs only when every
            // entry was granted.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }

    public void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.text_permission_missing)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.text_permission_setting, (dialog, which) -> startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()))))
                .show();
    }

    // ================= 登录用户 =================

    public UserDao getUserDao() {
        if (mUserDao == null) mUserDao = new UserDao(this);
        return mUserDao;
    }

    public User getLoginUser() {
        return getUserDao().query();
    }

    /**
     * 是否已登录，未登录时打开登录页
     */
    public boolean isLogin(LoginTips loginTips) {
        if (getLoginUser() != null) return true;
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from outliving the destroyed window.
        if (mProgress != null) mProgress.dismiss();
        super.onDestroy();
    }
}
