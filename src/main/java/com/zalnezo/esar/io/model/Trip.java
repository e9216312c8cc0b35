/*
 * Holds one trip, mapped from JSON mostly through Gson @SerializedName keys. It covers the trip,
 * renter, owner and car ids, both parties' names, dates, car labels and images, and confirmation
 * flags. It also holds the pickup location in two languages, a nested bill, and nested chat, car
 * and review objects. Most annotated keys equal their field names; only start_date, end_date and
 * carOriginalImagePath differ. Accessors read or replace fields, nothing is computed or validated,
 * and nested objects are returned as the stored references.
 */
package com.zalnezo.esar.io.model;

import com.google.gson.annotations.SerializedName;

public class Trip {
    /**
     * Primitive ids default to 0 when their key is absent, so 0 also stands for a missing value.
     */
    @SerializedName("tripId")
    private int tripId;
    /**
     * tripStatus is a free string, and no set of allowed values is enforced here.
     */
    @SerializedName("tripStatus")
    private String tripStatus;
    @SerializedName("carRenter")
    private int carRenter;
    @SerializedName("carOwner")
    private int carOwner;
    @SerializedName("carId")
    private int carId;
    @SerializedName("carOwnerFirstName")
    private String carOwnerFirstName;
    @SerializedName("carOwnerLastName")
    private String carOwnerLastName;
    @SerializedName("carRenterFirstName")
    private String carRenterFirstName;
    @SerializedName("carRenterLastName")
    private String carRenterLastName;
    /**
     * Dates arrive under the snake_case keys start_date and end_date and stay unparsed strings.
     */
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("carManufacturer")
    private String carManufacturer;
    @SerializedName("carModel")
    private String carModel;
    /**
     * The value sent under carOriginalImagePath is stored in carOriginalModel. It is read and
     * written through getCarOriginalModel and setCarOriginalModel.
     */
    @SerializedName("carOriginalImagePath")
    private String carOriginalModel;
    @SerializedName("carSmallImagePath")
    private String carSmallImagePath;
    /**
     * Owner and renter trip confirmations are strings, so callers compare text rather than test a
     * boolean. A missing key leaves them null.
     */
    @SerializedName("tripConfirmedByOwner")
    private String tripConfirmedByOwner;
    @SerializedName("tripConfirmedByRenter")
    private String  tripConfirmedByRenter;
    /**
     * Nested bill whose data list holds TripBilling entries. The field is null when the key is
     * absent.
     */
    @SerializedName("tripBill")
    private TripBill tripBill;
    /**
     * The location comes in a default and an Arabic string, and the caller picks which one to
     * show.
     */
    @SerializedName("pickupReturnLocation")
    private String pickupReturnLocation;
    @SerializedName("pickupReturnLocationArabic")
    private String pickupReturnLocationArabic;
    private boolean deliveryOnAirport;
    private boolean deliveryOnCarLocation;
    private boolean deliveryOnRenterLocation;
    /**
     * The renter's update confirmation is a boolean that defaults to false, while the owner's is a
     * string that stays null when absent. The two must be read differently.
     */
    @SerializedName("tripUpdateConfirmedByRenter")
    private boolean tripUpdateConfirmedByRenter;
    @SerializedName("tripUpdateConfirmedByOwner")
    private String tripUpdateConfirmedByOwner;
    /**
     * Coordinates are kept as strings, with no numeric parsing or range check here.
     */
    private String latitude;
    private String longitude;
    @SerializedName("city")
    private String city;
    /**
     * chatId is a primitive int, so a trip without a chat key reads 0.
     */
    @SerializedName("chatId")
    private int chatId;
    private FChat chat;
    private FCar car;
    private FReview review;



    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    /**
     * Returns the nested car object itself, so changes made through it show up in this trip.
     */
    public FCar getCar() {
        return car;
    }

    public void setCar(FCar car) {
        this.car = car;
    }

    public FChat getChat() {
        return chat;
    }

    public void setChat(FChat chat) {
        this.chat = chat;
    }

    public FReview getReview() {
        return review;
    }

    public void setReview(FReview review) {
        this.review = review;
    }

