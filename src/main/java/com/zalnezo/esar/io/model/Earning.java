/*
 * Pairs a list of EarningDetails with a total in ownerEarnings. Nothing checks that the total
 * equals the sum of the trips' amounts.
 */
package com.zalnezo.esar.io.model;

import java.util.ArrayList;
import java.util.List;

public class Earning {

    /**
     * The no-argument constructor keeps this empty list and leaves ownerEarnings null.
     */
    private List<EarningDetails> trips = new ArrayList<>();
    private Double ownerEarnings;

    public Earning() {
    }

    /**
     * Both arguments replace the defaults as given, so a null list here removes the empty default.
     */
    public Earning(List<EarningDetails> trips, Double ownerEarnings) {
        this.trips = trips;
        this.ownerEarnings = ownerEarnings;
    }

    public List<EarningDetails> getTrips() {
        return trips;
    }

    public void setTrips(List<EarningDetails> trips) {
        this.trips = trips;
    }

    public Double getOwnerEarnings() {
        return ownerEarnings;
    }

    public void setOwnerEarnings(Double ownerEarnings) {
        this.ownerEarnings = ownerEarnings;
    }
}
