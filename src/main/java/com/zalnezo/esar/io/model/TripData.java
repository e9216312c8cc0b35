/*
 * Wraps a single Trip under a data field.
 */
package com.zalnezo.esar.io.model;

public class TripData {

    /**
     * data stays null until set.
     */
    private Trip data;

    public Trip getData() {
        return data;
    }

    public void setData(Trip data) {
        this.data = data;
    }
}
