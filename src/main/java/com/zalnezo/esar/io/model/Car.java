/*
 * Describes one listed car as a mutable record: owner and location, make and model details,
 * verification flags, trip limits, pricing, rating and listing state. It also holds nested
 * sections for features, insurance, extra features, registration, images, custom price, FAQ,
 * restrictions, airport, unlisting, instant booking and unavailability. Each accessor reads or
 * writes one field, with no validation or cross-field updates. Four getters (getCountStars,
 * getCountTrips, getPriceForFirstDay, getDeposit) turn a null number into 0; every other getter
 * returns the stored value, null included. priceForFirstDay has two setters, one taking Integer
 * and one taking int, and both write the same field.
 */
package com.zalnezo.esar.io.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Car {

    /**
     * carId and userId are primitives, so they read as 0 until set.
     */
    private int carId;
    private int userId;
    /**
     * Coordinates are kept as strings; nothing here parses them, so numeric use needs conversion
     * by the caller.
     */
    private String longitude;
    private String latitude;
    private String cityCar;
    /**
     * The SerializedName values match the field names, so Gson keeps using keyHandOff and
     * parkingDetails as the JSON keys even if these fields are renamed.
     */
    @SerializedName("keyHandOff")
    private String keyHandOff;
    @SerializedName("parkingDetails")
    private String parkingDetails;
    private String guestLocationNotice;
    private String carManufacturer;
    /**
     * Kept separately from carManufacturer; setting one leaves the other as it was.
     */
    private String carManufacturerArabic;
    private String carModel;
    private String carClass;
    private String typeOfCar;
    private String carTrim;
    private String carStyle;
    private String carTransmission;
    /**
     * valueOfCar, the two odometer readings, yearOfProduction and the shortest and longest trip
     * are also strings, stored and returned without any check.
     */
    private String valueOfCar;
    /**
     * These verification flags are plain stored booleans; they are not set from carRegistration or
     * carInsurance and can disagree with them.
     */
    private boolean carIsBrended;
    private boolean registrationCardVerified;
    private boolean insuranceVerified;
    private String yearOfProduction;
    private String realOdometer;
    private String carOdometer;
    private String userNotice;
    private String carLocationNotice;
    private String shortestTrip;
    private String longestTrip;
    /**
     * carInPhase is an int and carStatus a separate string; neither is derived from the other or
     * from isCarActive.
     */
    private int carInPhase;
    private String carStatus;
    /**
     * Like isFavorite, this field gets accessors without the is prefix (isCarActive /
     * setCarActive), so bean-style tools name the property carActive while field-based mapping
     * sees isCarActive.
     */
    private boolean isCarActive;
    private String airportNotice;
    /**
     * deposit, priceForFirstDay and countTrips are boxed Integers whose getters turn null into 0.
     * tripIdForSlider is boxed too, but its getter passes null through.
     */
    private Integer deposit;
    /**
     * weekendTrip and longTermTrip are independent flags with no link to shortestTrip or
     * longestTrip.
     */
    private boolean weekendTrip;
    private boolean longTermTrip;
    private Integer priceForFirstDay;
    private Integer tripIdForSlider;
    private boolean paidAdvertising;
    /**
     * Boxed so an unrated car can hold null; getCountStars returns 0 in that case.
     */
    private Double countStars;
    private Integer countTrips;
    private boolean isFavorite;
    private String advNotice;

    /**
     * Each nested section below stays null until its setter runs, and its getter passes null
     * through, so callers must check before reading into it.
     */
    private CarFeature carFeature;

    private CarInsurance carInsurance;

    private AdditionalFeature additionalFeature;

    private CarRegistration carRegistration;

    private CarImage carImage;

    /**
     * Held apart from priceForFirstDay; neither setter changes the other.
     */
    private CustomPrice customPrice;

    private CarFaq carFaq;

    private CarRestriction carRestriction;

    private CarAirport carAirport;

    private CarUnlisted carUnlisted;

    private BookInstantly bookInstantly;

    private CarUnavailable carUnavailable;

    /**
     * Raw string, null when never set; nothing in this class reads it to change isCarActive or
     * carStatus.
     */
    private String deletedAt;

    /**
     * Unboxes to double, and a null countStars gives 0 widened to 0.0. A fresh Car returns 0.0;
     * after setCountStars(4.8) it returns 4.8.
     */
    public double getCountStars() {
        if (countStars == null)
            return 0;
        return countStars;
    }

    public void setCountStars(Double countStars) {
        this.countStars = countStars;
    }

    public Integer getCountTrips() {
        if (countTrips == null)
            return 0;
        return countTrips;
    }

    public void setCountTrips(Integer countTrips) {
        this.countTrips = countTrips;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getCarManufacturerArabic() {
        return carManufacturerArabic;
    }

    public void setCarManufacturerArabic(String carManufacturerArabic) {
        this.carManufacturerArabic = carManufacturerArabic;
    }

    public String getCarClass() {
        return carClass;
    }

    public void setCarClass(String carClass) {
        this.carClass = carClass;
    }

    public String getCarLocationNotice() {
        return carLocationNotice;
    }

    public void setCarLocationNotice(String carLocationNotice) {
        this.carLocationNotice = carLocationNotice;
    }

    public String getAirportNotice() {
        return airportNotice;
    }

    public void setAirportNotice(String airportNotice) {
        this.airportNotice = airportNotice;
    }

    public String getGuestLocationNotice() {
        return guestLocationNotice;
    }

    public void setGuestLocationNotice(String guestLocationNotice) {
        this.guestLocationNotice = guestLocationNotice;
    }

    public boolean isWeekendTrip() {
        return weekendTrip;
    }

    public void setWeekendTrip(boolean weekendTrip) {
        this.weekendTrip = weekendTrip;
    }

    public boolean isLongTermTrip() {
        return longTermTrip;
    }

    public void setLongTermTrip(boolean longTermTrip) {
        this.longTermTrip = longTermTrip;
    }

    /**
     * This Integer overload can store null, which getPriceForFirstDay then reports as 0; the int
     * overload further down always stores a number.
     */
    public void setPriceForFirstDay(Integer priceForFirstDay) {
        this.priceForFirstDay = priceForFirstDay;
    }

    public Integer getTripIdForSlider() {
        return tripIdForSlider;
    }

    public void setTripIdForSlider(Integer tripIdForSlider) {
        this.tripIdForSlider = tripIdForSlider;
    }

    public boolean isPaidAdvertising() {
        return paidAdvertising;
    }

    public void setPaidAdvertising(boolean paidAdvertising) {
        this.paidAdvertising = paidAdvertising;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public CarUnavailable getCarUnavailable() {
        return carUnavailable;
    }

    public void setCarUnavailable(CarUnavailable carUnavailable) {
        this.carUnavailable = carUnavailable;
    }

    /**
     * Returns a primitive int, unboxing priceForFirstDay only after the null check; unset gives 0,
     * and setPriceForFirstDay(120) gives 120.
     */
    public int getPriceForFirstDay() {
        if (priceForFirstDay == null)
            return 0;
        return priceForFirstDay;
    }

    /**
     * With both overloads present, a call with an int value picks this one and a call with an
     * Integer variable picks the Integer one; both write the same field.
     */
    public void setPriceForFirstDay(int priceForFirstDay) {
        this.priceForFirstDay = priceForFirstDay;
    }

    /**
     * Returns 0 for a missing deposit, so the Integer result is never null.
     */
    public Integer getDeposit() {
        if (deposit == null)
            return 0;
        return deposit;
    }

    public void setDeposit(Integer deposit) {
        this.deposit = deposit;
    }

    public String getKeyHandOff() {
        return keyHandOff;
    }

    public void setKeyHandOff(String keyHandOff) {
        this.keyHandOff = keyHandOff;
    }

    public String getParkingDetails() {
        return parkingDetails;
    }

    public void setParkingDetails(String parkingDetails) {
        this.parkingDetails = parkingDetails;
    }

    public CarAirport getCarAirport() {
        return carAirport;
    }

    public void setCarAirport(CarAirport carAirport) {
        this.carAirport = carAirport;
    }

    public String getValueOfCar() {
        return valueOfCar;
    }

    public void setValueOfCar(String valueOfCar) {
        this.valueOfCar = valueOfCar;
    }

    public String getRealOdometer() {
        return realOdometer;
    }

    public void setRealOdometer(String realOdometer) {
        this.realOdometer = realOdometer;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCityCar() {
        return cityCar;
    }

    public void setCityCar(String cityCar) {
        this.cityCar = cityCar;
    }

    public String getCarManufacturer() {
        return carManufacturer;
    }

    public void setCarManufacturer(String carManufacturer) {
        this.carManufacturer = carManufacturer;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getYearOfProduction() {
        return yearOfProduction;
    }

    public void setYearOfProduction(String yearOfProduction) {
        this.yearOfProduction = yearOfProduction;
    }

    public String getTypeOfCar() {
        return typeOfCar;
    }

    public void setTypeOfCar(String typeOfCar) {
        this.typeOfCar = typeOfCar;
    }

    public String getCarTrim() {
        return carTrim;
    }

    public void setCarTrim(String carTrim) {
        this.carTrim = carTrim;
    }

    public String getCarStyle() {
        return carStyle;
    }

    public void setCarStyle(String carStyle) {
        this.carStyle = carStyle;
    }

    public String getCarTransmission() {
        return carTransmission;
    }

    public void setCarTransmission(String carTransmission) {
        this.carTransmission = carTransmission;
    }

    public boolean isCarIsBrended() {
        return carIsBrended;
    }

    public void setCarIsBrended(boolean carIsBrended) {
        this.carIsBrended = carIsBrended;
    }

    public boolean isRegistrationCardVerified() {
        return registrationCardVerified;
    }

    public void setRegistrationCardVerified(boolean registrationCardVerified) {
        this.registrationCardVerified = registrationCardVerified;
    }

    public boolean isInsuranceVerified() {
        return insuranceVerified;
    }

    public void setInsuranceVerified(boolean insuranceVerified) {
        this.insuranceVerified = insuranceVerified;
    }

    public String getCarOdometer() {
        return carOdometer;
    }

    public void setCarOdometer(String carOdometer) {
        this.carOdometer = carOdometer;
    }

    public String getUserNotice() {
        return userNotice;
    }

    public void setUserNotice(String userNotice) {
        this.userNotice = userNotice;
    }

    public String getShortestTrip() {
        return shortestTrip;
    }

    public void setShortestTrip(String shortestTrip) {
        this.shortestTrip = shortestTrip;
    }

    public String getLongestTrip() {
        return longestTrip;
    }

    public void setLongestTrip(String longestTrip) {
        this.longestTrip = longestTrip;
    }

    public int getCarInPhase() {
        return carInPhase;
    }

    public void setCarInPhase(int carInPhase) {
        this.carInPhase = carInPhase;
    }

    public boolean isCarActive() {
        return isCarActive;
    }

    public void setCarActive(boolean carActive) {
        isCarActive = carActive;
    }

    public CarFeature getCarFeature() {
        return carFeature;
    }

    public void setCarFeature(CarFeature carFeature) {
        this.carFeature = carFeature;
    }

    public CarImage getCarImage() {
        return carImage;
    }

    public void setCarImage(CarImage carImage) {
        this.carImage = carImage;
    }

    public CustomPrice getCustomPrice() {
        return customPrice;
    }

    public void setCustomPrice(CustomPrice customPrice) {
        this.customPrice = customPrice;
    }

    public AdditionalFeature getAdditionalFeature() {
        return additionalFeature;
    }

    public void setAdditionalFeature(AdditionalFeature additionalFeature) {
        this.additionalFeature = additionalFeature;
    }

    public CarFaq getCarFaq() {
        return carFaq;
    }

    public void setCarFaq(CarFaq carFaq) {
        this.carFaq = carFaq;
    }

    public CarRestriction getCarRestriction() {
        return carRestriction;
    }

    public void setCarRestriction(CarRestriction carRestriction) {
        this.carRestriction = carRestriction;
    }

    public CarUnlisted getCarUnlisted() {
        return carUnlisted;
    }

    public void setCarUnlisted(CarUnlisted carUnlisted) {
        this.carUnlisted = carUnlisted;
    }

    public BookInstantly getBookInstantly() {
        return bookInstantly;
    }

    public void setBookInstantly(BookInstantly bookInstantly) {
        this.bookInstantly = bookInstantly;
    }

    public CarRegistration getCarRegistration() {
        return carRegistration;
    }

    public void setCarRegistration(CarRegistration carRegistration) {
        this.carRegistration = carRegistration;
    }

    public CarInsurance getCarInsurance() {
        return carInsurance;
    }

    public void setCarInsurance(CarInsurance carInsurance) {
        this.carInsurance = carInsurance;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public String getAdvNotice() {
        return advNotice;
    }

    public void setAdvNotice(String advNotice) {
        this.advNotice = advNotice;
    }
}
