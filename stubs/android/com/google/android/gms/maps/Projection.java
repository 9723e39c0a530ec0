// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): Web-Mercator projection of a camera onto the map view's pixels (256 dp world at zoom 0; tilt and bearing are not applied) and the region it shows.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final double[] center;
    private final double world;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, float density) {
        center = mercator(camera.target);
        world = worldSize(camera.zoom, density);
        this.width = width;
        this.height = height;
    }

    /** The corners of the view; the whole width of the world when the view is wider than it. */
    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreen(0, height);
        LatLng northeast = fromScreen(width, 0);
        if (width >= world) {
            southwest = new LatLng(southwest.latitude, -180);
            northeast = new LatLng(northeast.latitude, 180);
        }
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    Point toScreen(LatLng latLng) {
        double[] p = mercator(latLng);
        double dx = p[0] - center[0];
        dx -= Math.rint(dx); // the nearer way round the antimeridian
        return new Point((int) Math.round(width / 2.0 + dx * world), (int) Math.round(height / 2.0 + (p[1] - center[1]) * world));
    }

    private LatLng fromScreen(double x, double y) {
        return unmercator(center[0] + (x - width / 2.0) / world, center[1] + (y - height / 2.0) / world);
    }

    /** Width of the whole world in pixels at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    /** x and y in 0..1 from the antimeridian and from the north edge of the Mercator world. */
    static double[] mercator(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, p.latitude))));
        return new double[]{(p.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    static LatLng unmercator(double x, double y) {
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI))) - 90;
        return new LatLng(latitude, x * 360 - 180);
    }
}
