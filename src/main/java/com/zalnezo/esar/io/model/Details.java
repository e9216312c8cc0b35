/*
 * Holds the listing details of one car: two lists, one of additional features and one of FAQ
 * entries, text fields such as title, description, colour, fuel, gas grade and guidelines, four
 * Integer model figures and a set of boolean feature flags. Field and accessor names keep
 * snake_case and no field carries @SerializedName, so under Gson's default naming each field name
 * is also its key. Getters return values as stored.
 */
package com.zalnezo.esar.io.model;

import java.util.List;

public class Details {

    /**
     * Both lists start as null rather than empty, unlike the list in FavoriteCar, so iterate them
     * only after a null check.
     */
    private List<FeaturesForApi> additional_feature;
    private List<FaqForApi> faq;

    private String car_title;
    private String car_description;
    private String color;
    /**
     * model_seats, model_doors and both lkm fields are boxed Integer, so a missing value is null
     * rather than 0, and unboxing it into an int throws NullPointerException.
     */
    private Integer model_seats;
    private Integer model_doors;
    private Integer model_lkm_city;
    private Integer model_lkm_hwy;
    /**
     * model_engine_fuel and gas_grade are free text; nothing here limits them to a fixed set of
     * values.
     */
    private String model_engine_fuel;
    private String gas_grade;
    /**
     * The feature flags are primitive booleans, so a value that was never set reads as false,
     * exactly like an explicit false, and the two cases cannot be told apart.
     */
    private boolean hybrid;
    private boolean bike_rack;
    private boolean all_drive;
    private boolean child_seat;
    private boolean gps;
    private boolean ski_rack;
    private boolean bluetooth;
    private boolean usb;
    private boolean ventilated_seat;
    private boolean audio_input;
    private boolean convertible;
    private boolean toll_pass;
    private boolean sunroof;
    /**
     * car_guidelines sits among the flags but is a String, null until set like the other text
     * fields.
     */
    private String car_guidelines;
    private boolean pet_friendly;
    private boolean heated_seats;

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible in this object.
     */
    public List<FeaturesForApi> getAdditional_feature() {
        return additional_feature;
    }

    /**
     * Stores the reference passed in, so later changes the caller makes to that list show up here
     * too.
     */
    public void setAdditional_feature(List<FeaturesForApi> additional_feature) {
        this.additional_feature = additional_feature;
    }

    public List<FaqForApi> getFaq() {
        return faq;
    }

    public void setFaq(List<FaqForApi> faq) {
        this.faq = faq;
    }

    public String getCar_title() {
        return car_title;
    }

    public void setCar_title(String car_title) {
        this.car_title = car_title;
    }

    public String getCar_description() {
        return car_description;
    }

    public void setCar_description(String car_description) {
        this.car_description = car_description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getModel_seats() {
        return model_seats;
    }

    public void setModel_seats(Integer model_seats) {
        this.model_seats = model_seats;
    }

    public Integer getModel_doors() {
        return model_doors;
    }

    public void setModel_doors(Integer model_doors) {
        this.model_doors = model_doors;
    }

    public Integer getModel_lkm_city() {
        return model_lkm_city;
    }

    public void setModel_lkm_city(Integer model_lkm_city) {
        this.model_lkm_city = model_lkm_city;
    }

    public Integer getModel_lkm_hwy() {
        return model_lkm_hwy;
    }

    public void setModel_lkm_hwy(Integer model_lkm_hwy) {
        this.model_lkm_hwy = model_lkm_hwy;
    }

    public String getModel_engine_fuel() {
        return model_engine_fuel;
    }

    public void setModel_engine_fuel(String model_engine_fuel) {
        this.model_engine_fuel = model_engine_fuel;
    }

    public String getGas_grade() {
        return gas_grade;
    }

    public void setGas_grade(String gas_grade) {
        this.gas_grade = gas_grade;
    }

    public boolean isHybrid() {
        return hybrid;
    }

    public void setHybrid(boolean hybrid) {
        this.hybrid = hybrid;
    }

    public boolean isBike_rack() {
        return bike_rack;
    }

    public void setBike_rack(boolean bike_rack) {
        this.bike_rack = bike_rack;
    }

    public boolean isAll_drive() {
        return all_drive;
    }

    public void setAll_drive(boolean all_drive) {
        this.all_drive = all_drive;
    }

    public boolean isChild_seat() {
        return child_seat;
    }

    public void setChild_seat(boolean child_seat) {
        this.child_seat = child_seat;
    }

    public boolean isGps() {
        return gps;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public boolean isSki_rack() {
        return ski_rack;
    }

    public void setSki_rack(boolean ski_rack) {
        this.ski_rack = ski_rack;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean isUsb() {
        return usb;
    }

    public void setUsb(boolean usb) {
        this.usb = usb;
    }

    public boolean isVentilated_seat() {
        return ventilated_seat;
    }

    public void setVentilated_seat(boolean ventilated_seat) {
        this.ventilated_seat = ventilated_seat;
    }

    public boolean isAudio_input() {
        return audio_input;
    }

    public void setAudio_input(boolean audio_input) {
        this.audio_input = audio_input;
    }

    public boolean isConvertible() {
        return convertible;
    }

    public void setConvertible(boolean convertible) {
        this.convertible = convertible;
    }

    public boolean isToll_pass() {
        return toll_pass;
    }

    public void setToll_pass(boolean toll_pass) {
        this.toll_pass = toll_pass;
    }

    public boolean isSunroof() {
        return sunroof;
    }

    public void setSunroof(boolean sunroof) {
        this.sunroof = sunroof;
    }

    public String getCar_guidelines() {
        return car_guidelines;
    }

    public void setCar_guidelines(String car_guidelines) {
        this.car_guidelines = car_guidelines;
    }

    public boolean isPet_friendly() {
        return pet_friendly;
    }

    public void setPet_friendly(boolean pet_friendly) {
        this.pet_friendly = pet_friendly;
    }

    public boolean isHeated_seats() {
        return heated_seats;
    }

    public void setHeated_seats(boolean heated_seats) {
        this.heated_seats = heated_seats;
    }
}
