/*
 * An immutable set of values about a car: its id, a checkout flag, a date range kept as strings,
 * an address and coordinates.
 */
package com.zalnezo.esar.io.model;

public class OtherCarInfo {

    private int carId;
    private boolean goToCheckout;
    private String startDate;
    private String endDate;
    private String address;
    /**
     * The coordinates are doubles here, unlike the string coordinates of Airport.
     */
    private double latitude;
    private double longitude;

    /**
     * This is the only constructor, and every field is set here; since none can change later,
     * different values need a new object.
     */
    public OtherCarInfo(int carId, boolean goToCheckout, String startDate, String endDate, String address, double latitude, double longitude) {
        this.carId = carId;
        this.goToCheckout = goToCheckout;
        this.startDate = startDate;
        this.endDate = endDate;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getCarId() {
        return carId;
    }

    public boolean isGoToCheckout() {
        return goToCheckout;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
