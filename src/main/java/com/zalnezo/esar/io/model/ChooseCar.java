/*
 * Holds the values that describe one car choice: its id, manufacturer in default and Arabic forms,
 * model, trim, production year, class, style, fuel, transmission in two forms, seats, doors,
 * highwayLKM and cityLKM. Every field apart from the id is a String, so numeric-looking values are
 * kept as text and must be parsed by any code that computes with them. Getters return the fields
 * as stored, null included.
 */
package com.zalnezo.esar.io.model;

public class ChooseCar {

    /**
     * carId is a long, while CarUnlistedData and EarningDetails keep their ids as int, so passing
     * this value to them needs a narrowing cast that wraps around above Integer.MAX_VALUE.
     */
    private long carId;
    /**
     * The manufacturer pair has no null fallback here, unlike CarManufacturer, whose getters
     * replace null with an empty string.
     */
    private String carManufacturer;
    private String carManufacturerArabic;
    private String carModel;
    private String carTrim;
    /**
     * The year is a String; comparing two years as strings orders them character by character,
     * which matches numeric order only while both have the same number of digits.
     */
    private String carProductionYear;
    private String carClass;
    private String carStyle;
    private String carFuel;
    /**
     * Transmission is held in two forms side by side, as in CarTransmission, but these are flat
     * fields of this class rather than a nested object.
     */
    private String carTransmission;
    private String carTransmissionArabic;
    /**
     * carSeats and carDoors are Strings here, whereas Details keeps model_seats and model_doors as
     * Integer, so moving values between the two needs parsing or formatting.
     */
    private String carSeats;
    private String carDoors;
    /**
     * highwayLKM and cityLKM are Strings, while Details stores model_lkm_hwy and model_lkm_city as
     * Integer.
     */
    private String highwayLKM;
    private String cityLKM;

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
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

    public String getCarTrim() {
        return carTrim;
    }

    public void setCarTrim(String carTrim) {
        this.carTrim = carTrim;
    }

    public String getCarProductionYear() {
        return carProductionYear;
    }

    public void setCarProductionYear(String carProductionYear) {
        this.carProductionYear = carProductionYear;
    }

    public String getCarClass() {
        return carClass;
    }

    public void setCarClass(String carClass) {
        this.carClass = carClass;
    }

    public String getCarStyle() {
        return carStyle;
    }

    public void setCarStyle(String carStyle) {
        this.carStyle = carStyle;
    }

    public String getCarFuel() {
        return carFuel;
    }

    public void setCarFuel(String carFuel) {
        this.carFuel = carFuel;
    }

    public String getCarTransmission() {
        return carTransmission;
    }

    public void setCarTransmission(String carTransmission) {
        this.carTransmission = carTransmission;
    }

    public String getCarTransmissionArabic() {
        return carTransmissionArabic;
    }

    public void setCarTransmissionArabic(String carTransmissionArabic) {
        this.carTransmissionArabic = carTransmissionArabic;
    }

    public String getCarSeats() {
        return carSeats;
    }

    public void setCarSeats(String carSeats) {
        this.carSeats = carSeats;
    }

    public String getCarDoors() {
        return carDoors;
    }

    public void setCarDoors(String carDoors) {
        this.carDoors = carDoors;
    }

    public String getHighwayLKM() {
        return highwayLKM;
    }

    public void setHighwayLKM(String highwayLKM) {
        this.highwayLKM = highwayLKM;
    }

    public String getCityLKM() {
        return cityLKM;
    }

    public void setCityLKM(String cityLKM) {
        this.cityLKM = cityLKM;
    }
}
