/*
 * Carries the details sent when a car is taken off listing: the car id, a status, a group of
 * reason fields, a start and end date and free-text feedback. Only carStatus is bound to a
 * differently named key, through Gson's @SerializedName; the other fields keep Gson's default of
 * using the field name as the key. Every field except carId is a String, and nothing here parses
 * or checks them.
 */
package com.zalnezo.esar.io.model;

import com.google.gson.annotations.SerializedName;

public class CarUnlistedData {

    /**
     * carId is a primitive int, so when no value is set it reads 0 rather than null.
     */
    private int carId;

    /**
     * Gson reads and writes this field under the key car_status; renaming the Java field leaves
     * the key unchanged, but editing the annotation changes it.
     */
    @SerializedName("car_status")
    private String carStatus;

    /**
     * The reason fields are Strings, not booleans, so whatever value marks a reason as chosen
     * arrives as text from the caller.
     */
    private String haveNoCar;
    private String safetyConcerns;
    private String notEarningEnough;
    private String tooMuchWork;
    private String negativeExperience;
    private String otherReason;
    /**
     * startDate and endDate are plain strings; no format is required and nothing checks that the
     * start comes before the end.
     */
    private String startDate;
    private String endDate;
    /**
     * feedback is free text stored as given, null included.
     */
    private String feedback;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public String getHaveNoCar() {
        return haveNoCar;
    }

    public void setHaveNoCar(String haveNoCar) {
        this.haveNoCar = haveNoCar;
    }

    public String getSafetyConcerns() {
        return safetyConcerns;
    }

    public void setSafetyConcerns(String safetyConcerns) {
        this.safetyConcerns = safetyConcerns;
    }

    public String getNotEarningEnough() {
        return notEarningEnough;
    }

    public void setNotEarningEnough(String notEarningEnough) {
        this.notEarningEnough = notEarningEnough;
    }

    public String getTooMuchWork() {
        return tooMuchWork;
    }

    public void setTooMuchWork(String tooMuchWork) {
        this.tooMuchWork = tooMuchWork;
    }

    public String getNegativeExperience() {
        return negativeExperience;
    }

    public void setNegativeExperience(String negativeExperience) {
        this.negativeExperience = negativeExperience;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

}
