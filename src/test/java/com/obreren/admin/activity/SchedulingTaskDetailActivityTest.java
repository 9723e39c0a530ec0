/*
 * Robolectric tests for the task detail screen. Tasks are created straight through the API session
 * instead of the add screen; the detail screen is then opened by id, and the test waits for its
 * status text before acting. A menu action goes through the title-right button, the menu item,
 * then the confirm button of the dialog with the given tag. One test walks notify, complete, close
 * and history, and the other opens a driverless task for grabbing and then deletes it.
 */
package com.obreren.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obreren.admin.R;
import com.obreren.admin.adapter.SchedulingOperationsHistoryAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddSchedulingReq;
import com.work.api.open.model.client.OpenHistory;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTaskDetailActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /** Adds a task for today (with 刘洋 and 粤B24680 when withDriver) and returns its id. */
    private String addTask(boolean withDriver) {
        // Fills the same contact, start and end fields the add screen needs; the end time stays
        // unset.
        AddSchedulingReq req = new AddSchedulingReq();
        req.setContactsName("赵敏");
        req.setContactsPhone("13600001111");
        req.setStartName("深圳市宝安区松岗物流园");
        req.setEndName("深圳市坪山区工业园");
        req.setStartDate("2026-12-10");
        req.setStartTime("14:00");
        req.setEndDate("2026-12-10");
        if (withDriver) {
            // Driver 3 with vehicle 3 is the pair the history later names as 刘洋/粤B24680.
            req.setDriverId("3");
            req.setVehicleId("3");
        }
        // The store is read right after this call, so the task must already be saved by then.
        Backend.call(l -> Cheoa.getSession().addScheduling(req, l, false));
        List<Map<String, Object>> tasks = backend.server.getStore().list("scheduling");
        // The newest entry in the store's list is taken as the task just added.
        return (String) tasks.get(tasks.size() - 1).get("id");
    }

    private static SchedulingTaskDetailActivity detail(String id, String status) {
        SchedulingTaskDetailActivity detail = open(SchedulingTaskDetailActivity.class,
                new Intent().putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), id));
        // The status text shows only once the task has loaded, so callers act on a filled screen.
        await(detail, R.id.scheduling_status, status);
        return detail;
    }

    private static void await(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        // Waits for the view's text to match, since the screen fills in after a load.
        Backend.await(() -> view.getText().toString().equals(text));
    }

    /** Taps the menu item and confirms its dialog. */
    private static void confirmMenu(SchedulingTaskDetailActivity detail, int itemId, String tag) {
        // Order matters: the menu opens from the title-right button, and the item's dialog must
        // exist before its confirm button is clicked.
        titleRight(detail);
        menu(itemId);
        clickDialog(detail, tag, R.id.confirm);
    }

    @Test
    public void theMenuNotifiesTheDriverCompletesAndClosesTheTaskAndTheHistoryListsEachStep() {
        String id = addTask(true);
        SchedulingTaskDetailActivity detail = detail(id, "待通知司机");
        confirmMenu(detail, R.id.driver, "driver");
        await(detail, R.id.scheduling_status, "已通知司机");

        // the driver accepts the task in the driver app
        backend.server.getStore().update("scheduling", id, Map.of("schedulingStatus", 8));
        // A fresh detail screen is opened so it reads the status 8 written to the store.
        detail = detail(id, "司机已接单");
        confirmMenu(detail, R.id.complete, "complete");
        await(detail, R.id.scheduling_status, "已完成");

        titleRight(detail);
        menu(R.id.close);
        SchedulingKnockOffActivity close = next(detail, SchedulingKnockOffActivity.class);
        await(close, R.id.scheduling_status, "已完成");
        // Only the mileage is typed; the empty fees are recorded as 0.00 in the history.
        type(close, R.id.mileage, "35");
        close.findViewById(R.id.submit).performClick();
        Backend.await(close::isFinishing);
        returnTo(detail, close);
        // Once the close screen returns, the detail screen shows the new mileage.
        await(detail, R.id.mileage, "35");

        titleRight(detail);
        menu(R.id.executed);
        SchedulingOperationsHistoryActivity history = next(detail, SchedulingOperationsHistoryActivity.class);
        SchedulingOperationsHistoryAdapter steps = (SchedulingOperationsHistoryAdapter) history.getRecyclerView().getAdapter();
        Backend.await(() -> steps.getData().size() == 4);
        List<String> contents = new ArrayList<>();
        for (OpenHistory step : steps.getData()) contents.add(step.getContent());
        // Four steps, newest first: close, complete, notify, create.
        assertEquals("[销单，里程 35 公里，作业费 0.00，司机费用 0.00, 完成任务, 通知司机, 新建任务，指派 刘洋/粤B24680]", contents.toString());
    }

    @Test
    public void aTaskWithoutADriverIsOpenedForGrabbingAndADeleteIsConfirmed() {
        String id = addTask(false);
        SchedulingTaskDetailActivity detail = detail(id, "待派车");
        // A task with no driver can be opened for grabbing; the same driver menu item then
        // confirms a "grab" dialog instead of notifying.
        await(detail, R.id.grab_status, "可通知抢单");
        confirmMenu(detail, R.id.driver, "grab");
        await(detail, R.id.grab_status, "抢单中");

        confirmMenu(detail, R.id.delete, "remove");
        Backend.await(detail::isFinishing);
        // The delete removed the task from the store.
        assertNull(backend.server.getStore().get("scheduling", id));
    }
}
