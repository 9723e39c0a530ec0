// Stand-in for the fleet backend: module "monitor" (vehicles on the map from the seed's GPS devices: table "gps" per
// vehicle with gpsStatus, direction, address, validity, oilStatus; positions from "gpsTrack"), plus scheduling.getTravelTrack.
package fleetstub;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.*;

final class MonitorApi {
    private MonitorApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        s.api("monitor.getAllLngLats", (p, u) -> {
            if (Boolean.TRUE.equals(u.get("noGpsDevice"))) {
                throw new ApiException(104, "您的账户尚未安装GPS设备");
            }
            List<Map<String, Object>> vehicles = new ArrayList<>();
            for (Map<String, Object> vehicle : st.list("vehicle")) {
                Map<String, Object> gps = Rows.first(st, "gps", "vehicleId", vehicle.get("id"));
                List<Map<String, Object>> points = Gps.points(st, (String) vehicle.get("id"), null, null);
                if (gps == null || points.isEmpty()) {
                    continue;
                }
                Map<String, Object> last = points.get(points.size() - 1);
                Map<String, Object> v = VehicleApi.view(st, vehicle);
                for (String key : new String[] {"gpsStatus", "direction", "address", "validity", "oilStatus"}) {
                    v.put(key, gps.get(key));
                }
                double[] at = Gps.toMap(Rows.num(last.get("lat")), Rows.num(last.get("lng")), p.get("type"));
                v.putAll(Rows.map("lat", at[0], "lng", at[1], "speed", Rows.str(last.get("speed")), "time", last.get("time")));
                vehicles.add(v);
            }
            return vehicles;
        });
        s.api("monitor.setOilStatus", (p, u) -> {
            Map<String, Object> gps = Rows.first(st, "gps", "vehicleId", p.get("vehicleId"));
            if (gps == null) {
                throw new ApiException(1, "该车辆未安装GPS设备");
            }
            return st.update("gps", (String) gps.get("id"), Rows.map("oilStatus", Rows.integer(p.get("status"))));
        });
        s.api("monitor.getShareToken", (p, u) -> {
            Store.found(st.get("vehicle", p.get("vehicleId")));
            String token = UUID.randomUUID().toString().replace("-", "");
            st.add("shareToken", Rows.map("shareToken", token, "vehicleId", p.get("vehicleId"), "endTime", p.get("endTime"), "gmtCreated", Store.now()));
            return Rows.map("path", "pages/location/share", "shareToken", token);
        });
        s.api("monitor.getRangeLngLats", (p, u) -> {
            Map<String, Object> vehicle = VehicleApi.view(st, Store.found(st.get("vehicle", p.get("vehicleId"))));
            return range(st, vehicle.get("id"), Rows.at(p.get("startTime")), Rows.at(p.get("endTime")), p.get("type"),
                    vehicle.get("plateNo"), vehicle.get("driverName"));
        });
        // the track of a task's (first) vehicle over the task's start..end
        s.api("scheduling.getTravelTrack", (p, u) -> {
            Map<String, Object> task = Store.found(st.get("scheduling", p.get("id")));
            List<Map<String, Object>> sons = SchedulingApi.sonsOf(task);
            Map<String, Object> son = sons.isEmpty() ? Map.of() : sons.get(0);
            if (Rows.blank(son.get("vehicleId"))) {
                throw new ApiException(1, "该任务没有指派车辆");
            }
            String endDate = Rows.blank(task.get("endDate")) ? Rows.str(task.get("startDate")) : Rows.str(task.get("endDate"));
            String endTime = Rows.blank(task.get("endTime")) ? "23:59:59" : Rows.str(task.get("endTime"));
            return range(st, son.get("vehicleId"), Rows.at(Rows.str(task.get("startDate")), Rows.str(task.get("startTime"))),
                    Rows.at(endDate, endTime), p.get("type"), son.get("plateNo"), son.get("driverName"));
        });
    }

    /** OpenRange: the points (stops marked: stopType 1 + timeInterval s at the end of a halt) and their figures. */
    private static Map<String, Object> range(Store st, Object vehicleId, LocalDateTime from, LocalDateTime to, String type,
                                             Object plateNo, Object driverName) throws ApiException {
        List<Map<String, Object>> points = Gps.points(st, Rows.str(vehicleId), from, to);
        if (points.isEmpty()) {
            throw new ApiException(1, "该时间段没有行驶轨迹");
        }
        List<Map<String, Object>> lngLats = new ArrayList<>();
        Map<String, Object> haltStart = null;
        for (Map<String, Object> pt : points) {
            double[] at = Gps.toMap(Rows.num(pt.get("lat")), Rows.num(pt.get("lng")), type);
            Map<String, Object> lngLat = Rows.map("lat", at[0], "lng", at[1], "speed", Rows.integer(pt.get("speed")), "time", pt.get("time"));
            if (Rows.integer(pt.get("speed")) > 0) {
                haltStart = null;
            } else if (haltStart == null) {
                haltStart = pt;
            } else {
                lngLats.get(lngLats.size() - 1).keySet().removeAll(List.of("stopType", "timeInterval"));
                lngLat.put("stopType", 1);
                lngLat.put("timeInterval", Duration.between(Gps.time(haltStart), Gps.time(pt)).getSeconds());
            }
            lngLats.add(lngLat);
        }
        Map<String, Object> figures = Gps.figures(points);
        return Rows.map("plateNo", plateNo, "driverName", driverName, "lngLats", lngLats,
                "totalDistance", (int) Math.round((double) figures.get("distance")), "travelTime", figures.get("travelTime"),
                "maxSpeed", Rows.str(figures.get("maxSpeed")), "avgSpeed", figures.get("avgSpeed"));
    }
}
