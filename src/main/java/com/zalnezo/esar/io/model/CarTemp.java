/*
 * Holds the display values for one car: name, price, two coordinates and trip count as strings,
 * plus an int rating and an int image. Every field is filled by the constructor and can be
 * replaced through its setter, and no value is parsed, converted or checked.
 */
package com.zalnezo.esar.io.model;

public class CarTemp {

    private String carName;
    private String carPrice;
    private String carLognitude;
    private String carLatitude;
    private String carTrips;
    /**
     * carRate is an int, so a rating can only hold whole numbers.
     */
    private int carRate;
    /**
     * image is a bare int; what it refers to is up to the code that reads it.
     */
    private int image;

    /**
     * carLognitude comes before carLatitude in the argument list, so passing them the other way
     * round swaps the coordinates without any error.
     */
    public CarTemp(String carName, String carPrice, String carLognitude, String carLatitude, String carTrips,
                   int carRate, int image) {
        this.carName = carName;
        this.carPrice = carPrice;
        this.carLognitude = carLognitude;
        this.carLatitude = carLatitude;
        this.carTrips = carTrips;
        this.carRate = carRate;
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getCarLognitude() {
        return carLognitude;
    }

    public void setCarLognitude(String carLognitude) {
        this.carLognitude = carLognitude;
    }

    public String getCarLatitude() {
        return carLatitude;
    }

    public void setCarLatitude(String carLatitude) {
        this.carLatitude = carLatitude;
    }

    public String getCarTrips() {
        return carTrips;
    }

    public void setCarTrips(String carTrips) {
        this.carTrips = carTrips;
    }

    public int getCarRate() {
        return carRate;
    }

    public void setCarRate(int carRate) {
        this.carRate = carRate;
    }
}
