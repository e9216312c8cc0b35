/*
 * Describes a pickup choice: a map location, three independent flags for airport, car location or
 * guest location, and car, airport and trip ids.
 */
package com.zalnezo.esar.io.model;

import com.google.android.gms.maps.model.LatLng;

@SuppressWarnings("all")
public class PickOn {

    private LatLng location;
    private Integer carId;
    /**
     * The three flags are set separately; nothing here keeps only one of them true or clears the
     * others.
     */
    private boolean airport;
    private boolean carLocation;
    private boolean guestLocation;
    /**
     * airportId and carId are Integer and stay null until set, while tripId is an int that reads
     * 0.
     */
    private Integer airportId;
    private int tripId;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public boolean isAirport() {
        return airport;
    }

    public void setAirport(boolean airport) {
        this.airport = airport;
    }

    public boolean isCarLocation() {
        return carLocation;
    }

    public void setCarLocation(boolean carLocation) {
        this.carLocation = carLocation;
    }

    public boolean isGuestLocation() {
        return guestLocation;
    }

    public void setGuestLocation(boolean guestLocation) {
        this.guestLocation = guestLocation;
    }

    public Integer getAirportId() {
        return airportId;
    }

    public void setAirportId(Integer airportId) {
        this.airportId = airportId;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }
}
