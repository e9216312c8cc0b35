/*
 * Describes the earnings from one trip: the owner's amount, the trip id and dates, the car's
 * manufacturer in default and Arabic forms, its model and year, and the esarPaid flag with its
 * esarPaidDate. Every value is stored as given, with no parsing or checks.
 */
package com.zalnezo.esar.io.model;

public class EarningDetails {

    /**
     * chatId is not a constructor parameter; it is set only through setChatId and reads 0 before
     * that.
     */
    private int chatId;
    /**
     * ownerEarnFromTrip is a boxed Double, so it can be null, and adding it into a primitive sum
     * unboxes it and throws NullPointerException in that case.
     */
    private Double ownerEarnFromTrip;

    private int id;
    private String startDate;
    private String endDate;
    private String carManufacturer;
    private String carManufacturerArabic;
    private String carModel;
    private String carYearOfProduction;
    /**
     * esarPaid and esarPaidDate are independent fields; nothing here clears the date when the flag
     * is false or requires a date when it is true.
     */
    private boolean esarPaid;
    private String esarPaidDate;

    /**
     * Leaves the strings and the Double null, id and chatId 0 and esarPaid false.
     */
    public EarningDetails() {
    }

    /**
     * Takes every field except chatId, in the same order as the field declarations.
     */
    public EarningDetails(Double ownerEarnFromTrip, int id, String startDate,
                          String endDate, String carManufacturer, String carManufacturerArabic,
                          String carModel, String carYearOfProduction, boolean esarPaid,
                          String esarPaidDate) {
        this.ownerEarnFromTrip = ownerEarnFromTrip;
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.carManufacturer = carManufacturer;
        this.carManufacturerArabic = carManufacturerArabic;
        this.carModel = carModel;
        this.carYearOfProduction = carYearOfProduction;
        this.esarPaid = esarPaid;
        this.esarPaidDate = esarPaidDate;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public Double getOwnerEarnFromTrip() {
        return ownerEarnFromTrip;
    }

    public void setOwnerEarnFromTrip(Double ownerEarnFromTrip) {
        this.ownerEarnFromTrip = ownerEarnFromTrip;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCarYearOfProduction() {
        return carYearOfProduction;
    }

    public void setCarYearOfProduction(String carYearOfProduction) {
        this.carYearOfProduction = carYearOfProduction;
    }

    public boolean isEsarPaid() {
        return esarPaid;
    }

    public void setEsarPaid(boolean esarPaid) {
        this.esarPaid = esarPaid;
    }

    public String getEsarPaidDate() {
        return esarPaidDate;
    }

    public void setEsarPaidDate(String esarPaidDate) {
        this.esarPaidDate = esarPaidDate;
    }

}
