/*
 * Slides a map marker from where it is now to a target point over a set time. A ValueAnimator runs
 * from 0 to 1, and on every frame the code asks MarkerMoveUtils for the position and the heading,
 * moves the marker and keeps the camera on it. Each frame's position goes to the callback's
 * onUpdatedLatLng, and onMovingLatLngEnd fires once the animator ends, so a caller can chain one
 * leg after another. The duration defaults to one second, and setAnimationDuration only affects
 * animations started after it is called.
 */
package com.obreren.admin.factory.google;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

 class MarkerMoveAnimation {

     private OnUpdateLatLngCallBack updateLocation;
     /**
      * In milliseconds, and read when each animator is built, so a change never alters an
      * animation already running.
      */
     private long animationDuration = 1000;
    private GoogleMap googleMap;

    MarkerMoveAnimation(GoogleMap googleMap,OnUpdateLatLngCallBack callBack){
        this.updateLocation = callBack;
        this.googleMap = googleMap;
    }

    void setAnimationDuration(long duration){
        animationDuration = duration;
    }

    void animateMarker(final LatLng toPosition, final Marker marker) {
        if (marker != null) {
            // Captured once, so every frame interpolates from the same origin rather than from the
            // marker's already shifted position.
            final LatLng startPosition = marker.getPosition();
            final MarkerMoveUtils.LatLngInterpolator latLngInterpolator = new MarkerMoveUtils.LatLngInterpolator.LinearFixed();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(animationDuration);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Tells the owner the leg has finished so it can decide whether to start the
                    // next one.
                    updateLocation.onMovingLatLngEnd();
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        // With the linear interpolator this fraction grows evenly with time, e.g.
                        // 100 ms into a 200 ms run gives 0.5.
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, toPosition);
                        marker.setPosition(newPosition);
                        // The target heading is the bearing from the start to the current point,
                        // and the base is the marker's current rotation, which changes every
                        // frame, so the turn eases in step by step instead of along one fixed arc.
                        marker.setRotation(MarkerMoveUtils.computeRotation(v, marker.getRotation(),(float) MarkerMoveUtils.bearingBetweenLocations(startPosition, newPosition)));
                        // A centred anchor makes the icon pivot about its middle, and a flat
                        // marker turns with the map instead of facing the screen.
                        marker.setAnchor(0.5f, 0.5f);
                        marker.setFlat(true);
                        updateLocation.onUpdatedLatLng(marker.getPosition());
                        // The camera follows the marker in both branches and keeps the current
                        // zoom; only the branch where the marker is still visible also resets tilt
                        // to 0.
                        if(googleMap!=null){
                            if(!MarkerMoveUtils.isMarkerVisible(googleMap,newPosition)){
                                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                        new CameraPosition.Builder().target(newPosition).zoom(googleMap.getCameraPosition().zoom).build()));
                            }else {
                                try {
                                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                            new CameraPosition.Builder().target(newPosition).tilt(0).zoom(googleMap.getCameraPosition().zoom).build()));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }catch (Exception e){
                        // A failing frame is printed and skipped, and the animator keeps running
                        // to its end.
                        e.printStackTrace();
                    }
                }
            });
            valueAnimator.start();
        }
    }
}
