// Stand-in for Google Play services location (com.google.android.gms.location; Google Play services can't run here): hands out fused location clients.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient();
    }
}
