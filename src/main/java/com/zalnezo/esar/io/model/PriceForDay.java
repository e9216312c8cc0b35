/*
 * Holds one price as a String, stored and returned unchanged with no parsing.
 */
package com.zalnezo.esar.io.model;

public class PriceForDay {
    private String priceForFirstDay;

    public String getPriceForFirstDay() {
        return priceForFirstDay;
    }

    public void setPriceForFirstDay(String priceForFirstDay) {
        this.priceForFirstDay = priceForFirstDay;
    }
}
