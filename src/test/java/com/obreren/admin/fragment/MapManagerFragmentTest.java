/*
 * Exercises the map tab of MainActivity against the test backend. mapTab signs a manager in, fixes
 * the device location through the "map.location" property, and selects tab 1. It then lays the
 * window out at 1080×1920 so the views get real sizes. markers() reads the markers by reflection
 * from whichever map view is the first child of map_layout. Responses arrive asynchronously, so
 * checks poll with Backend.await. Tests cover state icons and the timed refresh, search and the
 * vehicle card's dialogs, day labels in UTC+8, the all-vehicles list, map switching and accounts
 * without a device. tearDown undoes the property and time-zone changes.
 */
package com.obreren.admin.fragment;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.obreren.admin.R;
import com.obreren.admin.activity.MainActivity;
import com.obreren.admin.activity.MapVehicleAllLngLatsActivity;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.overlay.Cluster;
import com.obreren.admin.utils.DateUtil;
import com.work.util.SharedUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapManagerFragmentTest {

    @Rule
    public final Backend backend = new Backend();
    private MainActivity mMain;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("map.location");
        // A null zone makes TimeZone fall back to the host's default, and the cached formatter is
        // dropped again so later tests do not inherit UTC+8.
        zone(null);
    }

    /** Sets the device's time zone (null: the host's); the date format DateUtil keeps per thread is made anew. */
    private static void zone(TimeZone zone) throws Exception {
        TimeZone.setDefault(zone);
        // DateUtil keeps its formatter in a private static ThreadLocal. Removing this thread's
        // entry makes the next call build a formatter with the new default zone; otherwise the old
        // zone would stay cached.
        Field cached = DateUtil.class.getDeclaredField("dateFormatThreadLocal");
        cached.setAccessible(true);
        ((ThreadLocal<?>) cached.get(null)).remove();
    }

    /** The markers the map stand-in on screen holds (AMap's or Google's). */
    private List<?> markers() {
        View view = ((ViewGroup) mMain.findViewById(R.id.map_layout)).getChildAt(0);
        // TextureMapView exposes its map through getMap(). For any other view the private "map"
        // field is read, and the map's "markers" field in both cases.
        Object map = view instanceof TextureMapView ? ((TextureMapView) view).getMap() : field(view, "map");
        return (List<?>) field(map, "markers");
    }

    /**
     * getDeclaredField looks only at the runtime class, not its superclasses; a missing field
     * becomes an AssertionError so callers need no checked exceptions.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the manager in and opens the map tab, laid out, its first answer drawn. */
    private MapManagerFragment mapTab(String managerId) throws Exception {
        System.setProperty("map.location", "22.75,113.81"); // the manager stands between the two seeded vehicles
        backend.signIn(managerId);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) mMain.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View root = mMain.getWindow().getDecorView();
        // Explicit measure and layout give the map and the list a screen-sized area before the
        // first answer is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        // The cast assumes tab 1 shows a MapManagerFragment.
        return (MapManagerFragment) mMain.getCurrentFragment();
    }

    /** Opens the map tab and searches the plate until its one vehicle is listed. */
    private MapManagerFragment searchedFor(String plate) throws Exception {
        MapManagerFragment map = mapTab("1");
        // The plate is typed only after both seeded vehicles are on the map, so the search follows
        // the first load.
        Backend.await(() -> markers().size() == 2);
        ((TextView) mMain.findViewById(R.id.search)).setText(plate);
        RecyclerView results = mMain.findViewById(R.id.recycler_view);
        // Exactly one matching row is required before the caller taps row 0.
        Backend.await(() -> results.getAdapter().getItemCount() == 1);
        return map;
    }

    private DialogFragment card(MapManagerFragment map) {
        // The card is a child fragment tagged "vehicle_info" that appears only after a response,
        // so it is polled for.
        Backend.await(() -> map.getChildFragmentManager().findFragmentByTag("vehicle_info") != null);
        return (DialogFragment) map.getChildFragmentManager().findFragmentByTag("vehicle_info");
    }

    @Test
    public void everySeededVehicleGetsAMarkerWithItsStateIconAndTheTimerRefreshesWhileTheTabShows() throws Exception {
        mapTab("1");
        Backend.await(() -> markers().size() == 2);
        for (Object marker : markers()) {
            Cluster cluster = (Cluster) ((Marker) marker).getObject();
            Bitmap icon = cluster.getClusterItems().get(0).getBitmap();
            // A gpsStatus of 2 expects one colour at the icon's centre pixel, and any other status
            // the other colour.
            int expected = cluster.getVehicle().getGpsStatus() == 2 ? 0xFF40D4B6 : 0xFFFF9F42;
            assertEquals(expected, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        }

        // Vehicle 2's gps record is removed; advancing the main looper 5 s lets the refresh timer
        // fire, and the map must drop to one marker.
        backend.server.getStore().remove("gps", Collections.singletonList("2"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Backend.await(() -> markers().size() == 1);

        TabLayout tabs = mMain.findViewById(R.id.tab_layout);
        // With tab 2 showing, the same removal and 5 s advance must leave the marker in place. The
        // sleep and idle give any stray request time to land before the count is checked.
        tabs.getTabAt(2).select();
        backend.server.getStore().remove("gps", Collections.singletonList("1"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Thread.sleep(300);
        idle();
        assertEquals(1, markers().size());
        tabs.getTabAt(1).select();
        // Reselecting tab 1 resumes refreshing, and vehicle 1's removal then empties the map.
        Backend.await(() -> markers().isEmpty());
    }

    /**
     * Idles before the click so the dialog exists, and after it so the click's effects are
     * processed.
     */
    private static void tap(DialogFragment dialog, int id) {
        idle();
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }

    /** The dialog the card shows over itself (by tag). */
    private static DialogFragment over(DialogFragment card, String tag) {
        idle();
        return (DialogFragment) card.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aSearchedPlateOpensItsCardWhichCutsTheOilAndSharesTheLocation() throws Exception {
        MapManagerFragment map = searchedFor("粤B67890");
        clickRow(mMain.findViewById(R.id.recycler_view), 0);
        DialogFragment card = card(map);
        assertTrue(((TextView) card.getDialog().findViewById(R.id.vehicle_info)).getText().toString().contains("粤B67890"));

        tap(card, R.id.oil);
        tap(over(card, "oil"), R.id.confirm);
        // The toast is awaited before the store is read, so the command has been answered; cutting
        // the oil is expected to set oilStatus to 2.
        Backend.await(() -> "指令已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, ((Number) backend.server.getStore().get("gps", "2").get("oilStatus")).intValue());

        tap(card, R.id.share_location);
        ((TextView) over(card, "share_location").getDialog().findViewById(R.id.editor)).setText("2");
        tap(over(card, "share_location"), R.id.confirm);
        // Exactly one share token must be created, for vehicle 2.
        Backend.await(() -> backend.server.getStore().list("shareToken").size() == 1);
        assertEquals("2", backend.server.getStore().list("shareToken").get(0).get("vehicleId"));
    }

    @Test
    public void inUtcPlus8APositionFromYesterdayMorningShowsAsYesterday() throws Exception {
        // Asia/Shanghai is set before LocalDateTime.now() is read, so now is local UTC+8 time.
        zone(TimeZone.getTimeZone("Asia/Shanghai"));
        // yesterday morning here, on a UTC day other than the one before now's (before 08:00 the same, else two back)
        LocalDateTime now = LocalDateTime.now();
        // At 14:00 the point is yesterday 00:30 local, which is 16:30 UTC two days back. A label
        // worked out in UTC would therefore not read as yesterday, while a local one must.
        String time = now.minusDays(1).withHour(now.getHour() < 8 ? 9 : 0).withMinute(30)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // Both seeded tracks are removed so vehicle 1's only point is the one added here.
        backend.server.getStore().remove("gpsTrack", Arrays.asList("1", "2"));
        backend.server.getStore().add("gpsTrack", Map.of("vehicleId", "1",
                "points", List.of(Map.of("time", time, "lat", 22.695, "lng", 113.812, "speed", 0))));
        MapManagerFragment map = searchedFor("粤B12345");
        clickRow(mMain.findViewById(R.id.recycler_view), 0);
        String status = ((TextView) card(map).getDialog().findViewById(R.id.status)).getText().toString();
        assertTrue(status, status.endsWith("(昨天)"));
    }

    @Test
    public void theAllVehiclesListReturnsThePickedVehicleToTheMap() throws Exception {
        MapManagerFragment map = mapTab("1");
        mMain.findViewById(R.id.vehicle_all_lnglats).performClick();
        MapVehicleAllLngLatsActivity list = next(mMain, MapVehicleAllLngLatsActivity.class);
        // The list is expected to show three entries, and row 0 must be the vehicle with plate
        // 粤B12345.
        Backend.await(() -> list.getRecyclerView().getAdapter().getItemCount() == 3);
        clickRow(list.getRecyclerView(), 0);
        returnTo(mMain, list);

        DialogFragment card = card(map);
        assertTrue(((TextView) card.getDialog().findViewById(R.id.vehicle_info)).getText().toString().contains("粤B12345"));
    }

    @Test
    public void switchingToGoogleMapsDrawsTheVehiclesThere() throws Exception {
        mapTab("1");
        Backend.await(() -> markers().size() == 2);
        mMain.findViewById(R.id.setting).performClick();
        menu(R.id.change_map);
        // Switching providers replaces map_layout's first child with Google's MapView, and the
        // markers must be redrawn there.
        Backend.await(() -> ((ViewGroup) mMain.findViewById(R.id.map_layout)).getChildAt(0) instanceof MapView);
        Backend.await(() -> markers().size() == 2);
    }

    /** Switches the map type while the answer to a refresh waits on the main looper, so that it is read before the new map
     * is ready, and checks that the vehicles are drawn on the new map (a mapClass) with nothing logged by the API client. */
    private void anAnswerWaitingOnASwitchIsDrawnOn(Class<? extends View> mapClass) throws Exception {
        MapManagerFragment map = mapTab("1");
        Backend.await(() -> markers().size() == 2);
        mMain.findViewById(R.id.setting).performClick();
        mMain.findViewById(R.id.refresh).performClick();
        synchronized (backend.server.getStore()) { // the stand-in answers once the request is out
            idle();
        }
        // Polls for up to 2000 × 5 ms while the main looper stays idle, that is, until the answer
        // to the refresh is posted to it.
        for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
        ((PopMenuHelper) field(map, "mMenu")).getMenu().getMenu().performIdentifierAction(R.id.change_map, 0);
        Backend.await(() -> mapClass.isInstance(((ViewGroup) mMain.findViewById(R.id.map_layout)).getChildAt(0)) && markers().size() == 2);
        // Any entry logged under the "ApiClient" tag fails the test.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("ApiClient"));
    }

    @Test
    public void anAnswerReadBeforeTheGoogleMapIsReadyIsDrawnWhenItIs() throws Exception {
        anAnswerWaitingOnASwitchIsDrawnOn(MapView.class);
    }

    @Test
    public void anAnswerReadBeforeTheAMapHasLoadedIsDrawnOnIt() throws Exception {
        // With DEFAULT_AMAP stored false, the same switch is expected to end on AMap's
        // TextureMapView.
        SharedUtils.putData(MapManagerFragment.DEFAULT_AMAP, false);
        anAnswerWaitingOnASwitchIsDrawnOn(TextureMapView.class);
    }

    @Test
    public void aVehicleWithoutDriverDoesNotStopTheSearch() throws Exception {
        // Vehicle 2 loses its driver id; the test only needs the search for vehicle 1 to still
        // list exactly one row.
        backend.server.getStore().update("vehicle", "2", Collections.singletonMap("driverId", ""));
        searchedFor("粤B12345");
    }

    @Test
    public void anAccountWithoutGpsDeviceIsShownTheContactsDialog() throws Exception {
        MapManagerFragment map = mapTab("2");
        // Manager 2 is expected to get the "gps_contacts" dialog and no markers.
        Backend.await(() -> map.getChildFragmentManager().findFragmentByTag("gps_contacts") != null);
        assertEquals(0, markers().size());
    }
}
