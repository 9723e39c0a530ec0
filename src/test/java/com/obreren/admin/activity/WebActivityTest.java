/*
 * Robolectric test that calls WebActivity.launcherWeb from the about screen, captures the intent
 * it starts and launches WebActivity with it. It then checks that the title string resource is
 * shown and that the page view loaded the URL from the other string resource.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreren.admin.R;
import com.obreren.admin.view.WebViewProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void launcherWebOpensTheUrlUnderTheTitle() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebActivity.launcherWeb(about, R.string.label_about, R.string.share_wx_manager_page);
        // Robolectric does not run the launch itself, so the started intent is taken from the
        // about screen and fed to a new WebActivity.
        Intent intent = shadowOf(about).getNextStartedActivity();

        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("关于我们", ((TextView) web.findViewById(R.id.title_name)).getText().toString());
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The page view is the second child of the layout's root view.
        WebViewProgress page = (WebViewProgress) root.getChildAt(1);
        assertEquals("https://example.com/download/admin", shadowOf(page).getLastLoadedUrl());
    }
}
