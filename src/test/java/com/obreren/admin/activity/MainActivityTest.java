package com.obreren.admin.activity;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obreren.admin.R;
import com.obreren.admin.fragment.UserFragment;
import com.pelrono.db.UserDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import fleetstub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Backend backend = new Backend();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theMeTabShowsTheRefreshedUser() throws Exception {
        backend.signIn();
        backend.server.getStore().update("manager", "1", Collections.singletonMap("nickname", "王经理"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView nickname = activity.findViewById(R.id.nickname);
        Backend.await(() -> "王经理".equals(nickname.getText().toString()));

        assertEquals("顺达物流有限公司", ((TextView) activity.findViewById(R.id.company)).getText().toString());
        assertEquals("王经理", new UserDao(activity).query().getNickname());
    }

    @Test
    public void logoutClearsTheUserAndReturnsToLogin() throws Exception {
        backend.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment me = activity.getCurrentFragment();
        assertTrue(me instanceof UserFragment);

        activity.findViewById(R.id.logout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) me.getChildFragmentManager().findFragmentByTag("logout_app");
        dialog.getDialog().findViewById(R.id.confirm).performClick();

        assertNull(new UserDao(activity).query());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
