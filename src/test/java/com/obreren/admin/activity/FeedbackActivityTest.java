/*
 * Sends feedback with two photos picked from a temporary gallery folder. It then checks that the
 * stored feedback holds the text and a server URL for each photo, and that each URL's stored
 * object holds the bytes of its original file. Submitting without text must first be refused with
 * the field's hint. Sign-in happens inside the test, after the gallery property is set.
 */
package com.obreren.admin.activity;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obreren.admin.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.GalleryFinal;
import fleetstub.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();
    @Rule
    public final Backend backend = new Backend();

    @After
    public void tearDown() {
        System.clearProperty(GalleryFinal.DIR_PROPERTY);
    }

    /**
     * Sets one pixel to the given colour so that the two PNGs differ. Returns the written file's
     * bytes, which the test later compares with the uploaded ones.
     */
    private byte[] photo(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        File file = gallery.newFile(name);
        ImageIO.write(image, "png", file);
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void feedbackWithTwoPhotosIsSentWithTheirUploadedUrls() throws Exception {
        byte[] first = photo("a.png", 0xff0000);
        byte[] second = photo("b.png", 0x00ff00);
        System.setProperty(GalleryFinal.DIR_PROPERTY, gallery.getRoot().getPath());
        backend.signIn();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.content);

        activity.findViewById(R.id.submit).performClick();
        // An empty submit shows the content field's own hint as the toast.
        assertEquals(content.getHint().toString(), ShadowToast.getTextOfLatestToast());

        RecyclerView images = activity.findViewById(R.id.recycler_view);
        // MeasureSpec 0 is UNSPECIFIED with size 0, and the explicit layout then gives the cells
        // room, so the first cell gets a view holder.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 200);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With two images in the folder, the photo list is awaited to reach three items.
        Backend.await(() -> images.getAdapter().getItemCount() == 3);
        content.setText("地图页加载慢");
        activity.findViewById(R.id.submit).performClick();
        Backend.await(activity::isFinishing);

        List<Map<String, Object>> sent = backend.server.getStore().list("feedback");
        assertEquals(1, sent.size());
        assertEquals("地图页加载慢", sent.get(0).get("content"));
        assertEquals("", sent.get(0).get("pic3"));
        byte[][] photos = {first, second};
        for (int i = 0; i < 2; i++) {
            String url = (String) sent.get(0).get("pic" + (i + 1));
            assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.server.getPort() + "/"));
            String path = url.substring(url.indexOf('/', "http://".length()));
            Map<String, Object> stored = backend.server.getStore().list("ossObject").stream()
                    .filter(o -> path.equals(o.get("path"))).findFirst().orElseThrow();
            // The photos are stored in order: pic1 holds the first file and pic2 the second.
            assertArrayEquals(photos[i], (byte[]) stored.get("content"));
        }
    }
}
