/*
 * Robolectric tests for the vehicle screens. Vehicles are added through the add screen, then the
 * list is opened and awaited at an expected size that counts the three seeded vehicles. The tests
 * check ordering by letter and search, an edit that shows in the detail screen, a delete that
 * removes the vehicle from the list, and the refusal of an empty plate.
 */
package com.obreren.admin.activity;

import android.content.Intent;

import com.obreren.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VehicleActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    static void addVehicle(String plateNo, String name) {
        VehicleAddActivity add = open(VehicleAddActivity.class, null);
        type(add, R.id.plate_no, plateNo);
        type(add, R.id.vehicle_name, name);
        add.findViewById(R.id.submit).performClick();
        // The add screen finishes once the save succeeds, so waiting for that means the vehicle is
        // stored.
        Backend.await(add::isFinishing);
    }

    static VehicleActivity list(int size) {
        VehicleActivity list = open(VehicleActivity.class, null);
        // Waits for the exact size so that lookups run on a fully loaded list.
        Backend.await(() -> list.mAdapter.getData().size() == size);
        return list;
    }

    /** The listed vehicle with the plate (the seed holds three vehicles). */
    static OpenVehicle find(VehicleActivity list, String plateNo) {
        for (OpenVehicle vehicle : list.mAdapter.getData()) {
            // Returns null when no vehicle has the plate, which the delete test relies on.
            if (plateNo.equals(vehicle.getPlateNo())) return vehicle;
        }
        return null;
    }

    @Test
    public void addedVehiclesAreListedUnderTheirLettersAndFoundBySearch() {
        addVehicle("京A88888", "解放J6");
        addVehicle("沪C66666", "东风天龙");

        // The three seeded vehicles plus the two just added.
        VehicleActivity list = list(5);
        assertEquals("沪C66666", list.mAdapter.getData().get(0).getPlateNo());
        // The letters follow the plate's first character, as the assertions show: 沪 gives H and 京
        // gives J. The list is ordered by letter, so H comes first and the last of the five is Y.
        assertEquals("H", list.mAdapter.getData().get(0).getSortLetter());
        assertEquals("J", find(list, "京A88888").getSortLetter());
        assertEquals("Y", list.mAdapter.getData().get(4).getSortLetter());

        type(list, R.id.search, "京A");
        // Typing "京A" narrows the list to the one matching plate.
        Backend.await(() -> list.mAdapter.getData().size() == 1);
        assertEquals("京A88888", list.mAdapter.getData().get(0).getPlateNo());
    }

    @Test
    public void anEditShowsInTheDetailAndADeleteLeavesTheList() {
        addVehicle("京A88888", "解放J6");
        // Four vehicles: the seed's three plus this one.
        String id = find(list(4), "京A88888").getId();
        VehicleDetailActivity detail = open(VehicleDetailActivity.class,
                new Intent().putExtra(VehicleDetailActivity.class.getSimpleName(), id));
        Backend.await(() -> text(detail, R.id.vehicle_name).equals("解放J6"));

        titleRight(detail);
        menu(R.id.editor);
        VehicleAddActivity edit = next(detail, VehicleAddActivity.class);
        Backend.await(() -> text(edit, R.id.plate_no).equals("京A88888"));
        type(edit, R.id.vehicle_name, "解放J7");
        edit.findViewById(R.id.submit).performClick();
        Backend.await(edit::isFinishing);
        // Hands the edit result back so the detail screen reloads and shows the new name.
        returnTo(detail, edit);
        Backend.await(() -> text(detail, R.id.vehicle_name).equals("解放J7"));

        titleRight(detail);
        menu(R.id.delete);
        clickDialog(detail, "delete", R.id.confirm);
        Backend.await(detail::isFinishing);
        // After the delete the list is back to the seed's three, without the plate.
        assertEquals(null, find(list(3), "京A88888"));
    }

    @Test
    public void anEmptyPlateIsRefusedWithItsHint() {
        VehicleAddActivity add = open(VehicleAddActivity.class, null);
        add.findViewById(R.id.submit).performClick();

        // Submitting with no plate is refused with the plate hint toast.
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
    }
}
