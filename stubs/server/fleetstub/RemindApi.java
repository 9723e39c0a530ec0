// Stand-in for the fleet backend: module "remind" (reminders per plate: content, nextDate, period, needSms 1/2, remark;
// the types to pick from are the seed's table "remindType").
package fleetstub;

import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class RemindApi {
    /** A period: a number of days, or of months (月) or years (年). */
    private static final Pattern PERIOD = Pattern.compile("(\\d+)\\s*(个?月|年)?");

    private RemindApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        Crud remind = new Crud() {
            @Override
            public Map<String, Object> fields(Map<String, String> p, Map<String, Object> user, Map<String, Object> old) {
                return Rows.ints(new LinkedHashMap<>(p), "needSms");
            }
        };
        Crud.edits(s, "remind", "remind", "Remind", remind);
        s.api("remind.listRemind", (p, u) -> Crud.views(st, "remind", remind, p, "content", "plateNo", "remark").stream()
                .sorted(Comparator.comparing(r -> Rows.str(r.get("nextDate")))).collect(Collectors.toList()));
        s.api("remind.listRemindType", (p, u) -> st.list("remindType"));
        // done: the next date moves one period on, from the due date or, when overdue, from today
        s.api("remind.done", (p, u) -> {
            for (String id : Rows.ids(p.get("ids"))) {
                Map<String, Object> r = Store.found(st.get("remind", id));
                Matcher period = PERIOD.matcher(Rows.str(r.get("period")));
                if (!period.find()) {
                    throw new ApiException(1, "提醒周期无法识别: " + r.get("period"));
                }
                LocalDate due = LocalDate.parse(Rows.str(r.get("nextDate")));
                LocalDate from = due.isBefore(LocalDate.now()) ? LocalDate.now() : due;
                int n = Integer.parseInt(period.group(1));
                LocalDate next = period.group(2) == null ? from.plusDays(n) : period.group(2).endsWith("月") ? from.plusMonths(n) : from.plusYears(n);
                st.update("remind", id, Rows.map("nextDate", next.toString(), "doneDate", LocalDate.now().toString()));
            }
            return null;
        });
    }
}
