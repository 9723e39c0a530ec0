/*
 * Checks what OSSHelper uploads to the test backend. Each test writes an image to a temporary
 * folder, passes its path to asyncPut, and waits for the listener. It then reads the single
 * "ossObject" record back from the backend's store. A large noise JPEG must arrive with fewer
 * bytes and halved sides. A small PNG must arrive with the same byte length, stay on disk and be
 * reported with its own path. Native graphics mode lets the helper decode and re-encode real
 * pixels.
 */
package com.obreren.admin.factory;

import com.obreren.admin.activity.AboutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import fleetstub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OSSHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aLargeImageIsCompressedBeforeItIsStored() throws Exception {
        BufferedImage noise = new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise each run; random pixels compress poorly, so the stored
        // size drop comes from the resize and not from the content.
        Random random = new Random(1);
        for (int y = 0; y < 1500; y++) {
            for (int x = 0; x < 2000; x++) {
                noise.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        File photo = folder.newFile("photo.jpg");
        ImageIO.write(noise, "jpg", photo);
        long original = photo.length();
        String[] url = upload(photo);

        String path = url[0].substring(url[0].indexOf('/', "http://".length()));
        // The store is expected to hold exactly the one uploaded object, read at index 0.
        Map<String, Object> stored = backend.server.getStore().list("ossObject").get(0);
        assertEquals(path, stored.get("path"));
        byte[] content = (byte[]) stored.get("content");
        assertTrue(content.length + " of " + original, content.length < original);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
        // 2000×1500 becomes 1000×750: both sides are halved and the 4:3 shape is kept.
        assertEquals(1000, image.getWidth());
        assertEquals(750, image.getHeight());
    }

    /** Uploads the file through a new helper and returns the URL and the local path handed to the listener. */
    private String[] upload(File photo) throws Exception {
        // Signing in first stores the user and sets the client token before the helper is created
        // and the upload starts.
        backend.signIn();
        OSSHelper helper = new OSSHelper(Robolectric.buildActivity(AboutActivity.class).setup().get());
        String[] url = new String[2];
        helper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onError() {
                url[0] = "error";
            }

            @Override
            public void onSuccess(String fileUrl, String filePath) {
                url[0] = fileUrl;
                url[1] = filePath;
            }
        });

        helper.asyncPut(photo.getPath());
        // onError writes "error", so a failed upload also ends the wait and then fails the
        // assertions instead of timing out.
        Backend.await(() -> url[0] != null);
        return url;
    }

    @Test
    public void aSmallImageIsStoredAsItIsAndStaysOnTheDevice() throws Exception {
        File photo = folder.newFile("small.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);

        String[] url = upload(photo);

        assertTrue(photo.exists());
        // Only the byte count is compared; an unchanged length shows the small PNG was not
        // re-encoded.
        assertEquals(photo.length(), ((byte[]) backend.server.getStore().list("ossObject").get(0).get("content")).length);
        // The local path given to onSuccess must be the original file, not a compressed copy.
        assertEquals(photo.getPath(), url[1]);
    }
}
