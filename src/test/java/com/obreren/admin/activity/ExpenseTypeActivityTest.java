/*
 * Follows one expense type through its life: it is added from the type list, listed, and picked.
 * Picking hands the type back in the result intent under the list's simple class name. It is then
 * opened in its detail and deleted. The list starts from the four seeded types, so a fifth row is
 * the type just added.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.widget.TextView;

import com.obreren.admin.R;
import com.obreren.admin.adapter.ExpenseTypeAdapter;
import com.work.api.open.model.client.OpenExpense;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTypeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    @Test
    public void anAddedTypeIsListedAndPickedThenDeleted() {
        ExpenseTypeActivity types = open(ExpenseTypeActivity.class, null);
        ExpenseTypeAdapter adapter = (ExpenseTypeAdapter) types.getRecyclerView().getAdapter();
        Backend.await(() -> adapter.getData().size() == 4);
        titleRight(types);
        ExpenseTypeAddActivity add = next(types, ExpenseTypeAddActivity.class);
        type(add, R.id.type_name, "代收运费");
        // Choosing select_type_4 makes the picked type report inOut 4, which the detail then shows
        // in the "收入" group.
        add.findViewById(R.id.select_type_4).performClick();
        add.findViewById(R.id.submit).performClick();
        Backend.await(add::isFinishing);
        returnTo(types, add);
        Backend.await(() -> adapter.getData().size() == 5);

        int row = 0;
        while (!"代收运费".equals(adapter.getData().get(row).getTypeName())) row++;
        clickRow(types.getRecyclerView(), row);
        // Tapping a row returns the type as a Serializable extra keyed by the list's simple class
        // name.
        OpenExpense picked = (OpenExpense) shadowOf(types).getResultIntent()
                .getSerializableExtra(ExpenseTypeActivity.class.getSimpleName());
        assertEquals(4, picked.getInOut());

        ExpenseTypeDetailActivity detail = open(ExpenseTypeDetailActivity.class,
                new Intent().putExtra(ExpenseTypeDetailActivity.class.getSimpleName(), picked.getId()));
        TextView group = detail.findViewById(R.id.type_group);
        Backend.await(() -> group.getText().toString().equals("收入"));
        titleRight(detail);
        menu(R.id.delete);
        clickDialog(detail, "delete", R.id.confirm);
        Backend.await(detail::isFinishing);
        // After the delete the store no longer holds the type's id.
        assertEquals(null, backend.server.getStore().get("expenseType", picked.getId()));
    }
}
