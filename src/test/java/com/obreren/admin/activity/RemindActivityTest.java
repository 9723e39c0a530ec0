/*
 * Walks the reminder screens against a seed of three reminders. It covers adding through the type
 * and vehicle pickers or by typing, searching by plate, completing one from the list, and editing
 * and deleting from the detail screen. Helpers open a screen, wait until its list reaches an
 * expected size, find a row by its content and lay a row out to reach its buttons. Dates are built
 * relative to today, so expected next dates move with the clock. Each test signs in first.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obreren.admin.R;
import com.obreren.admin.adapter.RemindAdapter;
import com.work.api.open.model.client.OpenRemind;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /**
     * ISO yyyy-MM-dd date the given number of days from today; for example, 5 gives the date five
     * days ahead.
     */
    private static String inDays(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    /**
     * A null content or plate leaves that field as a picker already set it, while the date and
     * period are always typed. The helper returns once the add screen finishes, which it does
     * after a successful submit.
     */
    private static void fill(RemindAddActivity add, String content, String plateNo, String nextDate, String period) {
        if (content != null) type(add, R.id.content, content);
        if (plateNo != null) type(add, R.id.plate_no, plateNo);
        type(add, R.id.next_date, nextDate);
        type(add, R.id.period, period);
        add.findViewById(R.id.submit).performClick();
        Backend.await(add::isFinishing);
    }

    private static void add(String content, String plateNo, String nextDate, String period) {
        fill(open(RemindAddActivity.class, null), content, plateNo, nextDate, period);
    }

    private static List<OpenRemind> rows(RemindActivity list) {
        return ((RemindAdapter) list.getRecyclerView().getAdapter()).getData();
    }

    /** The reminder list (the seed holds three) once it shows size rows. */
    private static RemindActivity list(int size) {
        // Each call opens a fresh list activity, so it reflects the reminders saved so far.
        RemindActivity list = open(RemindActivity.class, null);
        Backend.await(() -> rows(list).size() == size);
        return list;
    }

    /**
     * Returns the adapter position of the first row whose content matches, or -1 when none does.
     */
    private static int find(RemindActivity list, String content) {
        for (int i = 0; i < rows(list).size(); i++) {
            if (content.equals(rows(list).get(i).getContent())) return i;
        }
        return -1;
    }

    /** The row's view, laid out. */
    private static View row(RemindActivity list, int position) {
        // A tall exact size lays out every seeded and added row, so a view holder exists for the
        // position. Measuring alone would not create the child views.
        list.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.getRecyclerView().layout(0, 0, 1080, 8000);
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addedRemindersAreListedAndOneIsFoundBySearch() {
        RemindActivity list = list(3);
        titleRight(list);
        RemindAddActivity add = next(list, RemindAddActivity.class);
        add.findViewById(R.id.select_content).performClick();
        RemindTypeActivity types = next(add, RemindTypeActivity.class);
        Backend.await(() -> types.getRecyclerView().getAdapter().getItemCount() == 5);
        // Row 1 of the five types fills the content field with the text checked below.
        clickRow(types.getRecyclerView(), 1);
        returnTo(add, types);
        assertEquals("车辆年检", text(add, R.id.content));
        add.findViewById(R.id.select_vehicle).performClick();
        VehicleActivity vehicles = next(add, VehicleActivity.class);
        Backend.await(() -> vehicles.mAdapter.getData().size() == 3);
        clickRow(vehicles.getRecyclerView(), 0);
        returnTo(add, vehicles);
        assertEquals(vehicles.mAdapter.getData().get(0).getPlateNo(), text(add, R.id.plate_no));
        fill(add, null, null, inDays(20), "1年");
        // Back on the first list, it reloads to show the new fourth row.
        returnTo(list, add);
        Backend.await(() -> rows(list).size() == 4);

        add("驾驶证审验", "京A88888", inDays(60), "6个月");
        RemindActivity all = list(5);
        assertTrue(find(all, "车辆年检") >= 0 && find(all, "驾驶证审验") >= 0);
        // Only the second added reminder's plate starts with this prefix, so the search leaves one
        // row, and temp_view is then visible.
        type(all, R.id.search, "京A");
        Backend.await(() -> rows(all).size() == 1);
        assertEquals("驾驶证审验", rows(all).get(0).getContent());
        assertEquals(View.VISIBLE, all.findViewById(R.id.temp_view).getVisibility());
    }

    @Test
    public void aReminderDoneFromTheListMovesOnOnePeriod() {
        // Next date in five days with period "30", a bare number that counts days, as the check
        // below shows.
        add("轮胎更换", "京A88888", inDays(5), "30");
        RemindActivity list = list(4);
        Button complete = row(list, find(list, "轮胎更换")).findViewById(R.id.complete);
        assertTrue(complete.isEnabled());
        complete.performClick();
        clickDialog(list, "complete", R.id.confirm);
        // Completing moves the next date on by one period: 5 + 30 gives 35 days from today.
        Backend.await(() -> inDays(35).equals(rows(list).get(find(list, "轮胎更换")).getNextDate()));
        assertFalse(((Button) row(list, find(list, "轮胎更换")).findViewById(R.id.complete)).isEnabled());

        RemindDetailActivity detail = open(RemindDetailActivity.class, new Intent().putExtra(
                RemindDetailActivity.class.getSimpleName(), rows(list).get(find(list, "轮胎更换")).getId()));
        // The detail screen loads the same record and shows the moved date.
        Backend.await(() -> text(detail, R.id.next_date).equals(inDays(35)));
    }

    @Test
    public void anEditShowsInTheDetailAndADeleteLeavesTheList() {
        add("轮胎更换", "京A88888", inDays(5), "30");
        RemindActivity list = list(4);
        String id = rows(list).get(find(list, "轮胎更换")).getId();
        RemindDetailActivity detail = open(RemindDetailActivity.class,
                new Intent().putExtra(RemindDetailActivity.class.getSimpleName(), id));
        Backend.await(() -> text(detail, R.id.content).equals("轮胎更换"));

        titleRight(detail);
        // Picks the editor entry of the menu that the title button opened.
        menu(R.id.editor);
        RemindAddActivity edit = next(detail, RemindAddActivity.class);
        Backend.await(() -> text(edit, R.id.plate_no).equals("京A88888"));
        type(edit, R.id.content, "二级维护");
        edit.findViewById(R.id.submit).performClick();
        Backend.await(edit::isFinishing);
        // Returning to the detail screen reloads it, so the new content appears.
        returnTo(detail, edit);
        Backend.await(() -> text(detail, R.id.content).equals("二级维护"));

        titleRight(detail);
        menu(R.id.delete);
        clickDialog(detail, "delete", R.id.confirm);
        Backend.await(detail::isFinishing);
        // A new list is back to the three seeded rows and no longer has the edited reminder.
        assertEquals(-1, find(list(3), "二级维护"));
    }

    @Test
    public void anEmptyContentIsRefusedWithItsHint() {
        RemindAddActivity add = open(RemindAddActivity.class, null);
        type(add, R.id.plate_no, "京A88888");
        add.findViewById(R.id.submit).performClick();

        // The content check fails before any request, so the toast is already there without
        // waiting.
        assertEquals("请输入或选择提醒内容", ShadowToast.getTextOfLatestToast());
    }
}
