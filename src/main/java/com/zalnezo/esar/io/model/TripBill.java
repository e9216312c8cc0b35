/*
 * Wraps the list of TripBilling entries that a trip's bill carries.
 */
package com.zalnezo.esar.io.model;

import java.util.ArrayList;
import java.util.List;

public class TripBill {

    /**
     * The list starts empty, and setData stores the given list reference itself.
     */
    private List<TripBilling> data = new ArrayList<TripBilling>();

    public void setData(List<TripBilling> data) {
        this.data = data;
    }

    public List<TripBilling> getData() {
        return data;
    }

}
