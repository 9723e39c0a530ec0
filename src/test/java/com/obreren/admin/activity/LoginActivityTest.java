/*
 * Drives the login flow against the Backend rule. It covers the launcher's redirect when no user
 * is stored, a login with the SMS code the stub issues, a login with a wrong code, and the hint
 * for an empty phone. Codes are obtained by typing the phone and tapping the request button.
 * Success is judged by the user saved through UserDao and by the next activity started.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.widget.EditText;

import com.obreren.admin.R;
import com.pelrono.db.UserDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fleetstub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800138000";
    @Rule
    public final Backend backend = new Backend();

    /**
     * Types the fixed phone, then lets Backend.smsCode run the tap, wait for the sent toast and
     * hand back the code issued to that number. The code only exists after the request completes,
     * so both steps sit in the runnable.
     */
    private static String requestCode(LoginActivity activity) {
        ((EditText) activity.findViewById(R.id.phone)).setText(PHONE);
        return Backend.smsCode(PHONE, () -> {
            activity.findViewById(R.id.get_code).performClick();
            Backend.await(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        });
    }

    @Test
    public void launcherOpensTheLoginScreenWhenNoUserIsStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // This test never signs in, so no user is stored, and MainActivity finishes itself and
        // starts LoginActivity instead.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theRightCodeStoresTheUserAndOpensTheMainScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(activity);

        ((EditText) activity.findViewById(R.id.code)).setText(code);
        activity.findViewById(R.id.login).performClick();
        // Login finishes the activity once it succeeds, so waiting on isFinishing covers the
        // network round trip before the stored user is read.
        Backend.await(activity::isFinishing);

        assertEquals("张经理", new UserDao(activity).query().getNickname());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(activity);

        ((EditText) activity.findViewById(R.id.code)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login).performClick();
        Backend.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertFalse(activity.isFinishing());
        assertNull(new UserDao(activity).query());
    }

    @Test
    public void anEmptyPhoneIsRefusedWithItsHint() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.get_code).performClick();

        // The empty-phone check runs before any request, so the toast is already shown without
        // awaiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }
}
