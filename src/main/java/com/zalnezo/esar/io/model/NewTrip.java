/*
 * A trip id and a goToPayment flag, both read-only.
 */
package com.zalnezo.esar.io.model;

public class NewTrip {

    private int tripId;
    private boolean goToPayment;

    public int getTripId() {
        return tripId;
    }

    public boolean isGoToPayment() {
        return goToPayment;
    }
}
