/*
 * Drives the customer and contact screens against the Backend rule's server, and tests importing
 * from a content provider registered under the contacts authority. Lists are read through each
 * activity's mAdapter, and every asynchronous result is awaited with Backend.await. A child screen
 * is opened from the intent its parent started, and its result is handed back with returnTo before
 * the parent is checked, so each step must finish before the next begins.
 */
package com.obreren.admin.activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreren.admin.R;
import com.work.api.open.model.client.OpenContacts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /** The phone's address book (the device's contacts provider). */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores its URI, projection, selection and sort order, and always answers
            // the same three rows of name and number, so any contacts query sees exactly these
            // people.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"王五", "13600000001"});
            cursor.addRow(new Object[]{"赵六", "13600000002"});
            cursor.addRow(new Object[]{"孙七", "13600000003"});
            return cursor;
        }

        /**
         * The remaining operations do nothing, so nothing can be written to this address book.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * With contacts set, each entry reads "contact/customer", for example "周八/华南物流". An entry
     * without a customer name becomes "王五/null" through string concatenation.
     */
    private static List<String> listed(CustomerActivity list, boolean contacts) {
        List<String> names = new ArrayList<>();
        for (OpenContacts item : list.mAdapter.getData()) {
            names.add(contacts ? item.getContactsName() + "/" + item.getCustomerName() : item.getCustomerName());
        }
        return names;
    }

    /**
     * Returns the index of the first entry with the customer name, or -1 when it is absent;
     * callers await a non-negative result before tapping that row.
     */
    private static int row(CustomerActivity list, String customerName) {
        for (int i = 0; i < list.mAdapter.getData().size(); i++) {
            if (customerName.equals(list.mAdapter.getData().get(i).getCustomerName())) return i;
        }
        return -1;
    }

    @Test
    public void aCustomerAndItsContactAreAddedListedEditedAndDeleted() {
        CustomerActivity list = open(CustomerActivity.class, null);
        // The seed holds three entries before anything is added; the final await checks against
        // this same count.
        Backend.await(() -> list.mAdapter.getData().size() == 3);
        // The last view in the title bar opens a popup menu, and its items start the add and
        // import screens.
        titleRight(list);
        menu(R.id.new_customer);
        CustomerAddActivity addCustomer = next(list, CustomerAddActivity.class);
        type(addCustomer, R.id.customer_name, "华南物流");
        addCustomer.findViewById(R.id.submit).performClick();
        Backend.await(addCustomer::isFinishing);
        returnTo(list, addCustomer);
        // The new customer appears only after returnTo has passed the add screen's result back to
        // the list.
        Backend.await(() -> listed(list, false).contains("华南物流"));

        titleRight(list);
        menu(R.id.new_contact);
        ContactAddActivity addContact = next(list, ContactAddActivity.class);
        type(addContact, R.id.contacts_name, "周八");
        type(addContact, R.id.phone, "13500000008");
        // Tapping the customer field opens CustomerActivity as a picker, and returnTo hands the
        // picked row back to the contact form.
        addContact.findViewById(R.id.customer_name).performClick();
        CustomerActivity pick = next(addContact, CustomerActivity.class);
        Backend.await(() -> row(pick, "华南物流") >= 0);
        clickRow(pick.getRecyclerView(), row(pick, "华南物流"));
        returnTo(addContact, pick);
        addContact.findViewById(R.id.submit).performClick();
        Backend.await(addContact::isFinishing);
        returnTo(list, addContact);
        Backend.await(() -> listed(list, true).contains("周八/华南物流"));

        // The contact is found by its "contact/customer" label, so the row index comes from
        // listed(list, true).
        clickRow(list.getRecyclerView(), listed(list, true).indexOf("周八/华南物流"));
        ContactDetailActivity detail = next(list, ContactDetailActivity.class);
        TextView phone = detail.findViewById(R.id.phone);
        Backend.await(() -> phone.getText().toString().equals("13500000008"));
        titleRight(detail);
        menu(R.id.editor);
        ContactAddActivity edit = next(detail, ContactAddActivity.class);
        // The edit form fills in asynchronously; waiting for the customer name ensures it is
        // loaded before the phone number is replaced.
        Backend.await(() -> ((TextView) edit.findViewById(R.id.customer_name)).getText().toString().equals("华南物流"));
        type(edit, R.id.phone, "13500000009");
        edit.findViewById(R.id.submit).performClick();
        Backend.await(edit::isFinishing);
        returnTo(detail, edit);
        Backend.await(() -> phone.getText().toString().equals("13500000009"));
        titleRight(detail);
        menu(R.id.delete);
        // Deleting asks for confirmation in a dialog tagged "delete".
        clickDialog(detail, "delete", R.id.confirm);
        Backend.await(detail::isFinishing);
        returnTo(list, detail);
        Backend.await(() -> list.mAdapter.getData().size() == 3);
    }

    @Test
    public void importsExactlyTheCheckedAddressBookContacts() {
        // Registers AddressBook under ContactsContract.AUTHORITY and grants READ_CONTACTS before
        // the list screen opens.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        CustomerActivity list = open(CustomerActivity.class, null);
        Backend.await(() -> list.mAdapter.getData().size() == 3);
        titleRight(list);
        menu(R.id.address_book);
        SystemContactActivity book = next(list, SystemContactActivity.class);
        Backend.await(() -> book.mAdapter.getData().size() == 3);

        RecyclerView rows = book.getRecyclerView();
        clickRow(rows, 0); // lays the rows out; a tap on a row itself picks nothing here
        for (String name : new String[]{"王五", "赵六"}) {
            int i = 0;
            while (!name.equals(book.mAdapter.getData().get(i).getCustomerName())) i++;
            // A contact is selected by tapping the row's checked view, not the row itself.
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checked).performClick();
        }
        // The title bar's right view confirms the selection; the screen is then awaited to finish.
        titleRight(book);
        Backend.await(book::isFinishing);
        returnTo(list, book);

        // Three seeded entries plus the two checked contacts make five.
        Backend.await(() -> list.mAdapter.getData().size() == 5);
        List<String> names = listed(list, true);
        // Imported contacts have no customer name, hence the "/null" suffix.
        assertEquals(true, names.contains("王五/null") && names.contains("赵六/null"));
        assertEquals(false, names.contains("孙七/null"));
    }

    /** An address book that answers once the test lets it. */
    public static class SlowAddressBook extends AddressBook {
        /**
         * The latch is static and counts down once, so after the first release every later query
         * answers at once.
         */
        static final CountDownLatch ANSWER = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                ANSWER.await();
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked because query cannot declare
                // InterruptedException.
                throw new IllegalStateException(e);
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    @Test
    public void selectAllBeforeTheAddressBookHasComeSelectsNobody() {
        // Every query blocks until ANSWER is released, so the select-all tap lands while the list
        // is still empty.
        Robolectric.setupContentProvider(SlowAddressBook.class, ContactsContract.AUTHORITY);
        SystemContactActivity book = open(SystemContactActivity.class, null);
        // The latch is released in finally, so a failing tap cannot leave the provider's query
        // blocked for later work.
        try {
            book.findViewById(R.id.checked_all).performClick();
        } finally {
            SlowAddressBook.ANSWER.countDown();
        }
        Backend.await(() -> book.mAdapter.getData().size() == 3);
        // Selecting all on an empty list must not mark contacts that arrive later.
        assertEquals(0, book.mAdapter.getSelectContact().size());
    }

    @Test
    public void anEmptyCustomerNameIsRefusedWithItsHint() {
        // Opened with a null intent, so the form starts empty.
        CustomerAddActivity add = open(CustomerAddActivity.class, null);
        add.findViewById(R.id.submit).performClick();

        assertEquals("请输入客户单位名称", ShadowToast.getTextOfLatestToast());
    }
}
