/*
 * Tests the fence screens on both map kinds: the list, the add screen with its fence dialog, the
 * detail's circle, assigning vehicles, and the vehicle picker. The map objects keep their markers
 * and circles in private fields, so checks read them by reflection through field and shapes. The
 * tests also cover validation of the fence dialog, location turned off, a destroyed add screen,
 * and the picker's empty-choice refusal. Two fences are stored before each test, so a new fence is
 * the third item.
 */
package com.obreren.admin.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obreren.admin.R;
import com.work.api.open.ApiClient;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListFenceReq;
import com.work.api.open.model.ListFenceResp;
import com.work.api.open.model.client.OpenFence;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SharedUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FenceActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /** A private field of the object or its superclasses (the map stand-ins keep markers, circles, polylines so). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object target, String name) {
        // Walks from the object's own class up to Object, so the first class that declares the
        // name wins. A missing field fails the test with "no field".
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The markers, circles or polylines on the screen's map. */
    static List<?> shapes(MapViewActivity screen, String kind) {
        // Which map is read follows the screen's isAMap choice; while that map is null there is
        // nothing to read, so an empty list is returned.
        Object map = screen.isAMap() ? screen.mAMap : screen.mGoogleMap;
        return map == null ? java.util.Collections.emptyList() : field(map, kind);
    }

    private static List<OpenFence> fences(FenceActivity list) {
        return ((com.obreren.admin.adapter.FenceAdapter) list.getRecyclerView().getAdapter()).getData();
    }

    private static View dialogView(FragmentActivity activity, String tag, int id) {
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    /** Fills the fence dialog of the add screen and confirms it. */
    private static void saveFence(FenceAddActivity add, String name, String radius, boolean alarm1, boolean alarm2) {
        ((EditText) dialogView(add, "add_fence", R.id.fence_name)).setText(name);
        ((EditText) dialogView(add, "add_fence", R.id.fence_radius)).setText(radius);
        ((CheckBox) dialogView(add, "add_fence", R.id.fence_alarm_1)).setChecked(alarm1);
        ((CheckBox) dialogView(add, "add_fence", R.id.fence_alarm_2)).setChecked(alarm2);
        clickDialog(add, "add_fence", R.id.confirm);
    }

    /** Ticks the vehicle's box in the picker. */
    private static void tick(FenceVehicleSelectActivity select, String plateNo) {
        RecyclerView list = select.getRecyclerView();
        // Lays the list out 4000 pixels tall so that every row has a view holder. Rows outside the
        // laid-out area would have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<OpenVehicle> vehicles = select.mAdapter.getData();
        for (int i = 0; i < vehicles.size(); i++) {
            if (plateNo.equals(vehicles.get(i).getPlateNo())) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checked).performClick();
                // Stops at the first row whose plate matches, so a duplicate plate ticks only
                // once.
                return;
            }
        }
        throw new AssertionError("no vehicle " + plateNo);
    }

    private static double radius(MapViewActivity screen) {
        // Reads the radius of the first circle on the screen's map.
        return field(shapes(screen, "circles").get(0), "radius");
    }

    @Test
    public void aFenceGetsTwoVehiclesIsShownEditedAndDeleted() {
        FenceActivity list = open(FenceActivity.class, null);
        Backend.await(() -> fences(list).size() == 2);

        titleRight(list);
        FenceAddActivity add = next(list, FenceAddActivity.class);
        // The add screen announces with this toast that the map's centre marks the fence.
        Backend.await(() -> getString(R.string.toast_fence_amap_add).equals(ShadowToast.getTextOfLatestToast()));
        // the marker stays in the middle of the screen: panning the map moves the centre
        add.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.63, 113.81), 12));
        idle();
        titleRight(add);
        // Both alarm boxes ticked are stored as alarm 3; only the second box, in the Google test,
        // as 2.
        saveFence(add, "宝安机场", "1500", true, true);
        Backend.await(add::isFinishing);
        returnTo(list, add);
        Backend.await(() -> fences(list).size() == 3);
        // The two stored fences come first, so the new fence is at index 2.
        OpenFence fence = fences(list).get(2);
        assertEquals("宝安机场", fence.getFenceName());
        assertEquals(22.63, fence.getLat(), 1e-6);
        assertEquals(113.81, fence.getLng(), 1e-6);
        assertEquals(3, fence.getAlarm());

        clickRow(list.getRecyclerView(), 2);
        FenceDetailActivity detail = next(list, FenceDetailActivity.class);
        Backend.await(() -> shapes(detail, "circles").size() == 1);
        assertEquals(1500, radius(detail), 0);
        LatLng center = field(shapes(detail, "circles").get(0), "center");
        assertEquals(22.63, center.latitude, 1e-6);
        assertEquals(113.81, center.longitude, 1e-6);
        assertEquals("车辆 0 辆", text(detail, R.id.count));

        ((View) detail.findViewById(R.id.remark_layout).getParent()).performClick();
        FenceVehicleActivity vehicles = next(detail, FenceVehicleActivity.class);
        titleRight(vehicles);
        FenceVehicleSelectActivity select = next(vehicles, FenceVehicleSelectActivity.class);
        Backend.await(() -> select.mAdapter.getData().size() == 3);
        tick(select, "粤B12345");
        // Two plates are ticked, and the detail count must then read two vehicles.
        tick(select, "粤B24680");
        titleRight(select);
        Backend.await(select::isFinishing);
        returnTo(vehicles, select);
        Backend.await(() -> vehicles.getRecyclerView().getAdapter().getItemCount() == 2);
        returnTo(detail, vehicles);
        Backend.await(() -> "车辆 2 辆".equals(text(detail, R.id.count)));

        titleRight(detail);
        menu(R.id.editor);
        FenceAddActivity edit = next(detail, FenceAddActivity.class);
        Backend.await(() -> edit.getSupportFragmentManager().findFragmentByTag("add_fence") != null);
        // The edit screen opens the same dialog pre-filled with the saved name.
        assertEquals("宝安机场", ((EditText) dialogView(edit, "add_fence", R.id.fence_name)).getText().toString());
        saveFence(edit, "宝安机场T3", "2000", true, false);
        Backend.await(edit::isFinishing);
        returnTo(detail, edit);
        // After the edit the detail redraws exactly one circle, now with the new radius.
        Backend.await(() -> shapes(detail, "circles").size() == 1 && radius(detail) == 2000);

        titleRight(detail);
        menu(R.id.delete);
        clickDialog(detail, "delete", R.id.confirm);
        Backend.await(detail::isFinishing);
        returnTo(list, detail);
        Backend.await(() -> fences(list).size() == 2);
    }

    @Test
    public void onGoogleMapsTheFenceIsCentredWhereTheMarkerIsDraggedAndReadsBackThere() {
        // With default_maps false the screen uses its Google map, and the coarse-location grant
        // lets it place the initial marker.
        SharedUtils.putData("default_maps", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        FenceAddActivity add = open(FenceAddActivity.class, null);
        Backend.await(() -> shapes(add, "markers").size() == 1);
        Marker marker = (Marker) shapes(add, "markers").get(0);
        assertEquals(new com.google.android.gms.maps.model.LatLng(22.543, 114.057), marker.getPosition());

        // The drag listener is taken from the map's private field and called by hand around a
        // position change, as a real drag would.
        GoogleMap.OnMarkerDragListener drag = field(add.mGoogleMap, "markerDragListener");
        drag.onMarkerDragStart(marker);
        marker.setPosition(new com.google.android.gms.maps.model.LatLng(22.60, 114.00));
        drag.onMarkerDragEnd(marker);
        // The circle follows the marker to its new position.
        assertEquals(marker.getPosition(), field(shapes(add, "circles").get(0), "center"));
        titleRight(add);
        saveFence(add, "龙华仓库", "800", false, true);
        Backend.await(add::isFinishing);

        // Reads the fences back through the API, so the stored radius and alarm are checked as the
        // server returns them.
        List<OpenFence> fences = ((ListFenceResp) Backend.call(l -> Cheoa.getSession().listFence(new ListFenceReq(), l))).getData();
        OpenFence fence = fences.get(2);
        assertEquals(800, fence.getRadius());
        assertEquals(2, fence.getAlarm());

        // the Google detail draws it at the marker's position, the AMap one at its GCJ-02 position
        Intent intent = new Intent().putExtra(FenceDetailActivity.class.getSimpleName(), fence.getId());
        FenceDetailActivity google = open(FenceDetailActivity.class, intent);
        Backend.await(() -> shapes(google, "circles").size() == 1);
        com.google.android.gms.maps.model.LatLng centre = field(shapes(google, "circles").get(0), "center");
        assertEquals(22.60, centre.latitude, 1e-4);
        assertEquals(114.00, centre.longitude, 1e-4);
        // Switching default_maps back to true makes the next detail draw on the AMap.
        SharedUtils.putData("default_maps", true);
        FenceDetailActivity amap = open(FenceDetailActivity.class, intent);
        Backend.await(() -> shapes(amap, "circles").size() == 1);
        LatLng shifted = field(shapes(amap, "circles").get(0), "center");
        assertEquals(22.5971, shifted.latitude, 1e-4);
        assertEquals(114.0050, shifted.longitude, 1e-4);
    }

    @Test
    public void aFenceNeedsANameAndAnAlarm() {
        FenceAddActivity add = open(FenceAddActivity.class, null);
        Backend.await(() -> shapes(add, "markers").size() == 1);
        titleRight(add);

        // An empty name is refused first, before the alarm boxes are checked.
        saveFence(add, "", "500", true, false);
        assertEquals("请输入围栏名称", ShadowToast.getTextOfLatestToast());
        saveFence(add, "福田口岸", "500", false, false);
        assertEquals("请至少选择一种报警方式", ShadowToast.getTextOfLatestToast());
        // Idling lets any pending work run, so the screen would be finishing by now had the save
        // gone through. The store still holds only the two fences.
        idle();
        assertEquals(false, add.isFinishing());
        assertEquals(2, backend.server.getStore().list("fence").size());
    }

    @Test
    public void withLocationOffTheSettingsAreOfferedAndTheMarkerComesWhenItIsOn() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the add screen offers the location settings in a dialog
        // tagged "gps" instead of placing a marker.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FenceAddActivity add = open(FenceAddActivity.class, null);
        Backend.await(() -> add.getSupportFragmentManager().findFragmentByTag("gps") != null);
        clickDialog(add, "gps", R.id.confirm);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(add).getNextStartedActivity().getAction());
        assertTrue(shapes(add, "markers").isEmpty());

        // Turning the provider back on while the screen stays open is enough for the marker to
        // appear.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Backend.await(() -> shapes(add, "markers").size() == 1);
    }

    @Test
    public void aClosedAddScreenNoLongerTakesTheLocation() {
        // setup runs the first screen through create, start and resume.
        ActivityController<FenceAddActivity> closed = Robolectric.buildActivity(FenceAddActivity.class).setup();
        Backend.await(() -> shapes(closed.get(), "markers").size() == 1);
        closed.pause().stop().destroy();

        FenceAddActivity add = open(FenceAddActivity.class, null);
        Backend.await(() -> shapes(add, "markers").size() == 1);
        // The second screen gets its marker while the destroyed one keeps none.
        assertTrue(shapes(closed.get(), "markers").isEmpty());
    }

    @Test
    public void thePickerTicksTheWatchedVehiclesAndRefusesAnEmptyChoice() {
        // The picker is opened for fence "1", whose two watched vehicles come pre-ticked.
        FenceVehicleSelectActivity select = open(FenceVehicleSelectActivity.class,
                new Intent().putExtra(FenceVehicleSelectActivity.class.getSimpleName(), "1"));
        Backend.await(() -> select.mAdapter.getSelectVehicle().size() == 2);
        assertEquals("共 3 辆车，已选 2 辆", text(select, R.id.header_count));

        tick(select, "粤B12345");
        // Ticking both pre-ticked plates again unticks them, so the confirm finds no vehicle
        // selected.
        tick(select, "粤B24680");
        titleRight(select);
        assertEquals("请至少选择一辆车", ShadowToast.getTextOfLatestToast());
        assertEquals(false, select.isFinishing());
        // The refusal neither finishes the picker nor starts another screen.
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void selectAllWhenTheVehiclesFailedToComeSelectsNothing() {
        ApiClient.setToken("");
        FenceVehicleSelectActivity select = open(FenceVehicleSelectActivity.class,
                new Intent().putExtra(FenceVehicleSelectActivity.class.getSimpleName(), "1"));
        Backend.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        CheckBox all = select.findViewById(R.id.checked_all);
        // Unchecking first means the click toggles the box on, so select-all runs over a list that
        // never arrived.
        all.setChecked(false);
        all.performClick();
        assertEquals(0, select.mAdapter.getSelectVehicle().size());
    }

    private static String getString(int id) {
        // Reads the string from the application's resources, the same way the app does.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
