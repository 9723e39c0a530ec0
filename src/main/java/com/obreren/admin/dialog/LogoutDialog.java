/*
 * Confirmation that logs out. On confirm it deletes all stored users, clears the API token, opens
 * the login screen in a fresh task and finishes the current activity.
 */
package com.obreren.admin.dialog;

import android.content.Intent;

import com.obreren.admin.R;
import com.obreren.admin.activity.BaseActivity;
import com.obreren.admin.activity.LoginActivity;
import com.work.api.open.ApiClient;

/**
 * 退出登录：清除用户后回到登录页
 */
public class LogoutDialog extends ConfirmDialog {

    private BaseActivity mActivity;

    public LogoutDialog() {
        setContent(R.string.text_logout_content);
        // mActivity is read at click time, so setActivity must be called before the dialog is
        // shown.
        setOnConfirmListener(v -> {
            mActivity.getUserDao().deleteAll();
            ApiClient.setToken(null);
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            mActivity.finish();
        });
    }

    public LogoutDialog setActivity(BaseActivity activity) {
        mActivity = activity;
        return this;
    }
}
