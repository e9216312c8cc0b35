/*
 * Holds one car's insurance record as plain fields with getters and setters and no checks between
 * them. Every date is kept as a String exactly as set, so issue and expiration dates are never
 * parsed or put in order here. Only getDetectableAmount changes what it returns, by putting a
 * default in place of null.
 */
package com.zalnezo.esar.io.model;

public class InsuranceOfCar {

    private int id;
    private String expirationDate;
    private String dateOfIssue;
    private String creationDate;
    /**
     * carId is a primitive int, so a record where it was never set reports 0 rather than null.
     */
    private int carId;
    private String policyNumber;
    /**
     * Stored as a String; the getter below never returns null for it, even though the field itself
     * may be null.
     */
    private String detectableAmount;
    private String imagePolicyCard;
    private String smallImagePolicyCard;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getDetectableAmount() {
        // A null amount is reported as the string "0", so callers can parse it without a null
        // check; an empty string is passed through as it is.
        return detectableAmount == null ? "0" : detectableAmount;
    }

    public void setDetectableAmount(String detectableAmount) {
        this.detectableAmount = detectableAmount;
    }

    public String getImagePolicyCard() {
        return imagePolicyCard;
    }

    public void setImagePolicyCard(String imagePolicyCard) {
        this.imagePolicyCard = imagePolicyCard;
    }

    public String getSmallImagePolicyCard() {
        return smallImagePolicyCard;
    }

    public void setSmallImagePolicyCard(String smallImagePolicyCard) {
        this.smallImagePolicyCard = smallImagePolicyCard;
    }
}
