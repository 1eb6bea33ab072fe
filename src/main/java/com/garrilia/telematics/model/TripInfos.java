/*
 * Holds an ordered list of trips: addTrip appends, and getTripInfoArr returns the stored list
 * itself, so callers' edits change it.
 */
package com.garrilia.telematics.model;

import java.util.ArrayList;

public class TripInfos {
    ArrayList<TripInfo> lastTripInfos = new ArrayList<>();

    public void addTrip(TripInfo tripInfo) {
        lastTripInfos.add(tripInfo);
    }

    public ArrayList<TripInfo> getTripInfoArr() {
        return lastTripInfos;
    }

    public void setTripInfoArr(ArrayList<TripInfo> lastTripInfos) {
        this.lastTripInfos = lastTripInfos;
    }
}
