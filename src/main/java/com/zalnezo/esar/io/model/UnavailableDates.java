/*
 * A span when a car is unavailable, with its start and end as strings; tripId is an Integer, so it
 * may be null.
 */
package com.zalnezo.esar.io.model;

public class UnavailableDates {

    private int id;
    private String carUnavailableFrom;
    private String carUnavailableTo;
    private Integer tripId;

    public int getId() {
        return id;
    }

    public String getCarUnavailableFrom() {
        return carUnavailableFrom;
    }

    public String getCarUnavailableTo() {
        return carUnavailableTo;
    }

    public Integer getTripId() {
        return tripId;
    }
}
