/*
 * Robolectric test that stores one GPS track for vehicle 1 directly, picks a day range in the
 * travel report and checks the summed distance, the time, the top and average speeds and the
 * per-day rows. Every point has the same longitude, so distance comes only from the latitude
 * steps.
 */
package com.obreren.admin.activity;

import android.widget.TextView;

import com.obreren.admin.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static com.obreren.admin.activity.ExpenseReportActivityTest.day;
import static com.obreren.admin.activity.ExpenseReportActivityTest.pickRange;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TravelReportActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    private static Map<String, Object> point(int day, String time, double lat, int speed) {
        // The time joins the day's date and the clock time with a space.
        return Map.of("time", day(day) + " " + time, "lat", lat, "lng", 113.0, "speed", speed);
    }

    private static String text(TravelReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void theReportSumsTheTracksOfTheRange() {
        // vehicle 1 (driver 李建国): 2 x 0.01° of latitude (2 x 1111.95 m) in 20 minutes on the 2nd, more on the 6th
        backend.server.getStore().add("gpsTrack", Map.of("vehicleId", "1", "points", Arrays.asList(
                point(2, "08:00:00", 22.50, 0), point(2, "08:10:00", 22.51, 60), point(2, "08:20:00", 22.52, 70),
                point(6, "09:00:00", 22.52, 0), point(6, "09:30:00", 22.80, 90))));

        TravelReportActivity report = open(TravelReportActivity.class, null);
        pickRange(report, 1, 4);
        // Only the day-2 points fall in the range: 2223.9 m shows as 2.22 km, 08:00 to 08:20 gives
        // 20分, the top of 0, 60 and 70 is 70, and 2.2239 km over a third of an hour is 6.67 km/h,
        // shown as 6.7.
        Backend.await(() -> text(report, R.id.travel).equals("2.22"));
        assertEquals("20分", text(report, R.id.travel_time));
        assertEquals("70", text(report, R.id.max_speed));
        assertEquals("6.7", text(report, R.id.avg_speed));
        // The day-6 points lie outside the range, so there is a single row, for day 2.
        assertEquals(1, report.getAdapter().getData().size());
        assertEquals(day(2), report.getAdapter().getData().get(0).getName());
    }
}
