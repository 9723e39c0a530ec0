// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): Web-Mercator projection between latitude/longitude and the map view's pixels for a camera (256 dp world at zoom 0; tilt and bearing are not applied).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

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

    public Point toScreenLocation(LatLng latLng) {
        double[] p = mercator(latLng);
        double dx = p[0] - center[0];
        dx -= Math.rint(dx); // the nearer way round the antimeridian
        return new Point((int) Math.round(width / 2.0 + dx * world), (int) Math.round(height / 2.0 + (p[1] - center[1]) * world));
    }

    public LatLng fromScreenLocation(Point point) {
        return unmercator(center[0] + (point.x - width / 2.0) / world, center[1] + (point.y - height / 2.0) / world);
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
