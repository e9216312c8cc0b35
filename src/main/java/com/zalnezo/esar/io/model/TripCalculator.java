/*
 * Holds a priced quote for a trip. It covers days, dates, week and month discounts, promo code and
 * discount, average and total prices, deposit, wallet balance, delivery fee, owner earning and
 * discounted prices. It resembles TripBilling, but discountWeek, discountMonth and averagePrice
 * are Double here where they are String and int there. It also adds a wallet balance and has no
 * service fee. Nothing is calculated inside, and each accessor reads or replaces one field.
 */
package com.zalnezo.esar.io.model;

public class TripCalculator {

    /**
     * tripId and tripDays are primitive ints and read 0 when unset.
     */
    private int tripId;
    private int tripDays;
    /**
     * All amounts are boxed Double and stay null when absent. For example, double d =
     * calc.getDeposit() with no deposit set throws NullPointerException.
     */
    private Double discountWeek;
    private Double discountMonth;
    private String promoCode;
    private String tripStartDate;
    private String tripEndDate;
    /**
     * The field and its accessors use the spelling promoCodeDisount. Under default naming that
     * spelling is the JSON key, so renaming the field would change the key.
     */
    private Double promoCodeDisount;
    private Double averagePrice;
    private Double tripPrice;
    private Double tripTotal;
    private Double deposit;
    /**
     * The field keeps the underscored name wallet_balance, which is its JSON key under Gson's
     * default naming. Its accessors are named getWalletBalance and setWalletBalance.
     */
    private Double wallet_balance;
    private Double deliveryFee;
    private Double promoDiscount;
    private Double ownerEarning;
    private Double priceWithDiscount;
    private Double priceWithPromoDiscount;


    /**
     * Returns the wallet balance as stored; it is not netted against tripTotal here.
     */
    public Double getWalletBalance() {
        return wallet_balance;
    }
    public void setWalletBalance(Double wallet_balance) {
        this.wallet_balance = wallet_balance;
    }
    public Double getPromoDiscount() {
        return promoDiscount;
    }
    public void setPromoDiscount(Double promoDiscount) {
        this.promoDiscount = promoDiscount;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public Double getOwnerEarning() {
        return ownerEarning;
    }

    public void setOwnerEarning(Double ownerEarning) {
        this.ownerEarning = ownerEarning;
    }

    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getTripDays() {
        return tripDays;
    }

    public void setTripDays(int tripDays) {
        this.tripDays = tripDays;
    }

    public String getTripStartDate() {
        return tripStartDate;
    }

    public void setTripStartDate(String tripStartDate) {
        this.tripStartDate = tripStartDate;
    }

    public String getTripEndDate() {
        return tripEndDate;
    }

    public void setTripEndDate(String tripEndDate) {
        this.tripEndDate = tripEndDate;
    }

    public Double getDiscountWeek() {
        return discountWeek;
    }

    public void setDiscountWeek(Double discountWeek) {
        this.discountWeek = discountWeek;
    }

    public Double getDiscountMonth() {
        return discountMonth;
    }

    public void setDiscountMonth(Double discountMonth) {
        this.discountMonth = discountMonth;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    /**
     * Returns the promo code discount separately from promoDiscount, and nothing here keeps the
     * two in agreement.
     */
    public Double getPromoCodeDisount() {
        return promoCodeDisount;
    }

    public void setPromoCodeDisount(Double promoCodeDisount) {
        this.promoCodeDisount = promoCodeDisount;
    }

    public Double getPriceWithPromoDiscount() {
        return priceWithPromoDiscount;
    }

    public void setPriceWithPromoDiscount(Double priceWithPromoDiscount) {
        this.priceWithPromoDiscount = priceWithPromoDiscount;
    }

    public Double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(Double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public Double getTripPrice() {
        return tripPrice;
    }

    public void setTripPrice(Double tripPrice) {
        this.tripPrice = tripPrice;
    }

    public Double getPriceWithDiscount() {
        return priceWithDiscount;
    }

    public void setPriceWithDiscount(Double priceWithDiscount) {
        this.priceWithDiscount = priceWithDiscount;
    }

    /**
     * Returns tripTotal as stored, without summing price, fees or discounts.
     */
    public Double getTripTotal() {
        return tripTotal;
    }

    public void setTripTotal(Double tripTotal) {
        this.tripTotal = tripTotal;
    }

}
