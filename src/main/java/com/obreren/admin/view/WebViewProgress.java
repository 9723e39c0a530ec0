/*
 * A WebView that shows a thin horizontal progress bar as a child view. A Chrome client feeds page
 * progress into the bar and hides the bar at 100. Setting a WebViewClient keeps link navigation
 * inside this view rather than passing it to another app. Scroll changes shift the bar by the
 * scroll offsets.
 */
package com.obreren.admin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 带顶部加载进度条的 WebView：页面内跳转留在本页，加载完成后隐藏进度条
 */
public class WebViewProgress extends WebView {

    private final ProgressBar mProgressBar;

    public WebViewProgress(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar's range is set to 0–100 to match the progress values WebChromeClient reports.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // The bar is 3 dp high, for example 9 px at density 3, and is placed at x 0, y 0 through
        // the WebView's absolute layout params.
        int height = Math.round(3 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100, and the next page load makes it visible again as soon as
                // progress drops below 100.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 进度条固定在可见区域顶部
        mProgressBar.setTranslationX(l);
        mProgressBar.setTranslationY(t);
    }
}
