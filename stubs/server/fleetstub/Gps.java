// Stand-in for the fleet backend: GPS tracks of the seed (table "gpsTrack": vehicleId + points of WGS-84 lat, lng,
// speed km/h, time), distances, track figures and the map coordinate systems ("amap" GCJ-02, "google" WGS-84).
package fleetstub;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.*;
import java.util.stream.Collectors;

final class Gps {
    private Gps() {
    }

    /** The vehicle's track points within from..to (null: open), in time order. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> points(Store st, String vehicleId, LocalDateTime from, LocalDateTime to) {
        return st.list("gpsTrack").stream().filter(t -> Rows.str(vehicleId).equals(Rows.str(t.get("vehicleId"))))
                .flatMap(t -> ((List<Map<String, Object>>) t.getOrDefault("points", List.of())).stream())
                .filter(pt -> (from == null || !time(pt).isBefore(from)) && (to == null || !time(pt).isAfter(to)))
                .sorted(Comparator.comparing(Gps::time)).collect(Collectors.toList());
    }

    static LocalDateTime time(Map<String, Object> point) {
        return Rows.at(Rows.str(point.get("time")));
    }

    /** The points' figures: distance (m), travelTime (s, spans ending while moving), maxSpeed (km/h), avgSpeed (km/h). */
    static Map<String, Object> figures(List<Map<String, Object>> points) {
        double distance = 0;
        long travelTime = 0;
        int maxSpeed = 0;
        for (int i = 0; i < points.size(); i++) {
            Map<String, Object> pt = points.get(i);
            maxSpeed = Math.max(maxSpeed, Rows.integer(pt.get("speed")));
            if (i > 0) {
                Map<String, Object> prev = points.get(i - 1);
                distance += distance(prev, pt);
                if (Rows.integer(pt.get("speed")) > 0) {
                    travelTime += Duration.between(time(prev), time(pt)).getSeconds();
                }
            }
        }
        return Rows.map("distance", distance, "travelTime", travelTime, "maxSpeed", maxSpeed, "avgSpeed", avgSpeed(distance, travelTime));
    }

    static String avgSpeed(double meters, long seconds) {
        return String.format(Locale.ROOT, "%.1f", seconds == 0 ? 0 : meters / seconds * 3.6);
    }

    /** Haversine distance in meters. */
    static double distance(Map<String, Object> a, Map<String, Object> b) {
        double lat1 = Math.toRadians(Rows.num(a.get("lat")));
        double lat2 = Math.toRadians(Rows.num(b.get("lat")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Rows.num(b.get("lng")) - Rows.num(a.get("lng")));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** A device (WGS-84) position for the map type: "amap" GCJ-02, else unchanged. */
    static double[] toMap(double lat, double lng, String type) {
        return "amap".equals(type) ? gcj(lat, lng) : new double[] {lat, lng};
    }

    /** A GCJ-02 position (as AMap gives it) for the map type: "google" WGS-84, else unchanged. */
    static double[] fromGcj(double lat, double lng, String type) {
        if (!"google".equals(type)) {
            return new double[] {lat, lng};
        }
        double[] shifted = gcj(lat, lng);
        return new double[] {2 * lat - shifted[0], 2 * lng - shifted[1]};
    }

    /** WGS-84 -> GCJ-02 (positions outside China are not shifted). */
    static double[] gcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] {lat, lng};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = lng - 105.0;
        double y = lat - 35.0;
        double wave = (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave
                + (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3
                + (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
        double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave
                + (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3
                + (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] {lat + dLat, lng + dLng};
    }
}
