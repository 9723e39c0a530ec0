package fleetstub;

import android.os.Looper;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.work.api.open.ApiClient;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper and rule: the backend stand-in on a free port with the app pointed at it (stopped after each test),
 * and waiting on the main looper.
 */
public final class Backend extends ExternalResource {

    /**
     * Port 0 picks a free port. The seed.file system property can replace the seed file.
     */
    public final FleetServer server = FleetServer.start(0, new File(System.getProperty("seed.file", "stubs/seed.json")));

    public Backend() {
        ApiClient.setBaseUrl(server.getBaseUrl());
        // Empty token: each test starts signed out until signIn.
        ApiClient.setToken("");
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        // 10 s deadline. Idling between checks runs posted callbacks such as answers, and the 5 ms
        // sleep gives background threads time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Makes one call through the app's client and returns the response handed to onResult. */
    public static ResponseWork call(Consumer<OnResultDataListener> request) {
        ResponseWork[] result = new ResponseWork[1];
        request.accept((RequestWork req, ResponseWork resp) -> {
            // Answers must be delivered on the main thread. Otherwise the call fails.
            assertTrue("onResult off the main thread", Looper.myLooper() == Looper.getMainLooper());
            result[0] = resp;
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** Runs the action and returns the SMS code the stand-in printed for the phone. */
    public static String smsCode(String phone, Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so the printed line is in the buffer when read. The finally block restores
        // System.out even if the action fails.
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        // Takes the first six-digit code printed for that phone.
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(printed.toString());
        assertTrue("no SMS code printed", m.find());
        return m.group(1);
    }

    /** Signs the seeded manager in as the app does after login: the user stored, the token set. */
    public User signIn() throws Exception {
        return signIn("1");
    }

    public User signIn(String managerId) throws Exception {
        String token = server.signIn(managerId);
        // The user is turned to JSON and read back through the app's mapper, the same path an
        // answer takes.
        User user = ObjectMapperFactory.getObjectMapper().update(new User(), FleetServer.JSON.writeValueAsString(server.userOf(token)));
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        // Cleared first, so only this user is stored.
        dao.deleteAll();
        dao.insert(user);
        ApiClient.setToken(token);
        return user;
    }

    @Override
    protected void after() {
        server.stop();
    }
}
