/*
 * Holds one user's profile as plain fields: names, address, an identity document with its own
 * issue and expiration dates, birth details, work, school, language, about-me text, location ids,
 * profile photos, and a driver licence with its number, dates, issuer and images. Every value
 * except userId is a String that is stored and returned unchanged, so dates are never parsed or
 * compared here. Getters and setters do no checks and apply no defaults.
 */
package com.zalnezo.esar.io.model;

public class ProfileData {


    /**
     * Primitive int, so a profile whose id was never set reports 0.
     */
    private int userId;
    private String firstNameID;
    private String lastNameID;
    private String middleNameID;
    private String userAddress;
    /**
     * Because the field name starts with two capitals, the accessors are getIDNumber and
     * setIDNumber, and JavaBeans introspection keeps the property name as IDNumber.
     */
    private String IDNumber;
    /**
     * cityID, countryID and stateID are Strings, not numbers, so leading zeros or non-numeric
     * values pass through exactly as set.
     */
    private String cityID;
    /**
     * lastChange and creationDate are Strings, so comparing them gives text order, not time order.
     */
    private String lastChange;
    /**
     * cityOfBirth is a String kept apart from the cityID field.
     */
    private String cityOfBirth;
    /**
     * dateOfIssue and expirationDate are separate from the driverLicence dates further down; each
     * pair is set on its own.
     */
    private String dateOfIssue;
    private String expirationDate;
    /**
     * dateOfBirth is a String; no age is computed from it here.
     */
    private String dateOfBirth;
    private String userWorks;
    private String userSchool;
    private String userLanguage;
    /**
     * Free text with no length limit applied here.
     */
    private String aboutMe;
    /**
     * Each image has a full variant and a Small variant, held as unrelated strings; setting one
     * leaves the other as it was.
     */
    private String imageIdPath;
    private String imageIdPathSmall;
    private String countryID;
    private String stateID;
    /**
     * The profile photo paths follow the same large and small split as the other images.
     */
    private String largeProfilePhotoPath;
    private String smallProfilePhotoPath;
    private String creationDate;
    /**
     * The driver licence fields form their own group; none of them is checked against the other
     * licence fields or the dates above.
     */
    private String driverLicenceNumber;
    private String driverLicenceDateOfIssue;
    private String driverLicenceExpirationDate;
    private String issuedBy;
    private String driverLicenceImage;
    private String driverLicenceImageSmall;


    /**
     * Accessors are not in field order; the licence getters and setters come first.
     */
    public String getDriverLicenceExpirationDate() {
        return driverLicenceExpirationDate;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public void setIssuedBy(String issuedBy) {
        this.issuedBy = issuedBy;
    }

    public void setDriverLicenceExpirationDate(String driverLicenceExpirationDate) {
        this.driverLicenceExpirationDate = driverLicenceExpirationDate;
    }

    public String getDriverLicenceDateOfIssue() {
        return driverLicenceDateOfIssue;
    }

    public void setDriverLicenceDateOfIssue(String driverLicenceDateOfIssue) {
        this.driverLicenceDateOfIssue = driverLicenceDateOfIssue;
    }

    public String getDriverLicenceNumber() {
        return driverLicenceNumber;
    }

    public void setDriverLicenceNumber(String driverLicenceNumber) {
        this.driverLicenceNumber = driverLicenceNumber;
    }

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getStateID() {
        return stateID;
    }

    public void setStateID(String stateID) {
        this.stateID = stateID;
    }

    public String getImageIdPathSmall() {
        return imageIdPathSmall;
    }

    public void setImageIdPathSmall(String imageIdPathSmall) {
        this.imageIdPathSmall = imageIdPathSmall;
    }

    public String getDriverLicenceImage() {
        return driverLicenceImage;
    }

    public void setDriverLicenceImage(String driverLicenceImage) {
        this.driverLicenceImage = driverLicenceImage;
    }

    public String getDriverLicenceImageSmall() {
        return driverLicenceImageSmall;
    }

    public void setDriverLicenceImageSmall(String driverLicenceImageSmall) {
        this.driverLicenceImageSmall = driverLicenceImageSmall;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirstNameID() {
        return firstNameID;
    }

    public void setFirstNameID(String firstNameID) {
        this.firstNameID = firstNameID;
    }

    public String getLastNameID() {
        return lastNameID;
    }

    public void setLastNameID(String lastNameID) {
        this.lastNameID = lastNameID;
    }

    public String getMiddleNameID() {
        return middleNameID;
    }

    public void setMiddleNameID(String middleNameID) {
        this.middleNameID = middleNameID;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getUserWorks() {
        return userWorks;
    }

    public void setUserWorks(String userWorks) {
        this.userWorks = userWorks;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserSchool() {
        return userSchool;
    }

    public void setUserSchool(String userSchool) {
        this.userSchool = userSchool;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getImageIdPath() {
        return imageIdPath;
    }

    public void setImageIdPath(String imageIdPath) {
        this.imageIdPath = imageIdPath;
    }


    public String getLargeProfilePhotoPath() {
        return largeProfilePhotoPath;
    }

    public void setLargeProfilePhotoPath(String largeProfilePhotoPath) {
        this.largeProfilePhotoPath = largeProfilePhotoPath;
    }

    public String getSmallProfilePhotoPath() {
        return smallProfilePhotoPath;
    }

    public void setSmallProfilePhotoPath(String smallProfilePhotoPath) {
        this.smallProfilePhotoPath = smallProfilePhotoPath;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastChange() {
        return lastChange;
    }

    public void setLastChange(String lastChange) {
        this.lastChange = lastChange;
    }

    public String getCityOfBirth() {
        return cityOfBirth;
    }

    public void setCityOfBirth(String cityOfBirth) {
        this.cityOfBirth = cityOfBirth;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
