/*
 * Robolectric tests for the scheduling task list. Each test adds a task for today through the real
 * add screen. One test then finds it again in the by-task, by-driver and by-vehicle views and
 * through search; the other drives it through status actions and reads its operation history.
 * setUp counts how many stored tasks already span today, so list sizes can be compared before and
 * after the add. START is the marker that picks the new task out of whatever the seed lists, and
 * the row helper lays out the RecyclerView by hand so a row's action button can be clicked.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingOperationsHistoryAdapter;
import com.obreren.admin.adapter.SchedulingTaskAdapter;
import com.obreren.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenHistory;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static com.obreren.admin.activity.SchedulingTaskAddActivityTest.fill;
import static com.obreren.admin.activity.SchedulingTaskAddActivityTest.pickDriver;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTaskActivityTest {

    /**
     * Start address of the task every test adds; find relies on it being unique among the listed
     * tasks.
     */
    private static final String START = "深圳市宝安区松岗物流园";

    @Rule
    public final Backend backend = new Backend();

    /** The tasks on today's list before the add (the seed's tasks over today: none on most days). */
    private long listedBefore;

    @Before
    public void setUp() throws Exception {
        backend.signIn();
        String today = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        // A task counts when its start date string is at or before today's and its end date string
        // is at or after it, compared lexicographically; a task spanning yesterday to tomorrow is
        // counted, one that ended yesterday is not.
        listedBefore = backend.server.getStore().list("scheduling").stream()
                .filter(t -> today.compareTo((String) t.get("startDate")) >= 0 && today.compareTo((String) t.get("endDate")) <= 0).count();
    }

    private static SchedulingTaskAdapter adapter(SchedulingTaskActivity list) {
        return (SchedulingTaskAdapter) list.getRecyclerView().getAdapter();
    }

    /** The listed task starting at START (by task), or the row of the driver or vehicle holding it (by driver/vehicle). */
    private static OpenScheduling find(SchedulingTaskActivity list) {
        for (OpenScheduling row : adapter(list).getData()) {
            if (START.equals(row.getStartStop())) return row;
            for (OpenDriver son : row.getSons()) {
                // A son with no task list is treated as having none instead of being iterated as
                // null.
                for (OpenScheduling task : son.getSchedulings() == null ? new ArrayList<OpenScheduling>() : son.getSchedulings()) {
                    if (START.equals(task.getStartStop())) return row;
                }
            }
        }
        return null;
    }

    /** Opens today's list, adds a task for 刘洋 with 粤B24680 through its add screen and waits for it to be listed. */
    private SchedulingTaskActivity listWithNewTask() {
        SchedulingTaskActivity list = open(SchedulingTaskActivity.class, null);
        // Waits for the first load to finish so the later size check compares against the list as
        // it stood before the add.
        Backend.await(() -> adapter(list).getData().size() == listedBefore);
        titleRight(list);
        SchedulingTaskAddActivity add = next(list, SchedulingTaskAddActivity.class);
        fill(add, START, "深圳市坪山区工业园");
        pickDriver(add, "刘洋", "粤B24680");
        add.findViewById(R.id.submit).performClick();
        Backend.await(add::isFinishing);
        // Hands the add screen's result back to the list; the next wait holds until the new task
        // shows in it.
        returnTo(list, add);
        Backend.await(() -> find(list) != null);
        return list;
    }

    /** Taps the row's status action and confirms it. */
    private static void action(SchedulingTaskActivity list, String tag) {
        // Adapter positions run one ahead of the data index, so the data's first task sits at
        // position 1.
        int row = adapter(list).getData().indexOf(find(list)) + 1;
        RecyclerView rows = list.getRecyclerView();
        // View holders exist only after layout, so the RecyclerView is measured and laid out at
        // 1080 by 4000 pixels to give the row a holder whose button can be clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.operation).performClick();
        // The tag names the confirmation dialog that the action opened.
        clickDialog(list, tag, R.id.confirm);
    }

    @Test
    public void aNewTaskIsFoundByDateByDriverByVehicleAndBySearch() {
        SchedulingTaskActivity list = listWithNewTask();
        // The list now holds exactly one more task for today than before the add.
        assertEquals(listedBefore + 1, adapter(list).getData().size());

        list.findViewById(R.id.scheduling_driver).performClick();
        // Grouped by driver, the list has three rows, and the new task is found inside a row whose
        // first son is 刘洋.
        Backend.await(() -> adapter(list).getData().size() == 3 && find(list) != null);
        assertEquals("刘洋", find(list).getSons().get(0).getDriverName());

        list.findViewById(R.id.scheduling_vehicle).performClick();
        // Grouped by vehicle, the row holding the task leads with 粤B24680.
        Backend.await(() -> adapter(list).getData().size() == 3 && find(list) != null);
        assertEquals("粤B24680", find(list).getSons().get(0).getPlateNo());

        list.findViewById(R.id.search).performClick();
        SchedulingTaskSearchActivity search = next(list, SchedulingTaskSearchActivity.class);
        type(search, R.id.search, "松岗");
        SchedulingTaskAdapter found = (SchedulingTaskAdapter) search.getRecyclerView().getAdapter();
        // Searching "松岗" matches only the new task's start address.
        Backend.await(() -> found.getData().size() == 1);
        assertEquals(START, found.getData().get(0).getStartStop());
    }

    @Test
    public void rowActionsNotifyTheDriverAndCompleteTheTaskAndTheHistoryListsEachStep() {
        SchedulingTaskActivity list = listWithNewTask();
        // A task added with a driver is stored with status 2.
        assertEquals(2, find(list).getSchedulingStatus());

        action(list, "driver");
        // The driver action moves the status from 2 to 4.
        Backend.await(() -> find(list) != null && find(list).getSchedulingStatus() == 4);
        String id = find(list).getId();
        // the driver accepts the task in the driver app
        backend.server.getStore().update("scheduling", id, Map.of("schedulingStatus", 8));
        // A status changed in the store is seen only after a pull-to-refresh reloads the list.
        list.doPullRefreshing();
        Backend.await(() -> find(list) != null && find(list).getSchedulingStatus() == 8);

        action(list, "complete");
        // Completing moves the status from 8 to 64.
        Backend.await(() -> find(list) != null && find(list).getSchedulingStatus() == 64);

        SchedulingOperationsHistoryActivity history = open(SchedulingOperationsHistoryActivity.class,
                new Intent().putExtra(SchedulingOperationsHistoryActivity.class.getSimpleName(), id));
        SchedulingOperationsHistoryAdapter steps = (SchedulingOperationsHistoryAdapter) history.getRecyclerView().getAdapter();
        // Three steps were recorded, and the history lists them newest first, with the creation
        // entry last.
        Backend.await(() -> steps.getData().size() == 3);
        List<String> contents = new ArrayList<>();
        for (OpenHistory step : steps.getData()) contents.add(step.getContent());
        assertEquals("[完成任务, 通知司机, 新建任务，指派 刘洋/粤B24680]", contents.toString());
    }
}
