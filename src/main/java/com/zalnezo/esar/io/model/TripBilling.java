/*
 * Holds one billing breakdown for a trip. It covers dates and length, discount and promo details,
 * price, total, deposit, fees, owner earning and discounted prices. Without annotations, the field
 * names are its JSON keys under Gson's default naming. Values are only stored and returned; no
 * total is computed or cross-checked here. Any relation between price, discounts, fees and total
 * comes from whatever fills the object.
 */
package com.zalnezo.esar.io.model;

public class TripBilling {

    /**
     * Primitive int fields read 0 when unset, so a tripDays of 0 cannot be told apart from a
     * missing value.
     */
    private int tripId;
    private int tripDays;
    /**
     * The week and month discounts are strings here, unlike the Double amounts, so callers must
     * parse them and handle null or non-numeric text.
     */
    private String discountWeek;
    private String discountMonth;
    private Double deposit;
    private String promoCode;
    private String tripStartDate;
    private String tripEndDate;
    /**
     * promoCodeDiscount is also a string, separate from the Double promoDiscount. Nothing here
     * keeps the two in agreement.
     */
    private String promoCodeDiscount;
    /**
     * averagePrice is a whole-number int, unlike tripPrice and the other Double amounts, and it
     * reads 0 when unset.
     */
    private int averagePrice;
    /**
     * Money amounts are boxed Double and stay null when absent. For example, double total =
     * bill.getTripTotal() throws NullPointerException when tripTotal was never set.
     */
    private Double tripPrice;
    private Double tripTotal;
    private Double ownerEarning;
    private Double serviceFee;
    private Double deliveryFee;
    private Double promoDiscount;
    private Double priceWithDiscount;
    private Double priceWithPromoDiscount;

    /**
     * Returns the owner's earning as stored, without deriving it from price or fees.
     */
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
    public Double getPromoDiscount() {
        return promoDiscount;
    }

    public void setPromoDiscount(Double promoDiscount) {
        this.promoDiscount = promoDiscount;
    }

    /**
     * The delivery fee is stored and returned as given; it is not added into tripTotal here.
     */
    public void setDeliveryFee(Double deliveryFee) { this.deliveryFee = deliveryFee; }
    public Double getDeliveryFee(){
        return deliveryFee;
    }


    /**
     * serviceFee exists here but has no counterpart in TripCalculator.
     */
    public Double getServiceFee() {
        return serviceFee;
    }
    public void setServiceFee(Double serviceFee) { this.serviceFee = serviceFee; }

    public Double getTripPrice() {
        return tripPrice;
    }

    public void setTripPrice(Double tripPrice) {
        this.tripPrice = tripPrice;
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

    public String getDiscountWeek() {
        return discountWeek;
    }

    public void setDiscountWeek(String discountWeek) {
        this.discountWeek = discountWeek;
    }

    public String getDiscountMonth() {
        return discountMonth;
    }

    public void setDiscountMonth(String discountMonth) {
        this.discountMonth = discountMonth;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPromoCodeDiscount() {
        return promoCodeDiscount;
    }

    public void setPromoCodeDiscount(String promoCodeDiscount) {
        this.promoCodeDiscount = promoCodeDiscount;
    }

    public int getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(int averagePrice) {
        this.averagePrice = averagePrice;
    }

    /**
     * Both discounted prices are returned as stored, with no check that they are below tripPrice.
     */
    public Double getPriceWithDiscount() {
        return priceWithDiscount;
    }

    public void setPriceWithDiscount(Double priceWithDiscount) {
        this.priceWithDiscount = priceWithDiscount;
    }

    public Double getPriceWithPromoDiscount() {
        return priceWithPromoDiscount;
    }

    public void setPriceWithPromoDiscount(Double priceWithPromoDiscount) {
        this.priceWithPromoDiscount = priceWithPromoDiscount;
    }

    public Double getTripTotal() {
        return tripTotal;
    }

    public void setTripTotal(Double tripTotal) {
        this.tripTotal = tripTotal;
    }

}
