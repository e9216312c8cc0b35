/*
 * Carries one activity notification as plain fields: who acted, the related user, the car with its
 * make, model, Arabic variants and year, plus trip, owner and chat ids and timestamps. Getters and
 * setters pass values straight through, with no defaults or checks. Ids use Integer, so an id that
 * was never set stays null, while the status flag is a primitive boolean that reads false when
 * unset.
 */
package com.zalnezo.esar.io.model;

@SuppressWarnings("all")
public class Notification {

    /**
     * Integer rather than int: unboxing a null id into an int throws NullPointerException.
     * Comparing two Integer ids with == compares references, so equals is needed for value
     * comparison.
     */
    private Integer activityNotificationId;
    /**
     * An Integer code whose values are not defined in this class.
     */
    private Integer activityNotificationType;
    private Integer userId;
    /**
     * First and last names are separate fields; nothing here joins them into one display name.
     */
    private String userFirstName;
    private String userLastName;
    /**
     * Large and small images are independent strings; setting one does not fill in the other.
     */
    private String userImageLarge;
    private String userImageSmall;
    /**
     * The relatedUser fields mirror the user fields for a second person on the same notification.
     */
    private Integer relatedUserId;
    private String relatedUserFirstName;
    private String relatedUserLastName;
    private String relatedUserImageLarge;
    private String relatedUserImageSmall;
    private Integer carId;
    private String carManufacturer;
    /**
     * Each Arabic field is a separate value from its counterpart; nothing here falls back to
     * carManufacturer or carModel when it is null.
     */
    private String carManufacturerArabic;
    private String carModel;
    private String carModelArabic;
    /**
     * Kept as a String, unlike the Integer ids.
     */
    private String productionYear;
    private String carImageLarge;
    private String carImageSmall;
    private Integer tripId;
    /**
     * ownerId is separate from userId and relatedUserId; nothing here ties them together.
     */
    private Integer ownerId;
    /**
     * Primitive boolean: a status that was never set reads false, so false cannot be told apart
     * from a missing value.
     */
    private boolean activityNotificationStatus;
    /**
     * Timestamps are Strings stored as given; no parsing or time zone handling happens here.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * Null when no chat id has been set on the notification.
     */
    private Integer chatId;


    public String getProductionYear() {
        return productionYear;
    }

    public void setProductionYear(String productionYear) {
        this.productionYear = productionYear;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getChatId() {
        return chatId;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public Integer getActivityNotificationId() {
        return activityNotificationId;
    }

    public void setActivityNotificationId(Integer activityNotificationId) {
        this.activityNotificationId = activityNotificationId;
    }

    public Integer getActivityNotificationType() {
        return activityNotificationType;
    }

    public void setActivityNotificationType(Integer activityNotificationType) {
        this.activityNotificationType = activityNotificationType;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean.
     */
    public boolean isActivityNotificationStatus() {
        return activityNotificationStatus;
    }

    public void setActivityNotificationStatus(boolean activityNotificationStatus) {
        this.activityNotificationStatus = activityNotificationStatus;
    }


    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserImageLarge() {
        return userImageLarge;
    }

    public void setUserImageLarge(String userImageLarge) {
        this.userImageLarge = userImageLarge;
    }

    public String getUserImageSmall() {
        return userImageSmall;
    }

    public void setUserImageSmall(String userImageSmall) {
        this.userImageSmall = userImageSmall;
    }

    public Integer getRelatedUserId() {
        return relatedUserId;
    }

    public void setRelatedUserId(Integer relatedUserId) {
        this.relatedUserId = relatedUserId;
    }

    public String getRelatedUserFirstName() {
        return relatedUserFirstName;
    }

    public void setRelatedUserFirstName(String relatedUserFirstName) {
        this.relatedUserFirstName = relatedUserFirstName;
    }

    public String getRelatedUserLastName() {
        return relatedUserLastName;
    }

    public void setRelatedUserLastName(String relatedUserLastName) {
        this.relatedUserLastName = relatedUserLastName;
    }

    public String getRelatedUserImageLarge() {
        return relatedUserImageLarge;
    }

    public void setRelatedUserImageLarge(String relatedUserImageLarge) {
        this.relatedUserImageLarge = relatedUserImageLarge;
    }

    public String getRelatedUserImageSmall() {
        return relatedUserImageSmall;
    }

    public void setRelatedUserImageSmall(String relatedUserImageSmall) {
        this.relatedUserImageSmall = relatedUserImageSmall;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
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

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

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
