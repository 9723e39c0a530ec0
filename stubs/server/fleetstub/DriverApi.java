// Stand-in for the fleet backend: module "driver" (drivers; a driver given a known plate is linked to that vehicle).
package fleetstub;

import java.util.*;

final class DriverApi {
    private DriverApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        Crud.register(s, "driver", "driver", "Driver", new Crud() {
            @Override
            public Map<String, Object> fields(Map<String, String> p, Map<String, Object> user, Map<String, Object> old) {
                return Rows.ints(new LinkedHashMap<>(p), "userType", "userStatus");
            }

            @Override
            public void saved(Map<String, Object> record, Map<String, Object> old, Map<String, String> p, Map<String, Object> user) {
                if (!p.containsKey("plateNo")) {
                    return;
                }
                String id = (String) record.get("id");
                Map<String, Object> vehicle = Rows.first(st, "vehicle", "plateNo", p.get("plateNo"));
                Map<String, Object> current = VehicleApi.ofDriver(st, id);
                if (vehicle != null) {
                    VehicleApi.link(st, (String) vehicle.get("id"), id);
                } else if (current != null) {
                    st.update("vehicle", (String) current.get("id"), Rows.map("driverId", null));
                }
            }

            @Override
            public Map<String, Object> view(Map<String, Object> record, Map<String, String> p) {
                return DriverApi.view(st, record);
            }
        }, "userName", "phone", "plateNo");
    }

    /** The driver as OpenDriver: both id/driverId, userName/driverName and phone/driverPhone; the linked vehicle. */
    static Map<String, Object> view(Store st, Map<String, Object> driver) {
        Map<String, Object> d = new LinkedHashMap<>(driver);
        d.put("driverId", d.get("id"));
        d.put("driverName", d.get("userName"));
        d.put("driverPhone", d.get("phone"));
        Map<String, Object> vehicle = VehicleApi.ofDriver(st, (String) d.get("id"));
        if (vehicle != null) {
            d.put("vehicleId", vehicle.get("id"));
            d.put("plateNo", vehicle.get("plateNo"));
            d.put("vehicleName", vehicle.get("vehicleName"));
            d.put("vehicleModel", vehicle.get("vehicleModel"));
        }
        return d;
    }
}