    public String getTripConfirmedByRenter() {
        return tripConfirmedByRenter;
    }

    public void setTripConfirmedByRenter(String tripConfirmedByRenter) {
        this.tripConfirmedByRenter = tripConfirmedByRenter;
    }

    public String getCarRenterFirstName() {
        return carRenterFirstName;
    }

    public void setCarRenterFirstName(String carRenterFirstName) {
        this.carRenterFirstName = carRenterFirstName;
    }

    public String getCarRenterLastName() {
        return carRenterLastName;
    }

    public void setCarRenterLastName(String carRenterLastName) {
        this.carRenterLastName = carRenterLastName;
    }

    public String getCarOwnerFirstName() {
        return carOwnerFirstName;
    }

    public void setCarOwnerFirstName(String carOwnerFirstName) {
        this.carOwnerFirstName = carOwnerFirstName;
    }

    public String getCarOwnerLastName() {
        return carOwnerLastName;
    }

    public void setCarOwnerLastName(String carOwnerLastName) {
        this.carOwnerLastName = carOwnerLastName;
    }

    public String getTripConfirmedByOwner() {
        return tripConfirmedByOwner;
    }

    public void setTripConfirmedByOwner(String tripConfirmedByOwner) {
        this.tripConfirmedByOwner = tripConfirmedByOwner;
    }

    public TripBill getTripBill() {
        return tripBill;
    }

    public void setTripBill(TripBill tripBill) {
        this.tripBill = tripBill;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getCarRenter() {
        return carRenter;
    }

    public void setCarRenter(int carRenter) {
        this.carRenter = carRenter;
    }

    public int getCarOwner() {
        return carOwner;
    }

    public void setCarOwner(int carOwner) {
        this.carOwner = carOwner;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getPickupReturnLocation() {
        return pickupReturnLocation;
    }

    public void setPickupReturnLocation(String pickupReturnLocation) {
        this.pickupReturnLocation = pickupReturnLocation;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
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

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarOriginalModel() {
        return carOriginalModel;
    }

    public void setCarOriginalModel(String carOriginalModel) {
        this.carOriginalModel = carOriginalModel;
    }

    public String getCarSmallImagePath() {
        return carSmallImagePath;
    }

    public void setCarSmallImagePath(String carSmallImagePath) {
        this.carSmallImagePath = carSmallImagePath;
    }

    public boolean isDeliveryOnAirport() {
        return deliveryOnAirport;
    }

    public void setDeliveryOnAirport(boolean deliveryOnAirport) {
        this.deliveryOnAirport = deliveryOnAirport;
    }

    public boolean isDeliveryOnCarLocation() {
        return deliveryOnCarLocation;
    }

    public void setDeliveryOnCarLocation(boolean deliveryOnCarLocation) {
        this.deliveryOnCarLocation = deliveryOnCarLocation;
    }

    public boolean isDeliveryOnRenterLocation() {
        return deliveryOnRenterLocation;
    }

    public void setDeliveryOnRenterLocation(boolean deliveryOnRenterLocation) {
        this.deliveryOnRenterLocation = deliveryOnRenterLocation;
    }

    public String getPickupReturnLocationArabic() {
        return pickupReturnLocationArabic;
    }

    public void setPickupReturnLocationArabic(String pickupReturnLocationArabic) {
        this.pickupReturnLocationArabic = pickupReturnLocationArabic;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Uses the is prefix because this flag is a boolean, while the matching owner flag has a
     * getter returning String.
     */
    public boolean isTripUpdateConfirmedByRenter() {
        return tripUpdateConfirmedByRenter;
    }

    public void setTripUpdateConfirmedByRenter(boolean tripUpdateConfirmedByRenter) {
        this.tripUpdateConfirmedByRenter = tripUpdateConfirmedByRenter;
    }

    public String getTripUpdateConfirmedByOwner() {
        return tripUpdateConfirmedByOwner;
    }

    public void setTripUpdateConfirmedByOwner(String tripUpdateConfirmedByOwner) {
        this.tripUpdateConfirmedByOwner = tripUpdateConfirmedByOwner;
    }
}
