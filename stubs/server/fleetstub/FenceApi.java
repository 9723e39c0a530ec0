// Stand-in for the fleet backend: modules "fence" (circles kept in GCJ-02, as AMap gives them; the
// map type of an add, update or read says which system its position is in) and "fenceVehicle"
// (the vehicles a fence watches: table "fenceVehicle" of fenceId + vehicleId), plus vehicle.listVehicleInFence.
package fleetstub;

import java.util.*;
import java.util.stream.Collectors;

final class FenceApi {
    private FenceApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        Crud.register(s, "fence", "fence", "Fence", new Crud() {
            @Override
            public Map<String, Object> fields(Map<String, String> p, Map<String, Object> user, Map<String, Object> old) {
                Map<String, Object> fields = Rows.ints(new LinkedHashMap<>(p), "radius", "alarm");
                for (String key : new String[] {"lat", "lng"}) {
                    if (p.containsKey(key)) {
                        fields.put(key, Rows.num(p.get(key)));
                    }
                }
                // a position placed on the Google map (WGS-84) is kept as AMap gives it (GCJ-02)
                if ("google".equals(fields.remove("type"))) {
                    double[] at = Gps.gcj(Rows.num(p.get("lat")), Rows.num(p.get("lng")));
                    fields.putAll(Rows.map("lat", at[0], "lng", at[1]));
                }
                return fields;
            }

            @Override
            public Map<String, Object> view(Map<String, Object> record, Map<String, String> p) {
                Map<String, Object> v = new LinkedHashMap<>(record);
                double[] at = Gps.fromGcj(Rows.num(v.get("lat")), Rows.num(v.get("lng")), p.get("type"));
                v.putAll(Rows.map("lat", at[0], "lng", at[1], "count", vehicles(st, (String) v.get("id")).size()));
                return v;
            }
        }, "fenceName");
        s.api("fenceVehicle.listFenceVehicle", (p, u) -> vehicles(st, (String) Store.found(st.get("fence", p.get("fenceId"))).get("id")).stream()
                .map(v -> VehicleApi.view(st, v)).collect(Collectors.toList()));
        // the fence now watches exactly the vehicles given; answers how many
        s.api("fenceVehicle.updateVehicles", (p, u) -> {
            String fenceId = (String) Store.found(st.get("fence", p.get("fenceId"))).get("id");
            List<String> vehicleIds = Rows.ids(p.get("ids"));
            for (String vehicleId : vehicleIds) {
                Store.found(st.get("vehicle", vehicleId));
            }
            st.remove("fenceVehicle", st.list("fenceVehicle").stream().filter(l -> fenceId.equals(Rows.str(l.get("fenceId"))))
                    .map(l -> (String) l.get("id")).collect(Collectors.toList()));
            for (String vehicleId : vehicleIds) {
                st.add("fenceVehicle", Rows.map("fenceId", fenceId, "vehicleId", vehicleId));
            }
            return vehicles(st, fenceId).size();
        });
        // every vehicle; status "1" marks those the fence watches
        s.api("vehicle.listVehicleInFence", (p, u) -> {
            Set<Object> watched = vehicles(st, p.get("fenceId")).stream().map(v -> v.get("id")).collect(Collectors.toSet());
            return st.list("vehicle").stream().map(v -> {
                Map<String, Object> view = VehicleApi.view(st, v);
                view.put("status", watched.contains(v.get("id")) ? "1" : null);
                return view;
            }).collect(Collectors.toList());
        });
    }

    /** The existing vehicles the fence watches. */
    static List<Map<String, Object>> vehicles(Store st, String fenceId) {
        return st.list("fenceVehicle").stream().filter(l -> Rows.str(fenceId).equals(Rows.str(l.get("fenceId"))))
                .map(l -> st.get("vehicle", Rows.str(l.get("vehicleId")))).filter(Objects::nonNull).distinct().collect(Collectors.toList());
    }
}
