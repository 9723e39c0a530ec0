// Stand-in for the AMap location SDK (com.amap.api.location; the device's position can't be had here): locates from the system property map.location ("lat,lng", default 22.543,114.057 in Shenzhen), read at every fix, and delivers the fixes to its listener on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** The setting the device's position is read from. */
    private static final String SETTING = "map.location";
    private static final String DEFAULT_LOCATION = "22.543,114.057";
    /** Error code of a fix when the setting can't be read as "lat,lng". */
    private static final int NO_LOCATION = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable locate = this::locate;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** First fix on the next main-loop turn; then one per interval until stopLocation(), unless once-location is set. */
    public void startLocation() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private void locate() {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            started = false;
        } else {
            handler.postDelayed(locate, option.interval);
        }
        if (listener != null) {
            listener.onLocationChanged(current());
        }
    }

    private static AMapLocation current() {
        String[] latLng = System.getProperty(SETTING, DEFAULT_LOCATION).split(",");
        try {
            return new AMapLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()), 0);
        } catch (RuntimeException e) {
            return new AMapLocation(0, 0, NO_LOCATION);
        }
    }
}
