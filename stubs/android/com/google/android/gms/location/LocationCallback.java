// Stand-in for Google Play services location (com.google.android.gms.location; Google Play services can't run here): receives the updates of a location request.
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
