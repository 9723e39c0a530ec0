/*
 * Robolectric tests for the task add screen and its pickers, plus the close screen. Static helpers
 * fill the required fields and walk the driver picker, and optionally the vehicle picker, then
 * hand each result back with returnTo, innermost screen first; the list test and the detail test
 * reuse them. The tests check what is written to the stub store: the contact, order type, custom
 * fields, driver and vehicle. They also cover a refused empty start, a refused duplicate driver, a
 * vehicle result that survives the picker being recreated, and a close whose figures head the
 * history.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obreren.admin.R;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenHistory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTaskAddActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /** Fills what a task must have: a contact with a phone, a start and an end. */
    static void fill(SchedulingTaskAddActivity add, String start, String end) {
        // Contact name, phone, start and end are the fields this helper fills; the empty-start
        // test shows that a blank start is refused.
        type(add, R.id.contacts_name, "赵敏");
        type(add, R.id.contact_phone, "13600001111");
        type(add, R.id.start_point, start);
        type(add, R.id.end_point, end);
    }

    /** Opens the driver picker from the add screen's footer and waits for the three seeded drivers. */
    static SchedulingDriverActivity openDriverPicker(SchedulingTaskAddActivity add) {
        add.findViewById(R.id.add_driver_vehicle_layout).performClick();
        SchedulingDriverActivity picker = next(add, SchedulingDriverActivity.class);
        // Waits for the three seeded drivers, so the row searches that follow see a full list.
        Backend.await(() -> picker.mAdapter.getData().size() == 3);
        return picker;
    }

    /** Picks the driver; with a plate the vehicle is picked too, without one the driver's own vehicle is kept. */
    static void pickDriver(SchedulingTaskAddActivity add, String driverName, String plateNo) {
        SchedulingDriverActivity picker = openDriverPicker(add);
        int row = 0;
        while (!driverName.equals(picker.mAdapter.getData().get(row).getDriverName())) row++;
        clickRow(picker.getRecyclerView(), row);
        if (plateNo == null) {
            // With no plate given, the picker asks in a select_vehicle dialog, and confirming
            // keeps the driver's own vehicle, as the 粤B12345 in the duplicate test shows.
            clickDialog(picker, "select_vehicle", R.id.confirm);
        } else {
            SchedulingVehicleActivity vehicles = next(picker, SchedulingVehicleActivity.class);
            Backend.await(() -> vehicles.mAdapter.getData().size() == 3);
            row = 0;
            while (!plateNo.equals(vehicles.mAdapter.getData().get(row).getPlateNo())) row++;
            clickRow(vehicles.getRecyclerView(), row);
            // Results travel back one screen at a time: the vehicle reaches the driver picker
            // first, then the driver with that vehicle reaches the add screen.
            returnTo(picker, vehicles);
        }
        returnTo(add, picker);
    }

    /** driverName/plateNo of each driver on the task being edited. */
    static String drivers(SchedulingTaskAddActivity add) {
        List<String> names = new ArrayList<>();
        for (OpenDriver driver : add.mAddDriverVehicleAdapter.getData()) {
            names.add(driver.getDriverName() + "/" + driver.getPlateNo());
        }
        // Each driver becomes "name/plate", joined by commas, so one driver gives "刘洋/粤B24680" and
        // none gives "".
        return String.join(",", names);
    }

    private Map<String, Object> lastTask() {
        List<Map<String, Object>> tasks = backend.server.getStore().list("scheduling");
        // Takes the last task in the store's list as the one just submitted.
        return tasks.get(tasks.size() - 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTaskIsSavedWithThePickedContactOrderTypeDriverAndVehicleAndItsCustomField() {
        SchedulingTaskAddActivity add = open(SchedulingTaskAddActivity.class, null);
        LinearLayout fields = add.findViewById(R.id.custom_layout);
        // The form builds its custom fields after a load; four are expected.
        Backend.await(() -> fields.getChildCount() == 4);

        add.findViewById(R.id.select_contact_name).performClick();
        CustomerActivity contacts = next(add, CustomerActivity.class);
        Backend.await(() -> contacts.mAdapter.getData().size() == 3);
        int row = 0;
        while (!"周婷".equals(contacts.mAdapter.getData().get(row).getContactsName())) row++;
        clickRow(contacts.getRecyclerView(), row);
        returnTo(add, contacts);

        add.findViewById(R.id.order_type).performClick();
        SchedulingOrderTypeActivity types = next(add, SchedulingOrderTypeActivity.class);
        RecyclerView typeList = types.getRecyclerView();
        Backend.await(() -> typeList.getAdapter().getItemCount() == 3);
        // Third order type in the list.
        clickRow(typeList, 2);
        returnTo(add, types);

        ((EditText) fields.getChildAt(0).findViewById(R.id.customize_editor)).setText("钢材\"Q235\"");
        fields.getChildAt(2).findViewById(R.id.customize_editor).performClick();
        // idle lets pending main-thread work run, so the third field's choice dialog is attached
        // before it is looked up by tag "3".
        idle();
        DialogFragment choices = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("3");
        // Third choice in that dialog, stored as the third field's value.
        clickRow(choices.getDialog().findViewById(R.id.recycler_view), 2);
        type(add, R.id.start_point, "深圳市南山区科技园");
        type(add, R.id.end_point, "惠州市仲恺高新区");
        pickDriver(add, "刘洋", "粤B24680");
        assertEquals("刘洋/粤B24680", drivers(add));
        add.findViewById(R.id.submit).performClick();
        Backend.await(add::isFinishing);

        Map<String, Object> task = lastTask();
        // The phone, customer and settlement names were never typed; they come from the picked
        // contact, and the order type comes from the picked row.
        assertEquals("周婷 13600003333 华南电子科技有限公司 华南电子科技有限公司 冷链运输 深圳市南山区科技园 惠州市仲恺高新区",
                String.join(" ", (String) task.get("contactsName"), (String) task.get("contactsPhone"),
                        (String) task.get("customerName"), (String) task.get("settlementName"), (String) task.get("orderType"),
                        (String) task.get("startStop"), (String) task.get("endStop")));
        List<Map<String, Object>> customize = (List<Map<String, Object>>) ((Map<String, Object>) task.get("extend")).get("customize");
        // Only fields 0 and 2 were set; their values are stored by position under
        // extend.customize.
        assertEquals("钢材\"Q235\"/冷藏车", customize.get(0).get("value") + "/" + customize.get(2).get("value"));
        Map<String, Object> son = ((List<Map<String, Object>>) task.get("sons")).get(0);
        assertEquals("刘洋/粤B24680", son.get("driverName") + "/" + son.get("plateNo"));
        // A task saved with a driver starts at status 2.
        assertEquals(2, task.get("schedulingStatus"));
    }

    @Test
    public void theDriverPickerShowsEachDriversTasksOnTheAskedTimesAndADriverIsAddedOnce() {
        SchedulingTaskAddActivity add = open(SchedulingTaskAddActivity.class, null);
        // The asked window is 09:00 to 10:00 on a single day, and the picker checks each driver's
        // tasks against it.
        type(add, R.id.s_date, "2026-12-11");
        type(add, R.id.s_time, "09:00");
        type(add, R.id.e_date, "2026-12-11");
        type(add, R.id.e_time, "10:00");

        SchedulingDriverActivity picker = openDriverPicker(add);
        RecyclerView rows = picker.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Laid out at a fixed size so each row and its nested task list have views to read.
        rows.layout(0, 0, 1080, 4000);
        int red = ContextCompat.getColor(picker, R.color.red_error);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.username)).getText());
            RecyclerView tasks = row.findViewById(R.id.recycler_view);
            for (int j = 0; j < tasks.getChildCount(); j++) {
                TextView start = tasks.getChildAt(j).findViewById(R.id.s_date);
                // A task start drawn in red_error is tagged as a conflict; only 李建国's seeded 08:00
                // task on that day is shown, and it is red.
                text.append(" ").append(start.getText()).append(start.getCurrentTextColor() == red ? " 冲突" : "");
            }
            shown.add(text.toString());
        }
        assertEquals("[陈志强, 李建国 2026-12-11 08:00 冲突, 刘洋]", shown.toString());
        // Closes this picker so that pickDriver opens a fresh one.
        picker.finish();

        pickDriver(add, "李建国", null);
        pickDriver(add, "李建国", null);
        // The second pick of the same driver is refused with a toast and leaves the list
        // unchanged.
        assertEquals("该司机已添加", ShadowToast.getTextOfLatestToast());
        assertEquals("李建国/粤B12345", drivers(add));
    }

    @Test
    public void aVehiclePickedWhileTheDriverPickerWasRecreatedGoesWithTheDriver() {
        SchedulingTaskAddActivity add = open(SchedulingTaskAddActivity.class, null);
        add.findViewById(R.id.add_driver_vehicle_layout).performClick();
        // The picker is built through a controller from the intent the add screen started, so the
        // test can recreate it mid-flow.
        ActivityController<SchedulingDriverActivity> controller = Robolectric.buildActivity(SchedulingDriverActivity.class,
                shadowOf(add).getNextStartedActivity()).setup();
        SchedulingDriverActivity picker = controller.get();
        Backend.await(() -> picker.mAdapter.getData().size() == 3);
        int row = 0;
        while (!"刘洋".equals(picker.mAdapter.getData().get(row).getDriverName())) row++;
        clickRow(picker.getRecyclerView(), row);
        SchedulingVehicleActivity vehicles = next(picker, SchedulingVehicleActivity.class);
        Backend.await(() -> vehicles.mAdapter.getData().size() == 3);
        // First vehicle row; its plate is read back from the adapter for the final assertion.
        clickRow(vehicles.getRecyclerView(), 0);

        // Recreates the driver picker while the vehicle picker is open; the vehicle result is then
        // delivered to the new instance.
        SchedulingDriverActivity recreated = controller.recreate().get();
        returnTo(recreated, vehicles);
        returnTo(add, recreated);
        // The vehicle picked before the recreation still goes out with 刘洋.
        assertEquals("刘洋/" + vehicles.mAdapter.getData().get(0).getPlateNo(), drivers(add));
    }

    @Test
    public void anEmptyStartPointIsRefusedWithItsHint() {
        SchedulingTaskAddActivity add = open(SchedulingTaskAddActivity.class, null);
        fill(add, "", "惠州市仲恺高新区");
        add.findViewById(R.id.submit).performClick();

        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        // The store still holds only the seed's four tasks, so nothing was saved.
        assertEquals(4, backend.server.getStore().list("scheduling").size());
    }

    @Test
    public void aCloseKeepsTheFinalFiguresAndHeadsTheTaskHistory() {
        // The close screen takes the task id under SchedulingTaskAddKnockOffActivity's simple
        // name; task 3 is a seeded task.
        Intent intent = new Intent().putExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName(), "3");
        SchedulingKnockOffActivity close = open(SchedulingKnockOffActivity.class, intent);
        TextView mileage = close.findViewById(R.id.mileage);
        // The close screen first loads the stored mileage, 58, before it is edited.
        Backend.await(() -> mileage.getText().toString().equals("58"));
        assertEquals("已完成", ((TextView) close.findViewById(R.id.scheduling_status)).getText().toString());
        type(close, R.id.mileage, "60");
        type(close, R.id.job_fee, "1300");
        close.findViewById(R.id.submit).performClick();
        Backend.await(close::isFinishing);

        SchedulingOperationsHistoryActivity history = open(SchedulingOperationsHistoryActivity.class,
                new Intent().putExtra(SchedulingOperationsHistoryActivity.class.getSimpleName(), "3"));
        Backend.await(() -> history.getRecyclerView().getAdapter().getItemCount() == 4);
        List<OpenHistory> steps = ((com.obreren.admin.adapter.SchedulingOperationsHistoryAdapter) history.getRecyclerView().getAdapter()).getData();
        // The history runs newest first: the close entry heads it, with the fee shown to two
        // decimals (1300 as 1300.00), and the creation entry comes fourth.
        assertEquals("销单，里程 60 公里，作业费 1300.00，司机费用 300.00", steps.get(0).getContent());
        assertEquals("新建任务，指派 陈志强/粤B67890", steps.get(3).getContent());
    }
}
