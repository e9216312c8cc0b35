/*
 * Holds only a trip id, read-only.
 */
package com.zalnezo.esar.io.model;

public class Payment {

    private int tripId;

    public int getTripId() {
        return tripId;
    }
}
