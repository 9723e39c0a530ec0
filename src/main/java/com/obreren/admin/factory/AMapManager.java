/*
 * Gets one location fix from the AMap location client each time onStart is called, keeps its
 * latitude and longitude, and passes the fix to registered listeners. A single instance is shared
 * per application context. Failed fixes are dropped, so getLat and getLng keep the last good
 * values.
 */
package com.obreren.admin.factory;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德定位：每次 onStart 定位一次，保存最近的经纬度并通知监听者
 */
public class AMapManager implements AMapLocationListener {

    /**
     * Shared instance; getInstance replaces it when called with a different application context.
     */
    private static AMapManager sInstance;

    private final Context mContext;
    private final AMapLocationClient mLocationClient;
    private final List<OnAmapLocationChangeListener> mListeners = new ArrayList<>();
    private double mLat;
    private double mLng;

    private AMapManager(Context context) {
        mContext = context;
        mLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Once mode: each startLocation call gives a single callback instead of continuous
        // updates.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    public static AMapManager getInstance(Context context) {
        // Storing the application context keeps the instance from holding on to an activity.
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new AMapManager(application);
        }
        return sInstance;
    }

    public void addOnAmapLocationChangeListener(OnAmapLocationChangeListener listener) {
        // Registering the same listener twice has no effect, so it is called once per fix.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnAmapLocationChangeListener(OnAmapLocationChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 开始定位
     */
    public void onStart() {
        mLocationClient.startLocation();
    }

    /**
     * 最近一次定位的纬度，未定位时为 0
     */
    public double getLat() {
        return mLat;
    }

    /**
     * 最近一次定位的经度，未定位时为 0
     */
    public double getLng() {
        return mLng;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix or a nonzero error code leaves the stored coordinates and the listeners
        // untouched.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        mLat = location.getLatitude();
        mLng = location.getLongitude();
        // Iterates over a copy so a listener can remove itself during the callback without
        // breaking the loop.
        for (OnAmapLocationChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onLocationChange(location);
        }
    }

    public interface OnAmapLocationChangeListener {
        void onLocationChange(AMapLocation location);
    }
}
