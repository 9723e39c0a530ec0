/*
 * Drives the add-expense screen: choosing a type from the type list, paying a contact or a driver,
 * attaching photos from a temporary gallery folder, and submitting. The stored record in the
 * backend stub's store is then checked field by field. It also covers refusal of an empty amount
 * and replacing a selected part of the amount text. The helpers pickType and stored are
 * package-visible so that other expense tests can reuse them. The gallery folder is named through
 * a system property, which is cleared after each test so the next test does not see it.
 */
package com.obreren.admin.activity;

import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreren.admin.R;
import com.obreren.admin.adapter.ExpenseTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.GalleryFinal;
import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpenseAddActivityTest {

    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    @After
    public void tearDown() {
        // Clears the folder property set by the photo test so that it does not leak into later
        // tests in the same JVM.
        System.clearProperty(GalleryFinal.DIR_PROPERTY);
    }

    /** Picks the expense type by name through the type list (the seed holds four types). */
    static void pickType(ExpenseAddActivity add, String typeName) {
        add.findViewById(R.id.expense_type).performClick();
        ExpenseTypeActivity types = next(add, ExpenseTypeActivity.class);
        ExpenseTypeAdapter adapter = (ExpenseTypeAdapter) types.getRecyclerView().getAdapter();
        // Waits for at least the four seeded types before scanning; the scan throws
        // IndexOutOfBoundsException if no type has the name.
        Backend.await(() -> adapter.getData().size() >= 4);
        int row = 0;
        while (!typeName.equals(adapter.getData().get(row).getTypeName())) row++;
        clickRow(types.getRecyclerView(), row);
        returnTo(add, types);
    }

    /** The stored expense with the type and amount. */
    static Map<String, Object> stored(Backend backend, String typeName, double amount) {
        // Amounts come back from the store as any Number (66 may be an Integer), so each one is
        // converted to a double before comparing. Returns the first match, or null.
        return backend.server.getStore().list("expense").stream()
                .filter(e -> typeName.equals(e.get("typeName")) && amount == ((Number) e.get("amount")).doubleValue())
                .findFirst().orElse(null);
    }

    @Test
    public void anIncomeWithPhotosAndAnExpensePaidToADriverAreStoredAsEntered() throws Exception {
        for (String name : new String[]{"a.png", "b.png"}) {
            // Writes two small RGB PNGs into the temporary folder, which the property below hands
            // to the gallery.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(gallery.getRoot(), name));
        }
        System.setProperty(GalleryFinal.DIR_PROPERTY, gallery.getRoot().getPath());

        ExpenseAddActivity income = open(ExpenseAddActivity.class, null);
        pickType(income, "装卸服务收入");
        ((RadioGroup) income.findViewById(R.id.pay_to_group)).check(R.id.select_contacts);
        type(income, R.id.amount, "300.5");
        income.findViewById(R.id.contacts_name).performClick();
        CustomerActivity contacts = next(income, CustomerActivity.class);
        // The contact list has three entries, and the row for "赵敏" is found by name rather than by
        // position.
        Backend.await(() -> contacts.mAdapter.getData().size() == 3);
        int row = 0;
        while (!"赵敏".equals(contacts.mAdapter.getData().get(row).getContactsName())) row++;
        clickRow(contacts.getRecyclerView(), row);
        returnTo(income, contacts);
        RecyclerView photos = income.findViewById(R.id.other_recycler_view);
        // Tapping the first cell of the photo list picks from the folder; with its two images, the
        // list is awaited to reach three items.
        clickRow(photos, 0);
        Backend.await(() -> photos.getAdapter().getItemCount() == 3);
        income.findViewById(R.id.submit).performClick();
        Backend.await(income::isFinishing);

        Map<String, Object> in = stored(backend, "装卸服务收入", 300.5);
        // The stored income has inOut 4, payTo 1 for a contact, isSettled 1 by default, and the
        // settlement name that comes with the chosen contact.
        assertEquals(4, in.get("inOut"));
        assertEquals(1, in.get("payTo"));
        assertEquals(1, in.get("isSettled"));
        assertEquals("赵敏", in.get("contactsName"));
        assertEquals("华南电子科技有限公司", in.get("settlementName"));
        List<Map<String, Object>> files = backend.server.getStore().list("ossObject");
        for (String pic : new String[]{"pic1", "pic2"}) {
            String url = (String) in.get(pic);
            // Each photo URL must end with the path of an uploaded ossObject, which proves that
            // the upload happened before the save. The URL is also the assertion message.
            assertTrue(url, files.stream().anyMatch(f -> url.endsWith((String) f.get("path"))));
        }
        // The third photo slot is unused and is stored as an empty string.
        assertEquals("", in.get("pic3"));

        ExpenseAddActivity expense = open(ExpenseAddActivity.class, null);
        pickType(expense, "加油费");
        ((RadioGroup) expense.findViewById(R.id.pay_to_group)).check(R.id.select_driver);
        type(expense, R.id.amount, "88");
        expense.findViewById(R.id.driver).performClick();
        DriverActivity drivers = next(expense, DriverActivity.class);
        Backend.await(() -> drivers.mAdapter.getData().size() == 3);
        row = 0;
        while (!"李建国".equals(drivers.mAdapter.getData().get(row).getUserName())) row++;
        clickRow(drivers.getRecyclerView(), row);
        returnTo(expense, drivers);
        // Picking the driver fills in that driver's vehicle plate without any other input.
        assertEquals("粤B12345", ((TextView) expense.findViewById(R.id.vehicle)).getText().toString());
        expense.findViewById(R.id.submit).performClick();
        Backend.await(expense::isFinishing);

        Map<String, Object> out = stored(backend, "加油费", 88);
        assertEquals(8, out.get("inOut"));
        // Paying a driver stores payTo 2, together with the driver's name and plate.
        assertEquals(2, out.get("payTo"));
        assertEquals("李建国", out.get("driverName"));
        assertEquals("粤B12345", out.get("plateNo"));
        assertEquals("", out.get("pic1"));
    }

    @Test
    public void anEmptyAmountIsRefusedWithItsHint() {
        ExpenseAddActivity add = open(ExpenseAddActivity.class, null);
        pickType(add, "加油费");
        add.findViewById(R.id.submit).performClick();

        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertEquals(false, add.isFinishing());
        // The store still holds the five expenses present after sign-in, so the refused submit
        // posted nothing.
        assertEquals(5, backend.server.getStore().list("expense").size());
    }

    @Test
    public void aDigitTypedOverTheSelectedPartOfTheAmountReplacesIt() {
        ExpenseAddActivity add = open(ExpenseAddActivity.class, null);
        EditText amount = add.findViewById(R.id.amount);
        amount.setText("123");
        // Replacing indices 1 to 3 of "123" with "5" leaves "15".
        amount.getText().replace(1, 3, "5");
        assertEquals("15", amount.getText().toString());
        amount.setText("2000000000");
        // A ten-digit amount replaced as a whole by one digit must become "5", and the edit must
        // not be refused.
        amount.getText().replace(0, 10, "5");
        assertEquals("5", amount.getText().toString());
    }
}
