/*
 * Wraps a single Restriction under data; getData returns null until setData is called.
 */
package com.zalnezo.esar.io.model;

public class CarRestriction {

    private Restriction data;

    public Restriction getData() {
        return data;
    }

    public void setData(Restriction data) {
        this.data = data;
    }

}
