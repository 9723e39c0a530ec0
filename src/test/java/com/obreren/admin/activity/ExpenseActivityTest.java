/*
 * Checks the expense list screen against the backend stub: records added through the add screen,
 * server-side settlement and seeded rows must show up in the list rows and in the header totals.
 * The header texts are compared with sums computed from the adapter rows, so the list data and the
 * header stay consistent with each other. The filter dialogs for in/out and settlement narrow the
 * rows. Typed search and paging are checked against the stub's store. Every test signs in first,
 * so each request in the test carries a session.
 */
package com.obreren.admin.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obreren.admin.R;
import com.obreren.admin.adapter.ExpenseAdapter;
import com.obreren.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.UpdateExpenseSettlementReq;
import com.work.api.open.model.client.OpenExpense;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static com.obreren.admin.activity.ExpenseAddActivityTest.pickType;
import static com.obreren.admin.activity.ExpenseReportActivityTest.day;
import static com.obreren.admin.activity.ExpenseReportActivityTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpenseActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /**
     * Reads the rows straight from the list adapter, so the checks see exactly what the list holds
     * rather than what happens to be on screen.
     */
    private static List<OpenExpense> rows(ExpenseActivity list) {
        return ((ExpenseAdapter) list.getRecyclerView().getAdapter()).getData();
    }

    /**
     * Finds a row by type name and by amount compared as a double, and returns null when none
     * matches, so the await conditions can poll it until the row arrives.
     */
    private static OpenExpense row(ExpenseActivity list, String typeName, double amount) {
        for (OpenExpense expense : rows(list)) {
            if (typeName.equals(expense.getTypeName()) && expense.getAmount() == amount) return expense;
        }
        return null;
    }

    /** A text of the list's header. */
    private static String header(ExpenseActivity list, int id) {
        // The header views sit inside the list and can only be found through the activity once the
        // list has laid them out, so this runs before every read.
        layout(list.getRecyclerView());
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private static double sum(ExpenseActivity list, int inOutMask) {
        double sum = 0;
        // Masks are tested bitwise: a row with inOut 4 counts under mask 1|4 (4 & 5 = 4) and not
        // under 2|8 (4 & 10 = 0).
        for (OpenExpense expense : rows(list)) if ((expense.getInOut() & inOutMask) != 0) sum += expense.getAmount();
        return sum;
    }

    private static void add(ExpenseActivity list, String typeName, String amount) {
        // Goes through the full add flow (type, amount, submit), then returns to the list and
        // awaits the new row, so callers can add records one after another.
        list.findViewById(R.id.add_finance).performClick();
        ExpenseAddActivity add = next(list, ExpenseAddActivity.class);
        pickType(add, typeName);
        type(add, R.id.amount, amount);
        add.findViewById(R.id.submit).performClick();
        Backend.await(add::isFinishing);
        returnTo(list, add);
        // The amount is parsed the same way here as in the row lookup, so "88.5" is compared with
        // the same double value.
        Backend.await(() -> row(list, typeName, Double.parseDouble(amount)) != null);
    }

    /** Taps the header view, then the row of the filter dialog it opens. */
    private static void filter(ExpenseActivity list, int headerId, String tag, int row) {
        layout(list.getRecyclerView());
        list.findViewById(headerId).performClick();
        idle();
        // The dialog is found by its fragment tag, and the row is tapped in that dialog's own
        // recycler view.
        clickRow(((DialogFragment) list.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.recycler_view), row);
    }

    @Test
    public void addedRecordsChangeTheSummaryAndTheFilteredListsAndASettledOneIsListedAsSettled() {
        ExpenseActivity list = open(ExpenseActivity.class, null);
        add(list, "装卸服务收入", "300");
        add(list, "加油费", "88.5");
        // The add header must equal the sum of rows with inOut 1 or 4, formatted the way
        // String.valueOf formats a double. Seeded rows count too, which is why the checks compare
        // sums instead of fixed numbers.
        Backend.await(() -> header(list, R.id.add_number).equals(String.valueOf(sum(list, 1 | 4))));
        assertEquals(String.valueOf(sum(list, 2 | 8)), header(list, R.id.subtract_number));
        // At least the 88.5 just added, and more if seeded rows fall into the same mask.
        assertTrue(sum(list, 2 | 8) >= 88.5);

        // Row 3 of the in/out dialog leaves only rows with inOut 4, so the subtract header drops
        // to "0.0" and the type header reads "其他收入".
        filter(list, R.id.expense_in_out, "inout", 3);
        Backend.await(() -> header(list, R.id.subtract_number).equals("0.0"));
        for (OpenExpense expense : rows(list)) assertEquals(4, expense.getInOut());
        assertEquals("其他收入", header(list, R.id.in_out_type));
        String id = row(list, "装卸服务收入", 300).getId();

        UpdateExpenseSettlementReq settle = new UpdateExpenseSettlementReq();
        settle.setIds(id);
        settle.setIsSettled(2);
        // Settles the record through the API rather than the screen, so the list only learns of
        // the change through the settled filter's reload.
        Backend.call(l -> Cheoa.getSession().updateExpenseSettlement(settle, l));
        // Row 2 of the settled dialog keeps settled rows while the inOut 4 filter stays on; the
        // loop below checks both at once.
        filter(list, R.id.expense_settled, "settled", 2);
        Backend.await(() -> row(list, "装卸服务收入", 300) != null && row(list, "装卸服务收入", 300).getIsSettled() == 2);
        // Joining both values as "isSettled/inOut" gives one assertion whose failure message shows
        // both numbers.
        for (OpenExpense expense : rows(list)) assertEquals(2 + "/" + 4, expense.getIsSettled() + "/" + expense.getInOut());
    }

    @Test
    public void aKeywordTypedQuicklyListsItsMatchesOnce() {
        // Stores one record directly, dated today, with content that both typed prefixes match.
        backend.server.getStore().add("expense", Map.of("typeName", "加油费", "inOut", 8, "amount", 66, "content", "中石化宝安站",
                "date", DateUtil.getYYYY_MM_DD(System.currentTimeMillis()), "isSettled", 1));
        ExpenseActivity list = open(ExpenseActivity.class, null);
        Backend.await(() -> row(list, "加油费", 66) != null);
        layout(list.getRecyclerView());
        type(list, R.id.search, "中石");
        type(list, R.id.search, "中石化宝安");
        // Waiting half a second after the last keystroke lets the replies to both searches arrive,
        // so a result listed twice would show as two rows.
        long answered = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > answered);
        assertEquals(1, rows(list).size());
        // The one match has inOut 8 and amount 66, so the subtract header holds exactly that
        // amount.
        assertEquals("66.0", header(list, R.id.subtract_number));
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        String today = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        // Twenty-five extra records dated today make sure the list has more than one page.
        for (int i = 0; i < 25; i++) {
            backend.server.getStore().add("expense", Map.of("typeName", "过路过桥费", "inOut", 8, "amount", 10 + i,
                    "date", today, "isSettled", 1));
        }
        // The expected total is every stored expense dated from the 1st of this month through
        // today; yyyy-MM-dd strings sort the same way as the dates they hold.
        long inRange = backend.server.getStore().list("expense").stream()
                .filter(e -> ((String) e.get("date")).compareTo(day(1)) >= 0 && ((String) e.get("date")).compareTo(today) <= 0).count();
        ExpenseActivity list = open(ExpenseActivity.class, null);
        // The first load stops at 20 rows.
        Backend.await(() -> rows(list).size() == 20);

        RecyclerView view = list.getRecyclerView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1200);
        // Scrolling far past the end of a laid-out list fires the load-more, after which the list
        // must hold all of the in-range records.
        view.scrollBy(0, 100000);
        Backend.await(() -> rows(list).size() == inRange);
    }
}
