// Stand-in for the fleet backend: module "report" (expense, task and travel figures over fromDate..toDate, one row
// per group of reportType 1 date, 2 driver, 3 vehicle, 4 customer, 5 expense type, each row's group in "name";
// the last row holds the totals).
package fleetstub;

import java.time.LocalDateTime;
import java.util.*;
import java.util.function.Function;

final class ReportApi {
    private ReportApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        s.api("report.getExpenseReport", (p, u) -> {
            List<Map<String, Object>> expenses = new ArrayList<>(st.list("expense"));
            expenses.removeIf(e -> !Rows.between(e.get("date"), p.get("fromDate"), p.get("toDate")));
            String[][] groups = {{"date", ""}, {"driverName", "无司机"}, {"plateNo", "无车辆"}, {"settlementName", "无结算方"}, {"typeName", "无类型"}};
            String[] group = groups[Math.max(0, Math.min(4, Rows.integer(p.get("reportType")) - 1))];
            return rows(expenses, e -> List.of(Rows.or(e.get(group[0]), group[1])), ReportApi::expenseRow);
        });
        s.api("report.getSchedulingReport", (p, u) -> {
            Map<String, String> days = new HashMap<>();
            days.put("fromDate", p.get("fromDate"));
            days.put("toDate", p.get("toDate"));
            String type = Rows.str(p.get("reportType"));
            return rows(SchedulingApi.tasks(st, days), t -> {
                List<String> keys = new ArrayList<>();
                if ("2".equals(type) || "3".equals(type)) {
                    SchedulingApi.sonsOf(t).forEach(son -> keys.add(Rows.or(son.get("2".equals(type) ? "driverName" : "plateNo"), "")));
                    keys.removeIf(String::isEmpty);
                    return keys.isEmpty() ? List.of("2".equals(type) ? "未派司机" : "未派车辆") : new LinkedHashSet<>(keys);
                }
                return List.of(Rows.or(t.get("4".equals(type) ? "customerName" : "startDate"), "无客户"));
            }, (name, tasks) -> Rows.map("name", name, "total", count(tasks, 127), "noDriver", count(tasks, 1),
                    "noNotice", count(tasks, 2), "executed", count(tasks, 64)));
        });
        // per vehicle and day of the seed's GPS tracks
        s.api("report.getTravelReport", (p, u) -> {
            LocalDateTime from = Rows.at(p.get("fromDate"), "");
            LocalDateTime to = Rows.at(p.get("toDate"), "23:59:59");
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> vehicle : st.list("vehicle")) {
                Map<String, Object> v = VehicleApi.view(st, vehicle);
                Rows.group(Gps.points(st, (String) v.get("id"), from, to), pt -> List.of(Rows.str(pt.get("time")).substring(0, 10)))
                        .forEach((date, points) -> {
                            Map<String, Object> day = Gps.figures(points);
                            day.putAll(Rows.map("date", date, "plateNo", v.get("plateNo"), "driverName", Rows.or(v.get("driverName"), "无司机")));
                            days.add(day);
                        });
            }
            String group = "2".equals(p.get("reportType")) ? "driverName" : "3".equals(p.get("reportType")) ? "plateNo" : "date";
            return rows(days, d -> List.of(Rows.str(d.get(group))), (name, list) -> {
                double mileage = list.stream().mapToDouble(d -> (double) d.get("distance")).sum();
                long travelTime = list.stream().mapToLong(d -> (long) d.get("travelTime")).sum();
                int maxSpeed = list.stream().mapToInt(d -> (int) d.get("maxSpeed")).max().orElse(0);
                return Rows.map("name", name, "mileage", (float) mileage, "travelTime", travelTime,
                        "maxSpeed", String.valueOf(maxSpeed), "avgSpeed", Gps.avgSpeed(mileage, travelTime));
            });
        });
    }

    /** One row per group (in key order), then the totals row "合计". */
    private static List<Map<String, Object>> rows(List<Map<String, Object>> records, Function<Map<String, Object>, Collection<String>> keys,
                                                  java.util.function.BiFunction<String, List<Map<String, Object>>, Map<String, Object>> row) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Rows.group(records, keys).forEach((name, group) -> rows.add(row.apply(name, group)));
        rows.add(row.apply("合计", records));
        return rows;
    }

    private static Map<String, Object> expenseRow(String name, List<Map<String, Object>> expenses) {
        double receivable = ExpenseApi.sum(expenses, ExpenseApi.INCOME, 3);
        double payable = ExpenseApi.sum(expenses, ExpenseApi.EXPENSE, 3);
        return Rows.map("name", name, "receivable", Rows.money(receivable), "payable", Rows.money(payable),
                "received", Rows.money(ExpenseApi.sum(expenses, ExpenseApi.INCOME, 2)), "paid", Rows.money(ExpenseApi.sum(expenses, ExpenseApi.EXPENSE, 2)),
                "uncollected", Rows.money(ExpenseApi.sum(expenses, ExpenseApi.INCOME, 1)), "unpaid", Rows.money(ExpenseApi.sum(expenses, ExpenseApi.EXPENSE, 1)),
                "profit", Rows.money(receivable - payable));
    }

    private static String count(List<Map<String, Object>> tasks, int mask) {
        return String.valueOf(tasks.stream().filter(t -> (Rows.integer(t.get("schedulingStatus")) & mask) != 0).count());
    }
}
