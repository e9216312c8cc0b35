/*
 * Read-only registration details of a car: the plate, country, state, city and car city, the issue
 * and expiry dates, and paths to a full and a small registration image.
 */
package com.zalnezo.esar.io.model;

public class RegisterCar {

    private String licencePlate;
    private String country;
    private String state;
    private String city;
    private String carCity;
    /**
     * The dates are kept as unparsed strings, and no format is checked here.
     */
    private String expirationDate;
    private String dateOfIssue;
    private String carRegistrationImage;
    private String smallCarRegistrationImage;

    public String getLicencePlate() {
        return licencePlate;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getCarCity() {
        return carCity;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public String getCarRegistrationImage() {
        return carRegistrationImage;
    }

    public String getSmallCarRegistrationImage() {
        return smallCarRegistrationImage;
    }
}
