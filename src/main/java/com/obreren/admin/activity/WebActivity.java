/*
 * Displays a web page whose address comes from a string resource id in the launching intent, under
 * a title that also comes from a string resource id. launcherWeb builds that intent.
 * onCustomContentView creates the progress web view that onInitValue later loads, so it must have
 * run by then. A missing URL id closes the screen.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.StringRes;

import com.obreren.admin.R;
import com.obreren.admin.view.WebViewProgress;

public class WebActivity extends BaseActivity {

    private static final String TITLE = "title";
    private static final String URL = "url";
    private WebViewProgress mWeb;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Without a title extra the app name is shown.
        setTitleName(getIntent().getIntExtra(TITLE, R.string.app_name));
        // -1 marks a missing URL extra. The screen then finishes before anything is loaded.
        int urlId = getIntent().getIntExtra(URL, -1);
        if (urlId == -1) {
            finish();
            return;
        }
        mWeb.loadUrl(getString(urlId));
    }

    @Override
    public View onCustomContentView() {
        mWeb = new WebViewProgress(this);
        return mWeb;
    }

    public static void launcherWeb(BaseActivity activity, @StringRes int title, @StringRes int url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        activity.startActivity(intent);
    }
}
