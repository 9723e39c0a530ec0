package com.obreren.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: drives screens as a user does (open, type, tap rows, menus and dialogs, return results).
 */
public final class Screens {

    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the lifecycle through resume, so views exist on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen the activity started last, which must be of the class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Peek, not get: the intent stays queued, so a second call sees the same screen.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started", intent);
        // Fails when the activity started a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Hands the finished child's result back to the screen that started it. */
    public static void returnTo(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        // The child's own intent is passed as the request; idle() then runs the parent's result
        // handling.
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Taps the view at the right of the title bar. */
    public static void titleRight(Activity activity) {
        ViewGroup right = activity.findViewById(R.id.title_right);
        // The last child is taken, so with several views only the last added is tapped.
        right.getChildAt(right.getChildCount() - 1).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Lays the list out and taps its row. */
    public static void clickRow(RecyclerView list, int row) {
        // Robolectric lays nothing out by itself; without measure and layout no view holder exists
        // and the lookup below gives null. Rows below 4000 px still get none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /** Taps an item of the popup menu shown last. */
    public static void menu(int itemId) {
        // Runs pending tasks first so the popup from the previous tap is showing.
        idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is either the list itself or a wrapper whose first child is it.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no such menu item");
    }

    /** Taps a view of the dialog shown with the tag. */
    public static void clickDialog(FragmentActivity activity, String tag, int id) {
        // The dialog commit is queued; without idling first the tag lookup can return null.
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((DialogFragment) dialog).getDialog().findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
