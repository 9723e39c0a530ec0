/*
 * Covers the driver screens after a sign-in: adding a driver with a vehicle picked from
 * VehicleActivity, checking the link from the vehicle's detail screen, then editing and deleting
 * the driver, plus the hint shown for an empty phone number. Vehicle setup and lookups use
 * VehicleActivityTest's static helpers, so the counts here assume that class's seed of three
 * vehicles.
 */
package com.obreren.admin.activity;

import android.content.Intent;

import com.obreren.admin.R;
import com.work.api.open.model.client.OpenDriver;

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
public class DriverActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /** The driver list (the seed holds three drivers) and the row of the name, once loaded. */
    private static OpenDriver find(int size, String name) {
        // Each call opens a fresh list and waits for the exact count, so the size passed must
        // match what the server holds at that moment. Returns null when no driver has the name.
        DriverActivity list = open(DriverActivity.class, null);
        Backend.await(() -> list.mAdapter.getData().size() == size);
        for (OpenDriver driver : list.mAdapter.getData()) {
            if (name.equals(driver.getUserName())) return driver;
        }
        return null;
    }

    @Test
    public void aDriverGetsThePickedVehicleAndIsEditedAndDeleted() {
        // Adds a fourth vehicle, so the picker is awaited at four entries, and its first row is
        // expected to be the new plate.
        VehicleActivityTest.addVehicle("京A88888", "解放J6");
        DriverAddActivity add = open(DriverAddActivity.class, null);
        type(add, R.id.username, "张三");
        type(add, R.id.phone, "13900000001");
        add.findViewById(R.id.select_vehicle).performClick();
        VehicleActivity pick = next(add, VehicleActivity.class);
        Backend.await(() -> pick.mAdapter.getData().size() == 4);
        clickRow(pick.getRecyclerView(), 0);
        returnTo(add, pick);
        assertEquals("京A88888", text(add, R.id.plate_no));
        add.findViewById(R.id.submit).performClick();
        Backend.await(add::isFinishing);

        // The vehicle's id is needed to open its detail screen directly through the intent extra.
        String vehicleId = VehicleActivityTest.find(VehicleActivityTest.list(4), "京A88888").getId();
        VehicleDetailActivity vehicle = open(VehicleDetailActivity.class,
                new Intent().putExtra(VehicleDetailActivity.class.getSimpleName(), vehicleId));
        Backend.await(() -> text(vehicle, R.id.driver_name).equals("张三"));

        OpenDriver driver = find(4, "张三");
        // A name starting with 张 is expected under the sort letter Z.
        assertEquals("Z", driver.getSortLetter());
        DriverDetailActivity detail = open(DriverDetailActivity.class, new Intent()
                .putExtra(DriverDetailActivity.class.getSimpleName(), driver.getId()));
        Backend.await(() -> text(detail, R.id.plate_no).equals("京A88888"));
        titleRight(detail);
        menu(R.id.editor);
        DriverAddActivity edit = next(detail, DriverAddActivity.class);
        Backend.await(() -> text(edit, R.id.username).equals("张三"));
        type(edit, R.id.username, "张三丰");
        edit.findViewById(R.id.submit).performClick();
        Backend.await(edit::isFinishing);
        returnTo(detail, edit);
        Backend.await(() -> text(detail, R.id.username).equals("张三丰"));

        titleRight(detail);
        menu(R.id.delete);
        clickDialog(detail, "delete", R.id.confirm);
        Backend.await(detail::isFinishing);
        // After deletion the list is back to the three seeded drivers, and the renamed driver is
        // gone.
        assertEquals(null, find(3, "张三丰"));
    }

    @Test
    public void anEmptyPhoneIsRefusedWithItsHint() {
        DriverAddActivity add = open(DriverAddActivity.class, null);
        type(add, R.id.username, "张三");
        // A name is given but no phone, so the phone check is the one that raises its toast.
        add.findViewById(R.id.submit).performClick();

        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }
}
