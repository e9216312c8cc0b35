/*
 * Holds one request or activity entry as a plain mutable bean. It covers the trip's start and end,
 * the chat, the activity notification, the owner and renter profiles, the car's names and images,
 * and timestamps. It has no annotations, so a reflection-based mapper such as Gson with default
 * naming would use the field names as JSON keys. Each accessor reads or replaces one field, and
 * nothing is validated, parsed or derived.
 */
package com.zalnezo.esar.io.model;

public class Requests {

    /**
     * Trip start and end, like createdAt and updatedAt, are kept as raw strings. No date parsing
     * or format check happens here, so callers that parse them must handle malformed or null text.
     */
    private String startTrip;
    private String endTrip;
    /**
     * chatId is a primitive int, so an unset value reads as 0 rather than null. This field alone
     * cannot tell a missing chat from an id of 0.
     */
    private int chatId;
    /**
     * The boxed Integer ids and codes stay null until set, unlike chatId. Unboxing one into an int
     * without a null check throws NullPointerException.
     */
    private Integer activityNotificationId;
    private Integer activityRequestType;
    /**
     * activityStatus is a primitive boolean, so an unset status reads as false.
     */
    private boolean activityStatus;
    /**
     * Owner and renter each carry an id, a first name, a last name and a large and a small image
     * string. They are stored exactly as given, with no fallback when a value is null.
     */
    private Integer ownerId;
    private String ownerFirstName;
    private String ownerLastName;
    private String ownerImageLarge;
    private String ownerImageSmall;
    private Integer renterId;
    private String renterUserFirstName;
    private String renterUserLastName;
    private String renterUserImageLarge;
    private String renterUserImageSmall;
    private Integer carId;
    /**
     * Manufacturer and model each come in a default and an Arabic variant. Choosing between the
     * two variants is left to the caller.
     */
    private String carManufacturer;
    private String carManufacturerArabic;
    private String carModel;
    private String carModelArabic;
    private String carImageLarge;
    private String carImageSmall;
    private Integer tripId;
    private String createdAt;
    private String updatedAt;

    public String getStartTrip() {
        return startTrip;
    }

    public void setStartTrip(String startTrip) {
        this.startTrip = startTrip;
    }

    public String getEndTrip() {
        return endTrip;
    }

    public void setEndTrip(String endTrip) {
        this.endTrip = endTrip;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public Integer getActivityNotificationId() {
        return activityNotificationId;
    }

    public void setActivityNotificationId(Integer activityNotificationId) {
        this.activityNotificationId = activityNotificationId;
    }

    public Integer getActivityRequestType() {
        return activityRequestType;
    }

    public void setActivityRequestType(Integer activityRequestType) {
        this.activityRequestType = activityRequestType;
    }

    public boolean isActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(boolean activityStatus) {
        this.activityStatus = activityStatus;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerFirstName() {
        return ownerFirstName;
    }

    public void setOwnerFirstName(String ownerFirstName) {
        this.ownerFirstName = ownerFirstName;
    }

    public String getOwnerLastName() {
        return ownerLastName;
    }

    public void setOwnerLastName(String ownerLastName) {
        this.ownerLastName = ownerLastName;
    }

    public String getOwnerImageLarge() {
        return ownerImageLarge;
    }

    public void setOwnerImageLarge(String ownerImageLarge) {
        this.ownerImageLarge = ownerImageLarge;
    }

    public String getOwnerImageSmall() {
        return ownerImageSmall;
    }

    public void setOwnerImageSmall(String ownerImageSmall) {
        this.ownerImageSmall = ownerImageSmall;
    }

    public Integer getRenterId() {
        return renterId;
    }

    public void setRenterId(Integer renterId) {
        this.renterId = renterId;
    }

    public String getRenterUserFirstName() {
        return renterUserFirstName;
    }

    public void setRenterUserFirstName(String renterUserFirstName) {
        this.renterUserFirstName = renterUserFirstName;
    }

    public String getRenterUserLastName() {
        return renterUserLastName;
    }

    public void setRenterUserLastName(String renterUserLastName) {
        this.renterUserLastName = renterUserLastName;
    }

    public String getRenterUserImageLarge() {
        return renterUserImageLarge;
    }

    public void setRenterUserImageLarge(String renterUserImageLarge) {
        this.renterUserImageLarge = renterUserImageLarge;
    }

    public String getRenterUserImageSmall() {
        return renterUserImageSmall;
    }

    public void setRenterUserImageSmall(String renterUserImageSmall) {
        this.renterUserImageSmall = renterUserImageSmall;
    }

    /**
     * getCarId returns a boxed Integer that stays null until set. setCarId takes a primitive int,
     * so passing it a null Integer throws NullPointerException during unboxing, and the setter can
     * never put null back.
     */
    public Integer getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarManufacturer() {
        return carManufacturer;
    }

    public void setCarManufacturer(String carManufacturer) {
        this.carManufacturer = carManufacturer;
    }

    public String getCarManufacturerArabic() {
        return carManufacturerArabic;
    }

    public void setCarManufacturerArabic(String carManufacturerArabic) {
        this.carManufacturerArabic = carManufacturerArabic;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarModelArabic() {
        return carModelArabic;
    }

    public void setCarModelArabic(String carModelArabic) {
        this.carModelArabic = carModelArabic;
    }

    public String getCarImageLarge() {
        return carImageLarge;
    }

    public void setCarImageLarge(String carImageLarge) {
        this.carImageLarge = carImageLarge;
    }

    public String getCarImageSmall() {
        return carImageSmall;
    }

    public void setCarImageSmall(String carImageSmall) {
        this.carImageSmall = carImageSmall;
    }

    /**
     * tripId is boxed like the other ids, so it stays null when the entry has no trip attached.
     */
    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    /**
     * createdAt and updatedAt are returned as stored, with no ordering between them enforced.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
