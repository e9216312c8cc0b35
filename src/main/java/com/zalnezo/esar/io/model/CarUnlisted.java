/*
 * Wraps a single CarUnlistedData under data; getData returns null until setData is called.
 */
package com.zalnezo.esar.io.model;

public class CarUnlisted {

    private CarUnlistedData data;

    public CarUnlistedData getData() {
        return data;
    }

    public void setData(CarUnlistedData data) {
        this.data = data;
    }

}
