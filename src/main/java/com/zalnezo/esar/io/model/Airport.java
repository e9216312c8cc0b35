/*
 * Holds one airport: its name and city in English and Arabic, its coordinates, a delivery fee and
 * a flag. Only the fee and the flag have setters, so code can adjust just those on an existing
 * object.
 */
package com.zalnezo.esar.io.model;

public class Airport {

    private int airportId;
    private String airportName;
    private String arabicAirportName;
    private String airportCity;
    private String arabicAirportCity;
    /**
     * Latitude and longitude are strings, so callers must parse them before using them as numbers.
     */
    private String airportLatitude;
    private String airportLongitude;
    /**
     * This is an Integer rather than an int, so an absent fee stays null instead of becoming 0.
     */
    private Integer deliveryFee;
    private boolean workOnAirport;

    public int getAirportId() {
        return airportId;
    }

    public String getAirportName() {
        return airportName;
    }

    public String getArabicAirportName() {
        return arabicAirportName;
    }

    public String getAirportCity() {
        return airportCity;
    }

    public String getArabicAirportCity() {
        return arabicAirportCity;
    }

    public String getAirportLatitude() {
        return airportLatitude;
    }

    public String getAirportLongitude() {
        return airportLongitude;
    }

    public Integer getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Integer deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public boolean isWorkOnAirport() {
        return workOnAirport;
    }

    public void setWorkOnAirport(boolean workOnAirport) {
        this.workOnAirport = workOnAirport;
    }
}
