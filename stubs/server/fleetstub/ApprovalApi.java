// Stand-in for the fleet backend: module "approval" (what drivers submit from their phones, seeded as table "approval":
// type 1 a task (typeId: scheduling id) or 2 an expense (typeId: expense id), applicantName, and "people": the approvers
// in order, each {managerId, managerName, approvalStatus 1 to decide, 2 waiting for an earlier one, 4 approved,
// 8 vetoed, 16 ended by a veto; remark, time}).
package fleetstub;

import java.util.*;
import java.util.stream.Collectors;

final class ApprovalApi {
    private ApprovalApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        s.api("approval.listForScheduling", (p, u) -> list(st, u, 1, p));
        s.api("approval.listForExpense", (p, u) -> list(st, u, 2, p));
        // the approvers of one submission: managerName, approvalStatus, content = their remark, date = when
        s.api("approval.getApproval", (p, u) -> {
            Map<String, Object> approval = find(st, p);
            return approval == null ? List.of() : people(approval).stream().map(m -> Rows.map("managerName", m.get("managerName"),
                    "approvalStatus", m.get("approvalStatus"), "content", m.get("remark"), "date", m.get("time"))).collect(Collectors.toList());
        });
        s.api("approval.approve", (p, u) -> decide(st, p, u, true));
        s.api("approval.veto", (p, u) -> decide(st, p, u, false));
    }

    /** The submissions of the type whose approver row of this manager is within the approvalStatus mask, newest first. */
    private static List<Map<String, Object>> list(Store st, Map<String, Object> user, int type, Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : st.list("approval")) {
            Map<String, Object> mine = people(a).stream().filter(m -> Rows.str(user.get("id")).equals(Rows.str(m.get("managerId"))))
                    .findFirst().orElse(null);
            Map<String, Object> subject = st.get(type == 1 ? "scheduling" : "expense", Rows.str(a.get("typeId")));
            if (Rows.integer(a.get("type")) != type || mine == null || subject == null || !Rows.inMask(mine.get("approvalStatus"), p.get("approvalStatus"))) {
                continue;
            }
            Map<String, Object> row = Rows.map("type", type, "typeId", a.get("typeId"), "approvalStatus", mine.get("approvalStatus"),
                    "applicantName", a.get("applicantName"), "gmtCreated", a.get("gmtCreated"));
            if (type == 1) {
                row.putAll(Rows.map("startDate", subject.get("startDate"), "startTime", subject.get("startTime"), "startName", subject.get("startStop"),
                        "endDate", subject.get("endDate"), "endTime", subject.get("endTime"), "endName", subject.get("endStop"),
                        "orderType", subject.get("orderType")));
            } else {
                for (String key : new String[] {"date", "plateNo", "typeName", "content", "inOut", "pic1", "pic2", "pic3", "pic4", "pic5"}) {
                    row.put(key, subject.get(key));
                }
                row.put("amount", Rows.money(Rows.num(subject.get("amount"))));
            }
            rows.add(row);
        }
        rows.sort(Rows.newestFirst("gmtCreated"));
        return Rows.page(rows, p);
    }

    /** This manager's decision: the next approver's turn comes (approve) or the others' rows end (veto). */
    private static Object decide(Store st, Map<String, String> p, Map<String, Object> user, boolean approve) throws ApiException {
        Map<String, Object> approval = find(st, p);
        List<Map<String, Object>> people = new ArrayList<>();
        boolean decided = false;
        boolean handedOn = false;
        for (Map<String, Object> m : approval == null ? List.<Map<String, Object>>of() : people(approval)) {
            Map<String, Object> row = new LinkedHashMap<>(m);
            int status = Rows.integer(m.get("approvalStatus"));
            if (!decided && status == 1 && Rows.str(user.get("id")).equals(Rows.str(m.get("managerId")))) {
                row.putAll(Rows.map("approvalStatus", approve ? 4 : 8, "remark", p.get("remark"), "time", Store.now()));
                decided = true;
            } else if (decided && approve && status == 2 && !handedOn) {
                row.put("approvalStatus", 1);
                handedOn = true;
            }
            people.add(row);
        }
        if (!decided) {
            throw new ApiException(1, "没有待您审批的申请");
        }
        if (!approve) {
            people.stream().filter(m -> Rows.integer(m.get("approvalStatus")) <= 2).forEach(m -> m.put("approvalStatus", 16));
        }
        int overall = !approve ? 8 : people.stream().allMatch(m -> Rows.integer(m.get("approvalStatus")) == 4) ? 4 : 1;
        if (Rows.integer(p.get("type")) == 1) {
            SchedulingApi.history(st, approval.get("typeId"), user, (approve ? "审批通过" : "审批驳回")
                    + (Rows.blank(p.get("remark")) ? "" : "：" + p.get("remark")));
        }
        return st.update("approval", (String) approval.get("id"), Rows.map("people", people, "approvalStatus", overall));
    }

    private static Map<String, Object> find(Store st, Map<String, String> p) {
        return st.list("approval").stream().filter(a -> Rows.integer(a.get("type")) == Rows.integer(p.get("type"))
                && Rows.str(a.get("typeId")).equals(Rows.str(p.get("typeId")))).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> people(Map<String, Object> approval) {
        return (List<Map<String, Object>>) approval.getOrDefault("people", List.of());
    }
}
