/*
 * Wraps a list of Airport records under the field data.
 */
package com.zalnezo.esar.io.model;

import java.util.List;

public class CarAirport {

    private List<Airport> data;

    public List<Airport> getData() {
        return data;
    }
}
