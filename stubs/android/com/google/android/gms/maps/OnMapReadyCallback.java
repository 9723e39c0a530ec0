// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): receives the map of a MapView once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
