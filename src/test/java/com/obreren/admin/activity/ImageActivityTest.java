/*
 * Checks that the image viewer screen pages through the URLs it is launched with, and that it
 * saves the shown image to the camera folder. Each image is a generated PNG placed in the Backend
 * rule's object store, so the viewer fetches it over the local test server. The test starts the
 * screen through its own launcher method and collects the drawee views inside the banner. It waits
 * for both views to show an image, then taps the download button and compares the saved file with
 * the stored bytes.
 */
package com.obreren.admin.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.obreren.admin.R;
import com.work.util.FileUtils;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import fleetstub.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Encodes a blank 60×40 RGB image as PNG and registers it in the stub server's store under a
     * fixed folder with the given file name. It returns the URL the local server serves it at.
     * Each call adds one more object to the store, in call order.
     */
    private String stored(String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        String path = "/fleet-images/202401/01/" + name;
        backend.server.getStore().add("ossObject", Map.of("path", path, "contentType", "image/png", "content", png.toByteArray()));
        return "http://127.0.0.1:" + backend.server.getPort() + path;
    }

    /**
     * Walks the view tree depth first and appends every SimpleDraweeView it meets, so into ends up
     * in layout order.
     */
    private static void drawees(View view, List<SimpleDraweeView> into) {
        if (view instanceof SimpleDraweeView) into.add((SimpleDraweeView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) drawees(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void showsTheImagesItWasGivenAndSavesTheCurrentOne() throws Exception {
        List<String> urls = Arrays.asList(stored("a.png"), stored("b_thumb.png"));
        Application app = RuntimeEnvironment.getApplication();
        // Fresco's native decoders can't load on a JVM: its own settings switch it to the Java paths
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        // Index 1 asks the viewer to open on the second URL. The launcher only starts an activity,
        // so the Intent is taken back from the shadow application and used to build the screen.
        ImageActivity.launcherImageActivity(app, new ArrayList<>(urls), 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        Banner banner = activity.findViewById(R.id.banner);
        List<SimpleDraweeView> pages = new ArrayList<>();
        drawees(banner, pages);

        assertEquals(1, banner.getCurrentItem());
        assertEquals(2, pages.size());
        // Fresco loads asynchronously, so the test polls until both pages hold an image before
        // saving.
        Backend.await(() -> pages.get(0).getHierarchy().hasImage() && pages.get(1).getHierarchy().hasImage());

        activity.findViewById(R.id.down_img).performClick();
        // The current page is b_thumb.png, yet the file expected on disk is b.png, so saving drops
        // the _thumb part of the name.
        File saved = new File(FileUtils.getCameraFilePath(), "b.png");
        // The toast that names the saved path marks the end of the save, so the file is read only
        // after it appears.
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(saved.getPath()));
        // Entry 1 of the store list is the object added second, the b_thumb.png bytes, and the
        // saved file must match it byte for byte.
        assertArrayEquals((byte[]) backend.server.getStore().list("ossObject").get(1).get("content"), Files.readAllBytes(saved.toPath()));
    }
}
