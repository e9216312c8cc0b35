/*
 * Wraps a single TripImages object under a data field.
 */
package com.zalnezo.esar.io.model;

public class TripImagesData {

    /**
     * data stays null until set.
     */
    private TripImages data;

    public TripImages getData() {
        return data;
    }

    public void setData(TripImages data) {
        this.data = data;
    }
}
