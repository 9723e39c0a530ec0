/*
 * Tests the expense report screen. It adds records on chosen days of the current month and settles
 * one of them through the API. It then picks a day range in the calendar dialog and a report type
 * in the type dialog. The total, the six header totals and the report rows must cover exactly the
 * in-range records. The helpers day, layout, pickRange and pickReportType are package-visible and
 * are used by the expense list tests too. A second test stops the server and expects the
 * network-failure toast.
 */
package com.obreren.admin.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay;
import com.obreren.admin.R;
import com.obreren.admin.adapter.ExpenseReportHeaderAdapter;
import com.obreren.admin.model.MenuParam;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddExpenseReq;
import com.work.api.open.model.UpdateExpenseSettlementReq;
import com.work.api.open.model.client.OpenExpenseReport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExpenseReportActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.signIn();
    }

    /** yyyy-MM-dd of the day in this month (the seed's records lie on the 5th and later). */
    static String day(int dayOfMonth) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so 1 is added for the text form: month index 2 becomes
        // "03".
        return String.format(Locale.ROOT, "%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, dayOfMonth);
    }

    /** Lays the list out, so that its header can be tapped. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Picks the days from..to of this month in the calendar the header's date opens. */
    static void pickRange(BaseActivity report, int from, int to) {
        // The date header lives inside the list, so the list is laid out before the tap.
        layout(report.getRecyclerView());
        report.findViewById(R.id.date_layout).performClick();
        idle();
        DayPickerView picker = ((DialogFragment) report.getSupportFragmentManager().findFragmentByTag("calendar"))
                .getDialog().findViewById(R.id.day_picker);
        Calendar now = Calendar.getInstance();
        for (int day : new int[]{from, to}) {
            // Day cells are tagged with CalendarDay values that use the zero-based month as
            // Calendar gives it, without the +1 of day(). The start day is tapped before the end
            // day to form the range.
            picker.getChildAt(0).findViewWithTag(new CalendarDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), day)).performClick();
        }
        // Confirms the range with the calendar dialog's check button.
        clickDialog(report, "calendar", R.id.checked);
    }

    /** Picks the row of the report-type dialog the header opens. */
    static void pickReportType(BaseActivity report, int row) {
        layout(report.getRecyclerView());
        report.findViewById(R.id.report_type).performClick();
        idle();
        clickRow(((DialogFragment) report.getSupportFragmentManager().findFragmentByTag("report"))
                .getDialog().findViewById(R.id.recycler_view), row);
    }

    private static String addExpense(String typeId, String amount, String date) {
        AddExpenseReq req = new AddExpenseReq();
        req.setTypeId(typeId);
        req.setAmount(amount);
        req.setDate(date);
        // Asserts success here, so that a failed setup call is reported where it happens.
        assertEquals(true, Backend.call(l -> Cheoa.getSession().addExpense(req, l)).isSuccess());
        return date;
    }

    private static List<String> names(List<OpenExpenseReport> rows) {
        List<String> names = new ArrayList<>();
        for (OpenExpenseReport row : rows) names.add(row.getName());
        return names;
    }

    @Test
    public void theReportOverARangeSumsExactlyTheExpensesInIt() {
        // The seeded records lie on the 5th and later, so days 2 and 3 are the only records in the
        // 1-to-4 range. The 999 on day 5 lies outside it.
        addExpense("4", "1000", day(2));
        addExpense("1", "200.5", day(3));
        addExpense("1", "999", day(5));
        List<java.util.Map<String, Object>> stored = backend.server.getStore().list("expense");
        UpdateExpenseSettlementReq settle = new UpdateExpenseSettlementReq();
        // The third-from-last stored expense is the first one added here, the 1000 record, and it
        // is the one settled.
        settle.setIds((String) stored.get(stored.size() - 3).get("id"));
        settle.setIsSettled(2);
        Backend.call(l -> Cheoa.getSession().updateExpenseSettlement(settle, l));

        ExpenseReportActivity report = open(ExpenseReportActivity.class, null);
        pickRange(report, 1, 4);
        TextView money = report.findViewById(R.id.money);
        // The range total is 1000 minus 200.50, which gives "799.50" with two decimals.
        Backend.await(() -> money.getText().toString().equals("799.50"));
        RecyclerView header = report.findViewById(R.id.header_recycler_view);
        List<String> totals = new ArrayList<>();
        for (MenuParam param : ((ExpenseReportHeaderAdapter) header.getAdapter()).getData()) totals.add(param.getValue());
        // The six header totals hold only the 1000 and 200.50 records, plus zeros; the 999 on day
        // 5 appears in none of them.
        assertEquals("[1000.00, 200.50, 1000.00, 0.00, 0.00, 200.50]", totals.toString());
        // By default the rows are named by day, one row per day that has records.
        assertEquals("[" + day(2) + ", " + day(3) + "]", names(report.getAdapter().getData()).toString());

        // Row 4 of the report-type dialog switches the rows to one per type. The profit for type 1
        // is -200.50, and the range total does not change.
        pickReportType(report, 4);
        Backend.await(() -> names(report.getAdapter().getData()).contains("加油费"));
        assertEquals("[加油费, 装卸服务收入]", names(report.getAdapter().getData()).toString());
        assertEquals("-200.50", report.getAdapter().getData().get(0).getProfit());
        assertEquals("799.50", money.getText().toString());
    }

    @Test
    public void aFailedReportIsToldWithItsMessage() {
        // With the server stopped, the first report request fails and its message is shown as a
        // toast.
        backend.server.stop();
        open(ExpenseReportActivity.class, null);

        Backend.await(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
