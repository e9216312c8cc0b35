/*
 * Holds a car's booking and delivery settings: which pickup places are enabled, the guest-location
 * fee, the distance limit, the free-delivery threshold and delivery notes. The three Integer
 * getters replace a missing value with 0. The delivery-details text is reachable through two
 * getter/setter pairs that share one field.
 */
package com.zalnezo.esar.io.model;

@SuppressWarnings("unused")
public class BookInsta {

    private int carId;
    private boolean onCarLocation;
    private boolean onAirport;
    private boolean onGuestLocation;
    /**
     * These three stay null until set, and their getters report null as 0, so an unset fee,
     * distance or threshold can't be told apart from an explicit 0.
     */
    private Integer deliveryFeeGuestLocation;
    private Integer maxDistance;
    private Integer minTripForFreeDelivery;
    private String guestLocationDeliveryDetails;
    /**
     * workOnGuestLocation and onGuestLocation are independent flags; neither setter changes the
     * other.
     */
    private boolean workOnGuestLocation;

    public boolean isWorkOnGuestLocation() {
        return workOnGuestLocation;
    }

    public void setWorkOnGuestLocation(boolean workOnGuestLocation) {
        this.workOnGuestLocation = workOnGuestLocation;
    }

    public String getGuestLocationDeliveryDetails() {
        return guestLocationDeliveryDetails;
    }

    public void setGuestLocationDeliveryDetails(String guestLocationDeliveryDetails) {
        this.guestLocationDeliveryDetails = guestLocationDeliveryDetails;
    }

    /**
     * A fresh BookInsta returns 0; after setDeliveryFeeGuestLocation(15) it returns 15, and after
     * setting null again it returns 0.
     */
    public Integer getDeliveryFeeGuestLocation() {
        if (deliveryFeeGuestLocation == null)
            return 0;
        return deliveryFeeGuestLocation;
    }

    public void setDeliveryFeeGuestLocation(Integer deliveryFeeGuestLocation) {
        this.deliveryFeeGuestLocation = deliveryFeeGuestLocation;
    }

    public Integer getMaxDistance() {
        if (maxDistance == null)
            return 0;
        return maxDistance;
    }

    public void setMaxDistance(Integer maxDistance) {
        this.maxDistance = maxDistance;
    }

    public Integer getMinTripForFreeDelivery() {
        if (minTripForFreeDelivery == null)
            return 0;
        return minTripForFreeDelivery;
    }

    public void setMinTripForFreeDelivery(Integer minTripForFreeDelivery) {
        this.minTripForFreeDelivery = minTripForFreeDelivery;
    }

    /**
     * Reads and writes the same guestLocationDeliveryDetails field as
     * getGuestLocationDeliveryDetails and its setter, so a value set through either pair is seen
     * by both.
     */
    public String getGustLocationDeliveryDetails() {
        return guestLocationDeliveryDetails;
    }

    public void setGustLocationDeliveryDetails(String guestLocationDeliveryDetails) {
        this.guestLocationDeliveryDetails = guestLocationDeliveryDetails;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public boolean isOnCarLocation() {
        return onCarLocation;
    }

    public void setOnCarLocation(boolean onCarLocation) {
        this.onCarLocation = onCarLocation;
    }

    public boolean isOnAirport() {
        return onAirport;
    }

    public void setOnAirport(boolean onAirport) {
        this.onAirport = onAirport;
    }

    public boolean isOnGuestLocation() {
        return onGuestLocation;
    }

    public void setOnGuestLocation(boolean onGuestLocation) {
        this.onGuestLocation = onGuestLocation;
    }
}
