/*
 * Pricing for a date range given as strings: a base price, an optional custom price, weekly and
 * monthly discounts, and an automatic-price flag.
 */
package com.zalnezo.esar.io.model;

public class PriceCustom {

    private String priceFrom;
    private String priceUntil;
    private int price;
    /**
     * This is a Long, so null can mark that there is no custom price, while the int price always
     * has a value.
     */
    private Long customPrice;
    private int weeklyDiscount;
    private int monthlyDiscount;
    private boolean isAutomaticPrice;

    public String getPriceFrom() {
        return priceFrom;
    }

    public String getPriceUntil() {
        return priceUntil;
    }

    public int getPrice() {
        return price;
    }

    public Long getCustomPrice() {
        return customPrice;
    }

    public int getWeeklyDiscount() {
        return weeklyDiscount;
    }

    public int getMonthlyDiscount() {
        return monthlyDiscount;
    }

    public boolean isAutomaticPrice() {
        return isAutomaticPrice;
    }
}
