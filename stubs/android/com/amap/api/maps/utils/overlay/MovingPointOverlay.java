// Stand-in for the AMap 3D map SDK (com.amap.api.maps.utils.overlay; its OpenGL map engine can't run here): moves a marker along a path at constant speed over a total duration, in frames on the main looper, reporting the distance left.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {

    public interface MoveListener {
        /** Metres left to the end of the path; 0 when the marker has arrived. */
        void move(double distance);
    }

    private static final long FRAME_MS = 40;
    private static final double EARTH_RADIUS = 6371000;

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private double[] travelled = new double[0]; // metres from the first point to each point
    private long totalMs;
    private long elapsedMs;
    private long runningSince = -1;
    private boolean arrived;
    private int index;
    private MoveListener listener;
    private final Runnable frame = this::step;

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setTotalDuration(int seconds) {
        totalMs = seconds * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    /** Stops any move and puts the marker on the first point. */
    public void setPoints(List<LatLng> path) {
        stopMove();
        points.clear();
        points.addAll(path);
        travelled = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            travelled[i] = travelled[i - 1] + distance(points.get(i - 1), points.get(i));
        }
        elapsedMs = 0;
        arrived = false;
        index = 0;
        if (!points.isEmpty()) {
            marker.setPosition(points.get(0));
        }
    }

    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    /** Starts, or resumes after stopMove(); after the end it starts over. */
    public void startSmoothMove() {
        if (points.isEmpty() || runningSince >= 0) {
            return;
        }
        if (arrived) {
            arrived = false;
            elapsedMs = 0;
        }
        runningSince = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    public void stopMove() {
        if (runningSince >= 0) {
            elapsedMs += SystemClock.uptimeMillis() - runningSince;
            runningSince = -1;
            handler.removeCallbacks(frame);
        }
    }

    /** Index of the last path point the marker has passed. */
    public int getIndex() {
        return index;
    }

    public void destroy() {
        stopMove();
        listener = null;
        points.clear();
        travelled = new double[0];
    }

    private void step() {
        long now = SystemClock.uptimeMillis();
        long t = Math.min(totalMs, elapsedMs + now - runningSince);
        double length = travelled[travelled.length - 1];
        double done = t >= totalMs ? length : length * t / totalMs;
        index = 0;
        while (index < points.size() - 1 && travelled[index + 1] <= done) {
            index++;
        }
        LatLng position = points.get(index);
        if (index < points.size() - 1) {
            LatLng next = points.get(index + 1);
            double f = (done - travelled[index]) / (travelled[index + 1] - travelled[index]);
            position = new LatLng(position.latitude + (next.latitude - position.latitude) * f,
                    position.longitude + (next.longitude - position.longitude) * f);
        }
        marker.setPosition(position);
        if (t >= totalMs) {
            elapsedMs = totalMs;
            runningSince = -1;
            arrived = true;
        } else {
            handler.postDelayed(frame, FRAME_MS);
        }
        if (listener != null) {
            listener.move(length - done);
        }
    }

    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
