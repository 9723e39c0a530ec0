/*
 * Drives the approvals screens against the Backend rule's server after a sign-in, opening each
 * screen through Screens and waiting on every asynchronous load with Backend.await. Each approvals
 * screen has two ViewPager tabs: tab 0 lists entries still waiting for a decision and tab 1 lists
 * processed ones. Rows are found by typeId, not by position. Decisions are checked on screen, in
 * the approver rows of the detail screens, and directly in the server's store through remarkOf.
 */
package com.obreren.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obreren.admin.R;
import com.obreren.admin.adapter.TabPageAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.client.OpenApproval;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import fleetstub.Backend;

import static com.obreren.admin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ApprovalActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so a session exists before any screen starts loading.
        backend.signIn();
    }

    /** The approvals screen of the type ("cost" or "vehicle"), both tabs loaded. */
    private static ApprovalActivity approvals(String type, int waiting, int done) {
        // The extra keyed by the activity's simple name selects which kind of approvals the screen
        // lists.
        ApprovalActivity activity = open(ApprovalActivity.class, new Intent().putExtra(ApprovalActivity.class.getSimpleName(), type));
        // The adapter null checks come first, so getData is never called on a tab that has no
        // adapter yet. For example, approvals("cost", 1, 1) keeps waiting until tab 0 and tab 1
        // each hold exactly one entry.
        Backend.await(() -> list(activity, 0).getAdapter() != null && data(activity, 0).size() == waiting
                && list(activity, 1).getAdapter() != null && data(activity, 1).size() == done);
        return activity;
    }

    private static RecyclerView list(ApprovalActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // The list is reached through the tab's fragment held by TabPageAdapter, so the index is
        // the tab position rather than a view-tree position.
        return ((TabPageAdapter) pager.getAdapter()).getItem(tab).getRecyclerView();
    }

    @SuppressWarnings("unchecked")
    private static List<OpenApproval> data(ApprovalActivity activity, int tab) {
        // The unchecked cast assumes every tab's adapter is a BaseQuickAdapter of OpenApproval;
        // the row lookups index into the list returned here.
        return ((BaseQuickAdapter<OpenApproval, ?>) list(activity, tab).getAdapter()).getData();
    }

    /** The laid-out row of the tab showing the submission. */
    private static View row(ApprovalActivity activity, int tab, String typeId) {
        RecyclerView list = list(activity, tab);
        // A RecyclerView creates no view holders until it has been measured and laid out, so it
        // gets a fixed 1080 by 4000 size first. A matching entry below that height would have no
        // holder, and reading its itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<OpenApproval> data = data(activity, tab);
        for (int i = 0; i < data.size(); i++) {
            // The match is on typeId, so a row is still found after an entry moves between tabs
            // and the positions shift.
            if (typeId.equals(data.get(i).getTypeId())) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("not listed: " + typeId);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Writes the opinion in the approval editor and confirms it. */
    private static void confirmEditor(FragmentManager fm, String opinion) {
        // Idling first lets the pending fragment transaction run, so the editor dialog can be
        // found by its tag.
        idle();
        // The editor is looked up by the tag "editor" in the manager passed in, so callers must
        // pass the one that showed it. That is the tab fragment's child manager for a list row,
        // and the activity's own manager for a detail screen.
        DialogFragment editor = (DialogFragment) fm.findFragmentByTag("editor");
        ((EditText) editor.getDialog().findViewById(R.id.editor)).setText(opinion);
        editor.getDialog().findViewById(R.id.confirm).performClick();
        idle();
    }

    /** The approver rows of a detail screen, "name status, ...". */
    private static String approvers(Activity detail) {
        ViewGroup people = detail.findViewById(R.id.approval_people_layout);
        StringBuilder text = new StringBuilder();
        // Each child contributes "name status", joined with ", "; two children give, for example,
        // "张经理 已同意, 王会计 待审批".
        for (int i = 0; i < people.getChildCount(); i++) {
            if (i > 0) text.append(", ");
            text.append(text(people.getChildAt(i), R.id.name)).append(' ').append(text(people.getChildAt(i), R.id.value));
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    private Object remarkOf(String approvalId) {
        // Reads the stored approval record directly and returns the remark of the first entry in
        // its people list. The key is the approval record's id, which need not equal a row's
        // typeId: the veto below looks up "3" for the row with typeId "1".
        List<Map<String, Object>> people = (List<Map<String, Object>>) backend.server.getStore().get("approval", approvalId).get("people");
        return people.get(0).get("remark");
    }

    @Test
    public void theTwoTabsListTheSeededApprovals() {
        // Each type is seeded with one waiting and one processed entry.
        ApprovalActivity cost = approvals("cost", 1, 1);
        assertEquals("费用审批", ((TextView) cost.findViewById(R.id.title_name)).getText().toString());
        assertEquals("加油费", text(row(cost, 0, "1"), R.id.type_name));
        // A row in the waiting tab shows its editor layout, which holds the inline decision
        // buttons used in the next test.
        assertEquals(View.VISIBLE, row(cost, 0, "1").findViewById(R.id.editor_layout).getVisibility());
        assertEquals("过路过桥费", text(row(cost, 1, "2"), R.id.type_name));
        assertEquals("已驳回", text(row(cost, 1, "2"), R.id.status));

        ApprovalActivity vehicle = approvals("vehicle", 1, 1);
        assertEquals("广州市南沙港", text(row(vehicle, 0, "1"), R.id.end_point));
        assertEquals("申请人：刘洋", text(row(vehicle, 1, "4"), R.id.name));
        assertEquals("已同意", text(row(vehicle, 1, "4"), R.id.status));
    }

    @Test
    public void anApprovalFromTheListAndAVetoFromTheDetailChangeTheirStatus() {
        ApprovalActivity vehicle = approvals("vehicle", 1, 1);
        // Agreeing from a list row shows the editor from the tab fragment, which is why that
        // fragment's child manager is passed to confirmEditor.
        row(vehicle, 0, "1").findViewById(R.id.agree).performClick();
        confirmEditor(((TabPageAdapter) ((ViewPager) vehicle.findViewById(R.id.pager)).getAdapter()).getItem(0).getChildFragmentManager(), "路线已核实");
        // The decided entry leaves tab 0. After switching, tab 1 is awaited at two entries: the
        // seeded one plus the one just approved.
        Backend.await(() -> data(vehicle, 0).isEmpty());
        ((ViewPager) vehicle.findViewById(R.id.pager)).setCurrentItem(1);
        Backend.await(() -> data(vehicle, 1).size() == 2);
        assertEquals("已同意", text(row(vehicle, 1, "1"), R.id.status));
        assertEquals("路线已核实", remarkOf("1"));
        row(vehicle, 1, "1").performClick();
        ApprovalVehicleDetailActivity approved = next(vehicle, ApprovalVehicleDetailActivity.class);
        // Agreeing moves the chain on by one step only; the second approver is still pending.
        Backend.await(() -> approvers(approved).equals("张经理 已同意, 王会计 待审批"));

        ApprovalActivity cost = approvals("cost", 1, 1);
        clickRow(list(cost, 0), 0);
        ApprovalCostDetailActivity detail = next(cost, ApprovalCostDetailActivity.class);
        // Before any decision, the second approver is shown as waiting on the first.
        Backend.await(() -> approvers(detail).equals("张经理 待审批, 王会计 等待前序审批"));
        detail.findViewById(R.id.veto).performClick();
        confirmEditor(detail.getSupportFragmentManager(), "金额与小票不符");
        // The veto finishes the detail screen; only after returnTo delivers its result is the list
        // awaited to empty.
        Backend.await(detail::isFinishing);
        returnTo(cost, detail);
        Backend.await(() -> data(cost, 0).isEmpty());
        ((ViewPager) cost.findViewById(R.id.pager)).setCurrentItem(1);
        Backend.await(() -> data(cost, 1).size() == 2);
        assertEquals("已驳回", text(row(cost, 1, "1"), R.id.status));
        assertEquals("金额与小票不符", remarkOf("3"));
        row(cost, 1, "1").performClick();
        ApprovalCostDetailActivity vetoed = next(cost, ApprovalCostDetailActivity.class);
        // A veto ends the chain, so the later approver shows as terminated rather than pending.
        Backend.await(() -> approvers(vetoed).equals("张经理 已驳回, 王会计 已终止"));
    }

    @Test
    public void aDetailOpenedFromTheProcessedTabHasNoApproveOrVeto() {
        ApprovalActivity cost = approvals("cost", 1, 1);
        clickRow(list(cost, 1), 0);
        ApprovalCostDetailActivity detail = next(cost, ApprovalCostDetailActivity.class);
        // The detail fills in asynchronously; waiting for the type name ensures the screen is
        // loaded before the bottom layout's visibility is checked.
        Backend.await(() -> text(detail.getWindow().getDecorView(), R.id.type_name).equals("过路过桥费"));

        // A detail opened from the processed tab hides the bottom layout that holds the decision
        // buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void anApprovalDecidedMeanwhileIsRefusedAndTheDetailStays() {
        ApprovalActivity vehicle = approvals("vehicle", 1, 1);
        clickRow(list(vehicle, 0), 0);
        ApprovalVehicleDetailActivity detail = next(vehicle, ApprovalVehicleDetailActivity.class);
        Backend.await(() -> approvers(detail).startsWith("张经理 待审批"));
        // Decides the same entry through the API session directly, behind the screen's back, so
        // the open detail still shows it pending.
        ApprovalApproveReq req = new ApprovalApproveReq();
        req.setType(1);
        req.setTypeId("1");
        Backend.call(l -> Cheoa.getSession().approvalApprove(req, l));

        detail.findViewById(R.id.agree).performClick();
        // An empty opinion is submitted. String.valueOf turns a missing toast into "null", so the
        // await simply keeps waiting until the refusal text appears; the detail must stay open
        // afterwards.
        confirmEditor(detail.getSupportFragmentManager(), "");
        Backend.await(() -> "没有待您审批的申请".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(detail.isFinishing());
    }
}
