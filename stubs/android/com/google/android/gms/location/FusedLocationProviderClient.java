// Stand-in for Google Play services location (com.google.android.gms.location; Google Play services can't run here): locates from the system property map.location ("lat,lng", default 22.543,114.057 in Shenzhen), read at every fix; no location while it can't be read as "lat,lng".
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String SETTING = "map.location";
    private static final String DEFAULT_LOCATION = "22.543,114.057";

    private final Map<LocationCallback, Updates> updates = new HashMap<>();

    FusedLocationProviderClient() {
    }

    /** A completed task: the location now, or null. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(current());
    }

    /**
     * First update on the next turn of the looper (the calling thread's if null), then one each max(interval, fastest
     * interval) until the number of updates is reached or the callback is removed; no update while there is no location.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Updates u = new Updates(request, callback, new Handler(looper != null ? looper : Looper.myLooper()));
        updates.put(callback, u);
        u.handler.post(u);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Updates u = updates.remove(callback);
        if (u != null) {
            u.handler.removeCallbacks(u);
        }
        return Tasks.forResult(null);
    }

    private static Location current() {
        String[] latLng = System.getProperty(SETTING, DEFAULT_LOCATION).split(",");
        try {
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(latLng[0].trim()));
            location.setLongitude(Double.parseDouble(latLng[1].trim()));
            location.setTime(System.currentTimeMillis());
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private class Updates implements Runnable {

        final Handler handler;
        private final LocationRequest request;
        private final LocationCallback callback;
        private int left;

        Updates(LocationRequest request, LocationCallback callback, Handler handler) {
            this.request = request;
            this.callback = callback;
            this.handler = handler;
            left = request.numUpdates;
        }

        @Override
        public void run() {
            Location location = current();
            if (location != null && --left == 0) {
                updates.remove(callback);
            } else {
                handler.postDelayed(this, Math.max(request.interval, request.fastestInterval));
            }
            if (location != null) {
                callback.onLocationResult(new LocationResult(location));
            }
        }
    }
}
