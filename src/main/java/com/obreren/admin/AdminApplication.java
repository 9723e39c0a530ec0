/*
 * Runs once at process start. A system property can override the API address from resources, and
 * the saved user's token is restored so requests stay authenticated after a restart; with no saved
 * user no token is set.
 */
package com.obreren.admin;

import android.app.Application;

import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pelrono.factory.ImageHelper;
import com.work.api.open.ApiClient;
import com.work.util.SharedUtils;

/**
 * 应用初始化：SharedUtils、图片加载、接口地址与登录用户的 token
 */
public class AdminApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedUtils.init(this);
        ImageHelper.getInstance().initialize(this);
        ApiClient.setBaseUrl(System.getProperty("api.url", getString(R.string.api_url)));
        User user = new UserDao(this).query();
        if (user != null) ApiClient.setToken(user.getToken());
    }
}
