/*
 * Robolectric test that seeds scheduling tasks straight into the stub backend's store, opens the
 * scheduling report, narrows it to a day range and checks the summary counters and the rows. The
 * rows are checked first grouped by date and then, after the report type is switched, by driver.
 * Every test starts signed in through the Backend rule. The task helper writes one-day tasks whose
 * start and end are the same day.
 */
package com.obreren.admin.activity;

import android.widget.TextView;

import com.obreren.admin.R;
import com.work.api.open.model.client.OpenSchedulingReport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static com.obreren.admin.activity.ExpenseReportActivityTest.day;
import static com.obreren.admin.activity.ExpenseReportActivityTest.pickRange;
import static com.obreren.admin.activity.ExpenseReportActivityTest.pickReportType;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SchedulingReportActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /** A one-day task in the backend's store, with the driver when one is given. */
    private void task(int day, int status, String driverName) {
        // A task without a driver gets an empty sons list, which the by-driver report files under
        // its no-driver row; otherwise one son with driver id "1" carries the name.
        List<Object> sons = driverName == null ? Collections.emptyList()
                : Collections.singletonList(Map.of("driverId", "1", "driverName", driverName));
        backend.server.getStore().add("scheduling", Map.of("startDate", day(day), "endDate", day(day),
                "schedulingStatus", status, "sons", sons));
    }

    private static String text(SchedulingReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    /** The report's rows as name:total. */
    private static String rows(SchedulingReportActivity report) {
        StringBuilder rows = new StringBuilder();
        // Rows are joined as "name:total" separated by spaces and trimmed, so an empty report
        // gives "".
        for (OpenSchedulingReport row : report.getAdapter().getData()) rows.append(row.getName()).append(':').append(row.getTotal()).append(' ');
        return rows.toString().trim();
    }

    @Test
    public void theReportCountsTheTasksOfTheRangeByStatus() {
        // Four tasks: those on days 2 and 3 fall in the range picked below, and the day-6 task
        // lies outside it and must not be counted.
        task(2, 1, null);
        task(3, 2, "李建国");
        task(3, 64, "李建国");
        task(6, 2, "李建国");

        SchedulingReportActivity report = open(SchedulingReportActivity.class, null);
        pickRange(report, 1, 4);
        // Waits until the total reads 3, the three in-range tasks; each of the three other
        // counters then shows 1.
        Backend.await(() -> text(report, R.id.scheduling).equals("3"));
        assertEquals("1", text(report, R.id.no_driver));
        assertEquals("1", text(report, R.id.no_notice));
        assertEquals("1", text(report, R.id.executed));
        // By date, day 2 has one task and day 3 has two.
        assertEquals(day(2) + ":1 " + day(3) + ":2", rows(report));

        pickReportType(report, 1);
        // Report type 1 groups by driver: the driverless day-2 task forms one row and 李建国's two
        // in-range tasks another, while the day-6 task still counts for nothing.
        Backend.await(() -> rows(report).equals("未派司机:1 李建国:2"));
    }
}
