/*
 * Wraps one InsuranceOfCar under data; getData returns null until setData runs.
 */
package com.zalnezo.esar.io.model;

@SuppressWarnings("unused")
public class CarInsurance {

    private InsuranceOfCar data;

    public InsuranceOfCar getData() {
        return data;
    }

    public void setData(InsuranceOfCar data) {
        this.data = data;
    }
}
