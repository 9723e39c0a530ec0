// Stand-in for the fleet backend: module "vehicle" (vehicles, each linked to at most one driver through vehicle.driverId).
package fleetstub;

import java.util.*;

final class VehicleApi {
    private VehicleApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        Crud.register(s, "vehicle", "vehicle", "Vehicle", new Crud() {
            @Override
            public Map<String, Object> fields(Map<String, String> p, Map<String, Object> user, Map<String, Object> old) {
                return Rows.ints(new LinkedHashMap<>(p), "vehicleType", "vehicleStatus");
            }

            @Override
            public void saved(Map<String, Object> record, Map<String, Object> old, Map<String, String> p, Map<String, Object> user) {
                if (p.containsKey("driverName") || p.containsKey("driverPhone")) {
                    // the driver named on the vehicle: by phone, else by name; an unknown one stays as text
                    Map<String, Object> driver = Rows.blank(p.get("driverPhone"))
                            ? Rows.first(st, "driver", "userName", p.get("driverName"))
                            : Rows.first(st, "driver", "phone", p.get("driverPhone"));
                    String id = (String) record.get("id");
                    if (driver != null) {
                        link(st, id, (String) driver.get("id"));
                    } else {
                        st.update("vehicle", id, Rows.map("driverId", null));
                    }
                }
            }

            @Override
            public Map<String, Object> view(Map<String, Object> record, Map<String, String> p) {
                return VehicleApi.view(st, record);
            }
        }, "plateNo", "vehicleName", "driverName", "driverPhone");
    }

    /** The vehicle as OpenVehicle: both id/vehicleId and capacity/vehicleCap; the linked driver's name and phone. */
    static Map<String, Object> view(Store st, Map<String, Object> vehicle) {
        Map<String, Object> v = new LinkedHashMap<>(vehicle);
        v.put("vehicleId", v.get("id"));
        v.put("vehicleCap", v.get("capacity"));
        String driverId = Rows.str(v.get("driverId"));
        if (!driverId.isEmpty()) {
            Map<String, Object> driver = st.get("driver", driverId);
            v.put("driverId", driver == null ? null : driverId);
            v.put("driverName", driver == null ? null : driver.get("userName"));
            v.put("driverPhone", driver == null ? null : driver.get("phone"));
        }
        return v;
    }

    /** The vehicle the driver is linked to, or null. */
    static Map<String, Object> ofDriver(Store st, String driverId) {
        return Rows.first(st, "vehicle", "driverId", driverId);
    }

    /** Links the driver to the vehicle (and to it only); the text names on both sides give way to the link. */
    static void link(Store st, String vehicleId, String driverId) {
        for (Map<String, Object> other : st.list("vehicle")) {
            if (driverId.equals(other.get("driverId")) && !vehicleId.equals(other.get("id"))) {
                st.update("vehicle", (String) other.get("id"), Rows.map("driverId", null));
            }
        }
        st.update("vehicle", vehicleId, Rows.map("driverId", driverId, "driverName", null, "driverPhone", null));
        st.update("driver", driverId, Rows.map("plateNo", null));
    }
}
