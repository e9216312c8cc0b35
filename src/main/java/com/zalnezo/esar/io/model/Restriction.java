/*
 * Holds a car's distance limits and per-kilometre price, mapped from JSON through Gson
 * @SerializedName keys.
 */
package com.zalnezo.esar.io.model;

import com.google.gson.annotations.SerializedName;

public class Restriction  {

    @SerializedName("id")
    private int id;
    @SerializedName("carId")
    private int carId;
    /**
     * The JSON keys kmPerDay, kmPerWeek and kmPerMonth fill the shorter-named fields kmDay, kmWeek
     * and kmMonth. Each limit stays an unparsed string.
     */
    @SerializedName("kmPerDay")
    private String kmDay;
    @SerializedName("kmPerWeek")
    private String kmWeek;
    @SerializedName("kmPerMonth")
    private String kmMonth;
    /**
     * pricePerKm maps to a primitive float. An absent key leaves 0.0f, as absent id and carId
     * leave 0.
     */
    @SerializedName("pricePerKm")
    private float priceKm;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getKmDay() {
        return kmDay;
    }

    public void setKmDay(String kmDay) {
        this.kmDay = kmDay;
    }

    public String getKmWeek() {
        return kmWeek;
    }

    public void setKmWeek(String kmWeek) {
        this.kmWeek = kmWeek;
    }

    public String getKmMonth() {
        return kmMonth;
    }

    public void setKmMonth(String kmMonth) {
        this.kmMonth = kmMonth;
    }

    public float getPriceKm() {
        return priceKm;
    }

    public void setPriceKm(float priceKm) {
        this.priceKm = priceKm;
    }
}
