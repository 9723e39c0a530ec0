// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): how a polyline ends.
package com.google.android.gms.maps.model;

public class Cap {

    Cap() {
    }
}
