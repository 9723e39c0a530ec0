/*
 * Holds one named travel summary with avgSpeed and maxSpeed as strings, mileage as a float and
 * travelTime as a long. The class fixes no units, and because mileage is a float here but a string
 * in OpenScheduling, the two need conversion before they can be compared.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenTravelReport extends ClientModel {

    private String avgSpeed;
    private String maxSpeed;
    private float mileage;
    private String name;
    private long travelTime;

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public float getMileage() {
        return mileage;
    }

    public String getName() {
        return name;
    }

    public long getTravelTime() {
        return travelTime;
    }
}
