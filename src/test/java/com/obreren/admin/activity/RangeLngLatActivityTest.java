/*
 * Exercises the track screen for one vehicle: picking a one-day range and drawing its track, the
 * figures and markers shown for it, and playing the car marker along the line. The screen runs on
 * AMap by default and on Google Maps once the default_maps setting is false. Drawn shapes are read
 * back through FenceActivityTest's reflection helpers. Playback is driven by advancing the main
 * looper's clock, so positions are checked at set moments. The Backend rule is signed in before
 * each test.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.maps.model.LatLng;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay;
import com.obreren.admin.R;
import com.obreren.admin.factory.google.MoveMarkOverlayGoogle;
import com.work.util.SharedUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static com.obreren.admin.activity.FenceActivityTest.field;
import static com.obreren.admin.activity.FenceActivityTest.shapes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RangeLngLatActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /** Taps the day in the calendar, scrolling its month into view if it is not shown. */
    private static void tapDay(DayPickerView picker, int year, int month, int day) {
        CalendarDay tag = new CalendarDay(year, month, day);
        // Day cells are tagged with their CalendarDay, so a null lookup means that month is not
        // laid out. In that case the adapter is searched for the item matching year and month, and
        // that month is scrolled to the top.
        if (picker.findViewWithTag(tag) == null) {
            SimpleMonthAdapter months = picker.getSimpleAdapter();
            for (int i = 0; i < months.getItemCount(); i++) {
                if (months.getItemYear(i) == year && months.getItemMonth(i) == month) {
                    ((LinearLayoutManager) picker.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                }
            }
            // Scrolling only requests a layout, so the looper is run before the cell is looked up
            // again.
            idle();
        }
        picker.findViewWithTag(tag).performClick();
        // Idling lets the tap's handlers run before the next tap or the confirm button.
        idle();
    }

    @Test
    public void aDayOfTheSeededTrackIsDrawnWithItsFiguresAndPlayedBack() {
        // The extra under the activity's simple name carries the id "1", and lat and lng come as
        // extras. The first track may be empty and show only a toast, hence the either-or wait.
        RangeLngLatActivity range = open(RangeLngLatActivity.class, new Intent()
                .putExtra(RangeLngLatActivity.class.getSimpleName(), "1").putExtra("lat", 22.6).putExtra("lng", 113.8));
        // the screen opens on today's track
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null || !shapes(range, "polylines").isEmpty());

        titleRight(range);
        range.findViewById(R.id.date).performClick();
        idle();
        DayPickerView picker = ((DialogFragment) range.getSupportFragmentManager().findFragmentByTag("date"))
                .getDialog().findViewById(R.id.day_picker);
        // Tapping the same day twice makes it both the start and the end of the range. Month 11
        // shows as the twelfth month in the label, so CalendarDay months count from zero.
        tapDay(picker, 2026, 11, 9);
        tapDay(picker, 2026, 11, 9);
        clickDialog(range, "date", R.id.checked);
        assertEquals("2026-12-09 ~ 2026-12-09", text(range, R.id.date));
        range.findViewById(R.id.confirm).performClick();
        // The title changes to the seeded driver and plate only once the range's track has loaded.
        Backend.await(() -> "李建国-粤B12345".equals(text(range, R.id.title_name)) && !shapes(range, "polylines").isEmpty());

        List<LatLng> points = field(shapes(range, "polylines").get(0), "points");
        // The seeded track for that day has ten points.
        assertEquals(10, points.size());
        assertEquals(22.673, points.get(0).latitude, 0.01);
        assertNotEquals(22.673, points.get(0).latitude, 1e-6); // shifted to AMap's coordinates
        assertEquals("最高速度 68 km/h", text(range, R.id.max_speed));
        assertEquals("行驶时长 1小时", text(range, R.id.run_time));
        assertEquals("平均速度 41.7 km/h", text(range, R.id.avg_speed));
        assertEquals("行驶里程 41 公里", text(range, R.id.run_mileage));
        // stop, start, end and the car
        List<?> markers = shapes(range, "markers");
        // The four markers come in the order the comment lists, so index 0 is the stop and index 3
        // is the car.
        assertEquals(4, markers.size());
        assertEquals("停车开始 12-09 08:45", field(markers.get(0), "title"));
        assertEquals("停车结束 12-09 09:15", field(markers.get(0), "snippet"));

        // the car runs the 41 km in 41 s: two seconds in it is on the way, and stays put while paused
        TextView play = range.findViewById(R.id.play_back);
        com.amap.api.maps.model.Marker car = (com.amap.api.maps.model.Marker) markers.get(3);
        play.performClick();
        assertEquals("暂停", play.getText().toString());
        // Moves the looper's clock two seconds on, running the playback's posted steps in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        play.performClick();
        assertEquals("播放", play.getText().toString());
        LatLng paused = car.getPosition();
        // The track runs south from its first point, so after two seconds the car lies strictly
        // between points 0 and 1 in latitude.
        assertTrue(paused.latitude < points.get(0).latitude && paused.latitude > points.get(1).latitude);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With playback paused, two more seconds leave the car where it was.
        assertEquals(paused, car.getPosition());
    }

    @Test
    public void onGoogleMapsATaskTrackIsDrawnInSegmentsAndPlayedBack() {
        // Setting default_maps to false switches the screen to Google Maps, whose shapes are read
        // the same way.
        SharedUtils.putData("default_maps", false);
        // The same id with no lat and lng extras yields a track here, while the last test, which
        // passes them, gets none.
        RangeLngLatActivity range = open(RangeLngLatActivity.class, new Intent()
                .putExtra(RangeLngLatActivity.class.getSimpleName(), "3"));
        Backend.await(() -> "陈志强-粤B67890".equals(text(range, R.id.title_name)));

        List<?> segments = shapes(range, "polylines");
        // The track is drawn as six polylines, and the second point of the last one is the end of
        // the track.
        assertEquals(6, segments.size());
        List<com.google.android.gms.maps.model.LatLng> last = field(segments.get(5), "points");
        assertEquals(new com.google.android.gms.maps.model.LatLng(22.98, 114.0), last.get(1));
        assertEquals("最高速度 72 km/h", text(range, R.id.max_speed));
        assertEquals("行驶时长 1小时15分钟", text(range, R.id.run_time));
        assertEquals("平均速度 45.3 km/h", text(range, R.id.avg_speed));
        assertEquals("行驶里程 56 公里", text(range, R.id.run_mileage));
        // Three markers here, with the car at index 2.
        assertEquals(3, shapes(range, "markers").size());

        TextView play = range.findViewById(R.id.play_back);
        play.performClick();
        assertEquals("暂停", play.getText().toString());
        // Three seconds are enough for playback to reach the end, after which the button shows its
        // play label again and the car rests on the last point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("播放", play.getText().toString());
        com.google.android.gms.maps.model.Marker car = (com.google.android.gms.maps.model.Marker) shapes(range, "markers").get(2);
        assertEquals(last.get(1), car.getPosition());

        // a mover with no listener, played to its end, starts again from the first point
        MoveMarkOverlayGoogle mover = new MoveMarkOverlayGoogle(range.mGoogleMap, car);
        mover.setPoint(last);
        mover.startSmoothMove();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mover.startSmoothMove();
        assertEquals(last.get(0), car.getPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(last.get(1), car.getPosition());
    }

    @Test
    public void aRangeWithoutTrackIsToldAndNotPlayed() {
        // With lat and lng given, id "3" opens on a range that has no points, so the screen shows
        // a toast instead of a line and hides the play button.
        RangeLngLatActivity range = open(RangeLngLatActivity.class, new Intent()
                .putExtra(RangeLngLatActivity.class.getSimpleName(), "3").putExtra("lat", 22.6).putExtra("lng", 113.8));
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该时间段没有行驶轨迹", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, range.findViewById(R.id.play_back).getVisibility());
        assertTrue(shapes(range, "polylines").isEmpty());
    }
}
