/*
 * Moves a marker along a list of points one leg at a time, each leg being a 200 ms
 * MarkerMoveAnimation. When a leg ends, onMovingLatLngEnd advances mLatLngIndex and starts the
 * next leg until the list runs out; then the index resets to 0 and the listener receives 0.
 * setPoint must be called before startSmoothMove. stopMove lets the current leg finish but starts
 * no more, and destroy blocks any further movement.
 */
package com.obreren.admin.factory.google;

import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class MoveMarkOverlayGoogle implements OnUpdateLatLngCallBack {

    private List<LatLng> point;
    private Marker mMarker;
    private boolean isStop;
    private boolean isDestroy;
    private MarkerMoveAnimation mMarkerMoveAnimation;
    private MovingPointOverlay.MoveListener listener;
    /**
     * Index of the point the next leg heads toward. It starts at 1 because the marker is expected
     * to already sit at point 0. A value of 0 means a run finished, and the next start jumps back
     * to the first point.
     */
    private int mLatLngIndex = 1;
    private GoogleMap mGoogleMap;

    public MoveMarkOverlayGoogle(GoogleMap googleMap, Marker marker) {
        this.mGoogleMap = googleMap;
        this.mMarker = marker;
    }

    public void startSmoothMove() {
        if (isDestroy) {
            return;
        }
        isStop = false;
        // Replays a finished run: the marker and camera jump to the first point without animation,
        // and the leg then animates toward point 1.
        if (mLatLngIndex == 0) {
            mMarker.setPosition(point.get(mLatLngIndex));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(point.get(mLatLngIndex)));
            mLatLngIndex += 1;
        }
        if (null == mMarkerMoveAnimation) {
            mMarkerMoveAnimation = new MarkerMoveAnimation(mGoogleMap, this);
            mMarkerMoveAnimation.setAnimationDuration(200);
        }

        // Requires point to hold an entry at mLatLngIndex, so the list needs at least two points.
        final LatLng toPosition = point.get(mLatLngIndex);
        if (listener != null) {
            listener.move(mLatLngIndex);
        }
        mMarkerMoveAnimation.animateMarker(toPosition, mMarker);


    }

    public void stopMove() {
        // Only checked when the current leg ends; the running animation is not cancelled.
        isStop = true;
    }

    public void destroy() {
        // Once set, startSmoothMove and onMovingLatLngEnd return at once.
        isDestroy = true;
        mLatLngIndex = 1;
        setListener(null);
    }

    public void setPoint(List<LatLng> point) {
        this.point = point;
    }

    public void setVisible(boolean visible) {
        mMarker.setVisible(visible);
    }

    @Override
    public void onUpdatedLatLng(LatLng latLng) {

    }

    @Override
    public void onMovingLatLngEnd() {
        if (isDestroy || isStop) {
            return;
        }
        mLatLngIndex += 1;
        // Example with 3 points: legs run to index 1 and then 2, the index becomes 3, which is not
        // below 3, so it resets to 0 and the listener hears move(0).
        if (mLatLngIndex < point.size()) {
            startSmoothMove();
        } else {
            mLatLngIndex = 0;
            if (listener != null) {
                listener.move(0);
            }
        }
    }

    public void setListener(MovingPointOverlay.MoveListener listener) {
        this.listener = listener;
    }
}
