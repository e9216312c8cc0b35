/*
 * Wraps a single RegisterCar under data; getData returns null until setData is called.
 */
package com.zalnezo.esar.io.model;

public class CarRegistration {

    private RegisterCar data;

    public RegisterCar getData() {
        return data;
    }

    public void setData(RegisterCar data) {
        this.data = data;
    }

}
