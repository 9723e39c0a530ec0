// Stand-in for the fleet backend: module "scheduling" (dispatch tasks; schedulingStatus 1 no driver, 2 driver not
// notified, 4 driver notified, 8 accepted, 16 under way, 32 customer notified, 64 done; isGrab 1 may be opened for
// grabbing, 2 not needed, 4 grabbing, 8 grabbed), its history, order types and custom fields (from the seed), and the
// drivers and vehicles free or busy over a time window.
package fleetstub;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.*;
import java.util.stream.Collectors;

final class SchedulingApi {
    static final Map<Integer, String> STATUS = Map.of(1, "待派车", 2, "待通知司机", 4, "已通知司机", 8, "司机已接单",
            16, "执行中", 32, "已通知客户", 64, "已完成");
    private static final Map<Integer, String> ACTION = Map.of(4, "通知司机", 32, "通知客户", 64, "完成任务");

    private SchedulingApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        Crud task = new Crud() {
            @Override
            public Map<String, Object> fields(Map<String, String> p, Map<String, Object> user, Map<String, Object> old) throws ApiException {
                Map<String, Object> f = Rows.ints(new LinkedHashMap<>(p), "schedulingType");
                f.remove("driverId");
                f.remove("vehicleId");
                if (p.containsKey("startName")) {
                    f.put("startStop", f.remove("startName"));
                }
                if (p.containsKey("endName")) {
                    f.put("endStop", f.remove("endName"));
                }
                if (p.containsKey("extend") || old == null) {
                    f.put("extend", extend(p.get("extend")));
                }
                if (p.containsKey("orderTypeId")) {
                    f.put("orderType", Rows.nameOf(st, "orderType", p.get("orderTypeId"), "typeName"));
                }
                List<Map<String, Object>> oldSons = old == null ? List.of() : sonsOf(old);
                List<Map<String, Object>> sons = p.containsKey("driverId") || p.containsKey("vehicleId")
                        ? sons(st, p.get("driverId"), p.get("vehicleId")) : oldSons;
                int status = old == null ? 1 : Rows.integer(old.get("schedulingStatus"));
                if (status <= 2 || status < 64 && !key(sons).equals(key(oldSons))) {
                    status = sons.isEmpty() ? 1 : 2;
                }
                int grab = old == null ? 0 : Rows.integer(old.get("isGrab"));
                f.putAll(Rows.map("sons", sons, "schedulingStatus", status, "isGrab", sons.isEmpty() ? (grab == 4 ? 4 : 1) : (grab == 8 ? 8 : 2)));
                if (old == null) {
                    f.put("createName", user.get("nickname"));
                }
                return f;
            }

            @Override
            public void saved(Map<String, Object> record, Map<String, Object> old, Map<String, String> p, Map<String, Object> user) {
                List<Map<String, Object>> sons = sonsOf(record);
                String assigned = sons.isEmpty() ? "" : "，指派 " + describe(sons);
                history(st, record.get("id"), user, old == null ? "新建任务" + assigned
                        : "修改任务" + (key(sons).equals(key(sonsOf(old))) ? "" : assigned));
            }
        };
        Crud.edits(s, "scheduling", "scheduling", "Scheduling", task);
        s.api("scheduling.listScheduling", (p, u) -> Rows.page(tasks(st, p), p));
        // one row per driver (vehicle): sons = [the driver (vehicle) as OpenDriver, with "schedulings" = its tasks]
        s.api("scheduling.listSchedulingByDriver", (p, u) -> {
            List<Map<String, Object>> tasks = tasks(st, p);
            return st.list("driver").stream().map(d -> {
                Map<String, Object> son = son(st, d, VehicleApi.ofDriver(st, (String) d.get("id")));
                son.put("schedulings", tasks.stream().filter(t -> has(t, "driverId", d.get("id"))).collect(Collectors.toList()));
                return Rows.map("sons", List.of(son));
            }).collect(Collectors.toList());
        });
        s.api("scheduling.listSchedulingByVehicle", (p, u) -> {
            List<Map<String, Object>> tasks = tasks(st, p);
            return st.list("vehicle").stream().map(v -> {
                Map<String, Object> son = son(st, Rows.blank(v.get("driverId")) ? null : st.get("driver", (String) v.get("driverId")), v);
                son.put("schedulings", tasks.stream().filter(t -> has(t, "vehicleId", v.get("id"))).collect(Collectors.toList()));
                return Rows.map("sons", List.of(son));
            }).collect(Collectors.toList());
        });
        s.api("scheduling.countScheduling", (p, u) -> {
            Map<String, String> day = new HashMap<>(p);
            day.put("fromDate", p.get("date"));
            day.put("toDate", p.get("date"));
            return tasks(st, day).size();
        });
        s.api("scheduling.setGrabing", (p, u) -> {
            Map<String, Object> t = Store.found(st.get("scheduling", p.get("schedulingId")));
            if (Rows.integer(t.get("isGrab")) != 1) {
                throw new ApiException(1, "该任务当前不能通知抢单");
            }
            history(st, t.get("id"), u, "通知司机抢单");
            return st.update("scheduling", (String) t.get("id"), Rows.map("isGrab", 4));
        });
        s.api("scheduling.updateStatus", (p, u) -> {
            int status = Rows.integer(p.get("schedulingStatus"));
            if (!STATUS.containsKey(status)) {
                throw new ApiException(1, "任务状态不正确");
            }
            for (String id : Rows.ids(p.get("ids"))) {
                Map<String, Object> t = Store.found(st.get("scheduling", id));
                if (status == 4 && sonsOf(t).isEmpty()) {
                    throw new ApiException(1, "请先指派司机和车辆");
                }
                st.update("scheduling", id, Rows.map("schedulingStatus", status));
                history(st, id, u, ACTION.getOrDefault(status, "状态改为：" + STATUS.get(status)));
            }
            return null;
        });
        // the done task's final figures; its fees become income (inOut 1) and a driver fee (inOut 2) records
        s.api("scheduling.closeScheduling", (p, u) -> {
            Map<String, Object> old = Store.found(st.get("scheduling", p.get("id")));
            Map<String, Object> t = st.update("scheduling", p.get("id"), task.fields(p, u, old));
            bill(st, t, 1, "运费收入", Rows.num(t.get("jobFee")), u);
            bill(st, t, 2, "司机运费", Rows.num(t.get("driverFee")), u);
            history(st, t.get("id"), u, "销单" + (Rows.blank(t.get("mileage")) ? "" : "，里程 " + t.get("mileage") + " 公里")
                    + "，作业费 " + Rows.money(Rows.num(t.get("jobFee"))) + "，司机费用 " + Rows.money(Rows.num(t.get("driverFee"))));
            return t;
        });
        s.api("orderType.listOrderType", (p, u) -> st.list("orderType"));
        s.api("customize.listCustomize", (p, u) -> st.list("customize"));
        s.api("history.listHistory", (p, u) -> st.list("history").stream().filter(h -> Rows.str(p.get("typeId")).equals(Rows.str(h.get("typeId"))))
                .sorted(Rows.newestFirst("gmtCreated")).collect(Collectors.toList()));
        s.api("driver.listDriverByScheduling", (p, u) -> free(st, p, "driver", "userStatus", "driverId",
                d -> son(st, d, VehicleApi.ofDriver(st, (String) d.get("id")))));
        s.api("vehicle.listVehicleByScheduling", (p, u) -> free(st, p, "vehicle", "vehicleStatus", "vehicleId", v -> VehicleApi.view(st, v)));
    }

    /** Tasks over fromDate..toDate within the schedulingStatus mask and the keyword, by start. */
    static List<Map<String, Object>> tasks(Store st, Map<String, String> p) {
        return st.list("scheduling").stream()
                .filter(t -> overlaps(t, p.get("fromDate"), p.get("toDate")) && Rows.inMask(t.get("schedulingStatus"), p.get("schedulingStatus"))
                        && (Rows.blank(p.get("keyword")) || text(t).contains(p.get("keyword").trim())))
                .sorted(Comparator.comparing(t -> Rows.str(t.get("startDate")) + " " + Rows.str(t.get("startTime"))))
                .collect(Collectors.toList());
    }

    /** The enabled drivers (vehicles), each with "schedulings": its tasks on the window's days, isConflict 1 when
     * a task overlaps the window's times, 2 when not, 4 when it is done. */
    private static List<Map<String, Object>> free(Store st, Map<String, String> p, String table, String statusField, String sonField,
                                                  java.util.function.Function<Map<String, Object>, Map<String, Object>> view) {
        LocalDateTime from = Rows.at(p.get("fromDate"), p.get("fromTime"));
        LocalDateTime to = Rows.at(p.get("toDate"), Rows.blank(p.get("toTime")) ? "23:59:59" : p.get("toTime"));
        Map<String, String> days = new HashMap<>();
        days.put("fromDate", p.get("fromDate"));
        days.put("toDate", p.get("toDate"));
        List<Map<String, Object>> tasks = tasks(st, days);
        return st.list(table).stream().filter(r -> Rows.integer(r.get(statusField)) != 2).map(r -> {
            Map<String, Object> row = view.apply(r);
            row.put("schedulings", tasks.stream().filter(t -> has(t, sonField, r.get("id"))).map(t -> {
                Map<String, Object> busy = new LinkedHashMap<>(t);
                boolean overlap = start(t).isBefore(to) && end(t).isAfter(from);
                busy.put("isConflict", Rows.integer(t.get("schedulingStatus")) >= 64 ? 4 : overlap ? 1 : 2);
                return busy;
            }).collect(Collectors.toList()));
            return row;
        }).collect(Collectors.toList());
    }

    private static LocalDateTime start(Map<String, Object> t) {
        return Rows.at(Rows.str(t.get("startDate")), Rows.str(t.get("startTime")));
    }

    private static LocalDateTime end(Map<String, Object> t) {
        return Rows.at(Rows.blank(t.get("endDate")) ? Rows.str(t.get("startDate")) : Rows.str(t.get("endDate")),
                Rows.blank(t.get("endTime")) ? "23:59:59" : Rows.str(t.get("endTime")));
    }

    private static boolean overlaps(Map<String, Object> t, String from, String to) {
        String start = Rows.str(t.get("startDate"));
        String end = Rows.blank(t.get("endDate")) ? start : Rows.str(t.get("endDate"));
        return (Rows.blank(to) || start.compareTo(to.trim()) <= 0) && (Rows.blank(from) || end.compareTo(from.trim()) >= 0);
    }

    private static String text(Map<String, Object> t) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"customerName", "contactsName", "contactsPhone", "startStop", "endStop", "orderType", "remark"}) {
            text.append(Rows.str(t.get(key))).append('\n');
        }
        return text.append(describe(sonsOf(t))).toString();
    }

    private static boolean has(Map<String, Object> t, String field, Object id) {
        return sonsOf(t).stream().anyMatch(son -> Rows.str(id).equals(Rows.str(son.get(field))));
    }

    /** The task's drivers and vehicles, paired by position in the two id lists ("null" for none). */
    private static List<Map<String, Object>> sons(Store st, String driverIds, String vehicleIds) throws ApiException {
        List<String> drivers = Store.ids(driverIds);
        List<String> vehicles = Store.ids(vehicleIds);
        List<Map<String, Object>> sons = new ArrayList<>();
        for (int i = 0; i < Math.max(drivers.size(), vehicles.size()); i++) {
            String driverId = i < drivers.size() && !Rows.blank(drivers.get(i)) ? drivers.get(i) : null;
            String vehicleId = i < vehicles.size() && !Rows.blank(vehicles.get(i)) ? vehicles.get(i) : null;
            if (driverId != null || vehicleId != null) {
                sons.add(son(st, driverId == null ? null : Store.found(st.get("driver", driverId)),
                        vehicleId == null ? null : Store.found(st.get("vehicle", vehicleId))));
            }
        }
        return sons;
    }

    /** A driver with a vehicle, as OpenDriver. */
    private static Map<String, Object> son(Store st, Map<String, Object> driver, Map<String, Object> vehicle) {
        Map<String, Object> son = driver == null ? new LinkedHashMap<>() : DriverApi.view(st, driver);
        son.put("vehicleId", vehicle == null ? null : vehicle.get("id"));
        for (String key : new String[] {"plateNo", "vehicleName", "vehicleModel"}) {
            son.put(key, vehicle == null ? null : vehicle.get(key));
        }
        return son;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> sonsOf(Map<String, Object> t) {
        return (List<Map<String, Object>>) t.getOrDefault("sons", List.of());
    }

    private static String key(List<Map<String, Object>> sons) {
        return sons.stream().map(son -> son.get("driverId") + "/" + son.get("vehicleId")).collect(Collectors.joining(","));
    }

    private static String describe(List<Map<String, Object>> sons) {
        return sons.stream().map(son -> Rows.str(son.get("driverName")) + "/" + Rows.str(son.get("plateNo")))
                .map(name -> name.replaceAll("^/|/$", "")).collect(Collectors.joining("、"));
    }

    /** The extend JSON the app sends, as an object with a "customize" list. */
    private static Map<String, Object> extend(String json) throws ApiException {
        Map<String, Object> extend = new LinkedHashMap<>();
        try {
            if (!Rows.blank(json)) {
                extend.putAll(FleetServer.JSON.readValue(json, new TypeReference<Map<String, Object>>() { }));
            }
            if (extend.get("customize") instanceof String) {
                extend.put("customize", FleetServer.JSON.readValue((String) extend.get("customize"), List.class));
            }
        } catch (IOException e) {
            throw new ApiException(1, "自定义字段格式不正确");
        }
        extend.putIfAbsent("customize", new ArrayList<>());
        return extend;
    }

    /** Writes an entry of the task's operation history. */
    static void history(Store st, Object taskId, Map<String, Object> user, String content) {
        st.add("history", Rows.map("typeId", Rows.str(taskId), "content", content, "userName", user.get("nickname"),
                "userType", "管理员", "gmtCreated", Store.now()));
    }

    /** The task's income or driver fee record (kept in step with the fee; none when the fee is 0). */
    private static void bill(Store st, Map<String, Object> t, int inOut, String typeName, double amount, Map<String, Object> user) {
        Map<String, Object> existing = st.list("expense").stream()
                .filter(e -> Rows.str(t.get("id")).equals(Rows.str(e.get("schedulingId"))) && Rows.integer(e.get("inOut")) == inOut)
                .findFirst().orElse(null);
        if (amount <= 0) {
            if (existing != null) {
                st.remove("expense", List.of((String) existing.get("id")));
            }
            return;
        }
        List<Map<String, Object>> sons = sonsOf(t);
        Map<String, Object> son = sons.isEmpty() ? Map.of() : sons.get(0);
        Map<String, Object> customer = Rows.first(st, "customer", "customerName", t.get("settlementName"));
        Map<String, Object> fields = Rows.map("schedulingId", t.get("id"), "inOut", inOut, "typeName", typeName, "amount", amount,
                "date", Rows.blank(t.get("endDate")) ? t.get("startDate") : t.get("endDate"),
                "content", Rows.str(t.get("startStop")) + " → " + Rows.str(t.get("endStop")),
                "vehicleId", son.get("vehicleId"), "plateNo", son.get("plateNo"));
        fields.putAll(inOut == 1
                ? Rows.map("payTo", 1, "settleId", customer == null ? null : customer.get("id"), "settlementName", t.get("settlementName"),
                        "contactsName", t.get("contactsName"))
                : Rows.map("payTo", 2, "driverId", son.get("driverId"), "driverName", son.get("driverName")));
        if (existing != null) {
            st.update("expense", (String) existing.get("id"), fields);
        } else {
            fields.putAll(Rows.map("isSettled", 1, "createName", user.get("nickname"), "gmtCreated", Store.now()));
            st.add("expense", fields);
        }
    }
}
