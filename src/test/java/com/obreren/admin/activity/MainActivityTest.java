package com.obreren.admin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obreren.admin.R;
import com.obreren.admin.Screens;
import com.obreren.admin.fragment.HomeFragment;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ReadMessageReq;
import com.obreren.admin.fragment.UserFragment;
import com.pelrono.db.UserDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import fleetstub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The main screen with the tab of the position selected. */
    static MainActivity tab(int position) {
        // Measuring and laying out the window at 1080x1920 gives the selected tab's views real
        // bounds before they are read or clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void theMeTabShowsTheRefreshedUser() throws Exception {
        backend.signIn();
        // The change is made after signIn stores the user, so the nickname shown can only come
        // from a refresh, not from the stored copy.
        backend.server.getStore().update("manager", "1", Collections.singletonMap("nickname", "王经理"));

        MainActivity activity = tab(2);
        TextView nickname = activity.findViewById(R.id.nickname);
        // The refresh is asynchronous, so the check waits for the new name rather than reading it
        // once.
        Backend.await(() -> "王经理".equals(nickname.getText().toString()));

        assertEquals("顺达物流有限公司", ((TextView) activity.findViewById(R.id.company)).getText().toString());
        // The refreshed nickname must also be written back to the local user.
        assertEquals("王经理", new UserDao(activity).query().getNickname());
    }

    @Test
    public void aRecreatedMainScreenShowsOneTab() throws Exception {
        backend.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Recreating after tab 2 was chosen must still leave exactly one visible fragment, the
        // home one. Duplicate fragments restored by the system would show as more than one.
        MainActivity recreated = controller.recreate().get();
        ViewGroup container = recreated.findViewById(R.id.container);
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
        assertTrue(recreated.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void logoutClearsTheUserAndReturnsToLogin() throws Exception {
        backend.signIn();
        MainActivity activity = tab(2);
        Fragment me = activity.getCurrentFragment();
        assertTrue(me instanceof UserFragment);

        activity.findViewById(R.id.logout).performClick();
        // Runs the pending fragment transaction so the confirm dialog exists before it is looked
        // up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) me.getChildFragmentManager().findFragmentByTag("logout_app");
        dialog.getDialog().findViewById(R.id.confirm).performClick();

        assertNull(new UserDao(activity).query());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeEntriesOpenTheirScreensAndTheBadgeFollowsTheUnreadCount() throws Exception {
        backend.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        View badge = home.findViewById(R.id.badge);
        // The seed holds unread messages, so the badge has to appear once the count arrives.
        Backend.await(() -> badge.getVisibility() == View.VISIBLE);

        // Grid rows 1 to 9 are checked, row 0 is skipped. Two consecutive rows both open
        // ApprovalActivity.
        Class<?>[] screens = {VehicleActivity.class, DriverActivity.class, CustomerActivity.class, ApprovalActivity.class,
                ApprovalActivity.class, RemindActivity.class, SchedulingReportActivity.class, ExpenseReportActivity.class,
                TravelReportActivity.class};
        RecyclerView grid = ((HomeFragment) home.getCurrentFragment()).getRecyclerView();
        for (int i = 0; i < screens.length; i++) {
            Screens.clickRow(grid, i + 1);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        int[] entries = {R.id.task_layout, R.id.finance_layout, R.id.message};
        Class<?>[] entryScreens = {SchedulingTaskActivity.class, ExpenseActivity.class, MessageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(entryScreens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        ReadMessageReq read = new ReadMessageReq();
        // Marking messages 2 and 3 read is expected to leave none unread, which is what hides the
        // badge.
        read.setIds("2,3");
        Backend.call(l -> Cheoa.getSession().readMessages(read, l));
        // The unread count is reloaded on resume, so pausing and resuming is what refreshes the
        // badge.
        controller.pause().resume();
        Backend.await(() -> badge.getVisibility() == View.GONE);
    }
}
