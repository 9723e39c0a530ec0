/*
 * Runs a single expense record through its detail screen. It first adds the record through the API
 * with a driver, a vehicle and one photo URL on the stub server. Then it checks that the detail
 * shows the record, and settles, edits and deletes it from the title menu. After each action the
 * screen text and the stub's store must agree.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreren.admin.R;
import com.obreren.admin.utils.Constants;
import com.obreren.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddExpenseReq;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpenseDetailActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    @Test
    public void theDetailShowsARecordWithItsPhotoThenSettlesEditsAndDeletesIt() {
        AddExpenseReq req = new AddExpenseReq();
        req.setTypeId("1");
        req.setAmount("66");
        req.setDate(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));
        req.setPayTo(2);
        req.setDriverId("1");
        req.setVehicleId("1");
        // The photo URL points at the stub server, so the detail's photo list receives one item.
        req.setPic1(backend.server.getBaseUrl() + "receipt.png");
        Backend.call(l -> Cheoa.getSession().addExpense(req, l));
        List<Map<String, Object>> stored = backend.server.getStore().list("expense");
        // The id comes from the last stored expense, which is the one just added.
        String id = (String) stored.get(stored.size() - 1).get("id");

        // The detail reads the record id from an extra keyed by its own simple class name.
        ExpenseDetailActivity detail = open(ExpenseDetailActivity.class,
                new Intent().putExtra(ExpenseDetailActivity.class.getSimpleName(), id));
        Backend.await(() -> text(detail, R.id.amount).equals("66.0"));
        // Type id 1, payTo 2 and driver and vehicle id 1 must be shown as their names and plate,
        // and a new record as unsettled.
        assertEquals("加油费 司机 李建国 粤B12345 未结算", text(detail, R.id.type_name) + " " + text(detail, R.id.pay_to_group)
                + " " + text(detail, R.id.driver) + " " + text(detail, R.id.vehicle) + " " + text(detail, R.id.settled));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.picture_layout).getVisibility());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.other_recycler_view)).getAdapter().getItemCount());

        titleRight(detail);
        menu(R.id.settled);
        // The confirm dialog for settling is tagged with a suffix of 1.
        clickDialog(detail, "update_expense_settlement_1", R.id.confirm);
        Backend.await(() -> text(detail, R.id.settled).equals("已结算"));
        assertEquals(2, backend.server.getStore().get("expense", id).get("isSettled"));
        // After a settlement the detail sets ReloadCode as its result.
        assertEquals(Constants.ReloadCode, shadowOf(detail).getResultCode());

        titleRight(detail);
        menu(R.id.editor);
        ExpenseAddActivity edit = next(detail, ExpenseAddActivity.class);
        Backend.await(() -> text(edit, R.id.amount).equals("66.0"));
        // The edit screen opens pre-filled with the stored amount, which is awaited above; it is
        // then overwritten with 77.
        type(edit, R.id.amount, "77");
        edit.findViewById(R.id.submit).performClick();
        Backend.await(edit::isFinishing);
        returnTo(detail, edit);
        // Returning from the edit must make the detail show the new amount.
        Backend.await(() -> text(detail, R.id.amount).equals("77.0"));

        titleRight(detail);
        menu(R.id.delete);
        clickDialog(detail, "delete", R.id.confirm);
        Backend.await(detail::isFinishing);
        // The store no longer holds the id after the delete.
        assertEquals(null, backend.server.getStore().get("expense", id));
    }
}
