// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): how polyline segments join.
package com.google.android.gms.maps.model;

public final class JointType {

    public static final int ROUND = 2;

    private JointType() {
    }
}
