/*
 * Starts the launcher activity with the Backend rule active, follows at most one hand-off to
 * another activity, then renders the resulting window into a PNG file. JUnit applies the rule
 * around the test method, so the server is already running when the activity starts, and its base
 * URL is printed for inspection.
 */
package com.obreren.admin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obreren.admin.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import fleetstub.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the backend stand-in, then the launcher activity under Robolectric (the app's host here);
 * the first screen the user sees is saved to target/first-screen.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + backend.server.getBaseUrl());
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The launcher may finish itself and start another activity during setup; only when both
        // are true is that activity built from the started intent's class name. Only one hop is
        // followed, so a further redirect would leave the intermediate screen in the picture.
        if (screen.isFinishing() && next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup; a zero width or height would make
        // createBitmap throw IllegalArgumentException before anything is drawn.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the test run's working directory; if the target
        // directory does not exist, FileOutputStream throws FileNotFoundException.
        File file = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getClass().getSimpleName() + " saved to " + file.getAbsolutePath());
    }
}
