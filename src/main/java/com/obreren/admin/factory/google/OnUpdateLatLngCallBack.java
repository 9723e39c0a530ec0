/*
 * Callback that MarkerMoveAnimation uses to report each frame's marker position and the end of
 * each animation.
 */
package com.obreren.admin.factory.google;

import com.google.android.gms.maps.model.LatLng;

public interface OnUpdateLatLngCallBack {

    void onUpdatedLatLng(LatLng latLng);

    void onMovingLatLngEnd();
}
