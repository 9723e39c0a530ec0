// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): camera changes to a point, a point and zoom, a whole camera position, or to fit bounds in the view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                return new CameraPosition(latLng, from.zoom, from.tilt, from.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                return new CameraPosition(latLng, zoom, from.tilt, from.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition camera) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                return camera;
            }
        };
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit in the view less the padding on every side
     * (padding over a quarter of the view is cut to a quarter). Before the view has a size only the centre moves.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                double[] sw = Projection.mercator(bounds.southwest);
                double[] ne = Projection.mercator(bounds.northeast);
                double spanX = ne[0] - sw[0];
                if (spanX < 0) {
                    spanX += 1; // across the antimeridian
                }
                double spanY = sw[1] - ne[1];
                LatLng center = Projection.unmercator(sw[0] + spanX / 2, ne[1] + spanY / 2);
                if (width <= 0 || height <= 0) {
                    return new CameraPosition(center, from.zoom, from.tilt, from.bearing);
                }
                double fitX = width - 2 * Math.min(padding, width / 4);
                double fitY = height - 2 * Math.min(padding, height / 4);
                double scale = Math.min(fitX / (spanX * Projection.worldSize(0, density)), fitY / (spanY * Projection.worldSize(0, density)));
                return new CameraPosition(center, (float) (Math.log(scale) / Math.log(2)), from.tilt, from.bearing);
            }
        };
    }
}
