/*
 * Extends Car, so it carries every Car field, and adds a FeaturesOfCar held under data.
 */
package com.zalnezo.esar.io.model;

@SuppressWarnings("unused")
public class CarFeature extends Car {

    private FeaturesOfCar data;

    public FeaturesOfCar getData() {
        return data;
    }

    public void setData(FeaturesOfCar data) {
        this.data = data;
    }
}
