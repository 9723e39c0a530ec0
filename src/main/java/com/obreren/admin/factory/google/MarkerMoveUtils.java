/*
 * Static helpers for the marker animation: a test of whether a point lies inside the camera's
 * visible bounds, the initial bearing from one point to another in degrees, a rotation tween that
 * turns the short way round, and a linear position interpolator that crosses the 180th meridian by
 * the shorter side.
 */
package com.obreren.admin.factory.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

 class MarkerMoveUtils {

    static boolean isMarkerVisible(GoogleMap googleMap,LatLng point) {
        return googleMap.getProjection().getVisibleRegion().latLngBounds.contains(point);
    }

    static double bearingBetweenLocations(LatLng latLng1,LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        // atan2 of y and x gives the initial great-circle bearing in -180..180 degrees. Adding 360
        // and taking the remainder maps it to 0..360, e.g. -90 becomes 270, which is due west.
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        brng = (brng + 360) % 360;

        return brng;
    }

    static float computeRotation(float fraction, float start, float end) {
        // Example: start 350 and end 10 give -340, normalised to 20, which is clockwise; at
        // fraction 0.5 the result is 360, wrapped to 0. With start 10 and end 350 the value 340
        // exceeds 180, so the rotation is -20, anticlockwise.
        float normalizeEnd = end - start; // rotate start to 0
        float normalizedEndAbs = (normalizeEnd + 360) % 360;

        float direction = (normalizedEndAbs > 180) ? -1 : 1; // -1 = anticlockwise, 1 = clockwise
        float rotation;
        if (direction > 0) {
            rotation = normalizedEndAbs;
        } else {
            rotation = normalizedEndAbs - 360;
        }

        float result = fraction * rotation + start;
        // Java's % keeps the sign of the dividend, so 360 is added first to keep the result
        // non-negative for inputs in 0..360.
        return (result + 360) % 360;
    }

    public interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolator {
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is interpolated straight, with no wrapping.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: from 170 to -170 the delta is -340, which becomes +20, so the
                    // halfway point is 180 rather than 0. The LatLng constructor wraps longitudes
                    // that go past 180 back into range.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }
}
