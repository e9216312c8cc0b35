/*
 * Describes one car returned by a filtered search: owner and car ids, price, make and model, city
 * and airport data, location, image paths, mileage allowances, rating, trip count, instant-booking
 * and delivery options, and feature flags. Most members are plain accessors, but nullable values
 * get null-safe getters: the delivery fees and the star count read back 0.0 when unset, the trip
 * count reads 0, and each Integer feature flag reads 0. Each Integer flag has two setters, one
 * taking Integer and one taking int, so a null can be stored and still read back as 0. Fields sit
 * in two groups, with deliveryFeeGuestLocation declared among the methods.
 */
package com.zalnezo.esar.io.model;

public class FilteredCarInfo {

    /**
     * Owner id as a primitive int, so it reads 0 until setUserId is called.
     */
    private int userId;

    // some cars don't have delivery fee for airport
    private Double deliveryFeeAirport;

    /**
     * Five booleans in one declaration, all false on a new instance. The three bookInstantly flags
     * each have both an is-accessor and a get-accessor that return the same field.
     */
    private boolean bookInstantlyOnCarLocation, bookInstantlyOnAirport, bookInstantlyOnGuestLocation, workOnAirport, workOnGuestLocation;

    public boolean isWorkOnAirport() {
        return workOnAirport;
    }

    public void setWorkOnAirport(boolean workOnAirport) {
        this.workOnAirport = workOnAirport;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    // some cars don't have delivery fee for airport
    public Double getDeliveryFeeAirport() {

        // Null becomes 0.0, so a caller cannot tell a missing fee from a fee of zero. Unset gives
        // 0.0, setDeliveryFeeAirport(15.0) gives 15.0, and setDeliveryFeeAirport(null) gives 0.0
        // again.
        if (deliveryFeeAirport == null)
        {
            return 0.0d;
        }

        return deliveryFeeAirport;
    }

    public void setDeliveryFeeAirport(Double deliveryFeeAirport) {
        this.deliveryFeeAirport = deliveryFeeAirport;
    }

    /**
     * Returns the same field as getBookInstantlyOnCarLocation, so the is-accessors here and the
     * get-accessors further down are interchangeable.
     */
    public boolean isBookInstantlyOnCarLocation() {
        return bookInstantlyOnCarLocation;
    }

    public boolean isBookInstantlyOnAirport() {
        return bookInstantlyOnAirport;
    }

    public boolean isBookInstantlyOnGuestLocation() {
        return bookInstantlyOnGuestLocation;
    }

    public boolean isWorkOnGuestLocation() {
        return workOnGuestLocation;
    }

    public void setWorkOnGuestLocation(boolean workOnGuestLocation) {
        this.workOnGuestLocation = workOnGuestLocation;
    }

    public Double getDeliveryFeeGuestLocation() {

        // Same null rule as the airport fee: an unset guest-location fee reads as 0.0, and a
        // stored value is returned as is.
        if (deliveryFeeGuestLocation == null)
        {
            return 0.0d;
        }

        return deliveryFeeGuestLocation;
    }

    public void setDeliveryFeeGuestLocation(Double deliveryFeeGuestLocation) {
        this.deliveryFeeGuestLocation = deliveryFeeGuestLocation;
    }

    /**
     * Java allows a field to be declared after the methods that use it. It starts null, which the
     * getter above maps to 0.0.
     */
    private Double deliveryFeeGuestLocation;

    private int carId;
    /**
     * The price and the mileage values are Strings returned unparsed; a caller doing arithmetic
     * must parse them and handle text that is not a number.
     */
    private String priceForFirstDay;
    /**
     * The manufacturer is kept in two forms, plain and Arabic, and the caller picks one; nothing
     * here falls back from one to the other when one is null.
     */
    private String carManufacturer, carManufacturerArabic, carModel, yearOfProduction;
    private String city, airportCity, airportCityArabic;
    private String category;
    private String transmission;
    private String vehicleType;
    private String color;
    private Integer convertible;
    /**
     * Coordinates are kept as text rather than numbers, so a caller building a map position must
     * parse both and handle null.
     */
    private String latitude;
    private String longitude;
    private String originalImagePath;
    private String smallImagePath;
    private String kmPerDay;
    private String kmPerWeek;
    private String kmPerMonth;

    //rating
    private Double countStars;
    /**
     * Nullable trip count; getCountTrips turns null into 0, so the field is the only place where
     * unset and zero differ.
     */
    private Integer countTrips;

    /**
     * These feature flags are stored as Integer so they can be null. The getters return 0 for null
     * and the stored number otherwise, and nothing here limits the values to 0 and 1.
     */
    private Integer hybrid;
    private Integer bikeRack;
    private Integer drive;
    private Integer childSeat;
    private Integer gps;
    private Integer skiRack;
    private Integer bluetooth;
    private Integer usb;
    private Integer ventilatedSeat;
    private Integer audioInput;
    private Integer sunroof;
    private Integer tollPass;

    /**
     * Boxed overload of setHybrid. Java picks it for an Integer argument or for null, which the
     * int overload cannot take, so setHybrid(null) compiles, stores null, and getHybrid then
     * returns 0. Each setter in this group pairs with an int version further down in the same way.
     */
    public void setHybrid(Integer hybrid) {
        this.hybrid = hybrid;
    }

    public void setBikeRack(Integer bikeRack) {
        this.bikeRack = bikeRack;
    }

    public void setDrive(Integer drive) {
        this.drive = drive;
    }

    public void setChildSeat(Integer childSeat) {
        this.childSeat = childSeat;
    }

    public void setGps(Integer gps) {
        this.gps = gps;
    }

    public void setSkiRack(Integer skiRack) {
        this.skiRack = skiRack;
    }

    public void setBluetooth(Integer bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setUsb(Integer usb) {
        this.usb = usb;
    }

    public void setVentilatedSeat(Integer ventilatedSeat) {
        this.ventilatedSeat = ventilatedSeat;
    }

    public void setAudioInput(Integer audioInput) {
        this.audioInput = audioInput;
    }

    public void setConvertible(Integer convertible) {
        this.convertible = convertible;
    }

    public void setSunroof(Integer sunroof) {
        this.sunroof = sunroof;
    }

    public void setTollPass(Integer tollPass) {
        this.tollPass = tollPass;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getPriceForFirstDay() {
        return priceForFirstDay;
    }

    public void setPriceForFirstDay(String priceForFirstDay) {
        this.priceForFirstDay = priceForFirstDay;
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

    public String getYearOfProduction() {
        return yearOfProduction;
    }

    public void setYearOfProduction(String yearOfProduction) {
        this.yearOfProduction = yearOfProduction;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAirportCity() {
        return airportCity;
    }

    public void setAirportCity(String airportCity) {
        this.airportCity = airportCity;
    }

    public String getAirportCityArabic() {
        return airportCityArabic;
    }

    public void setAirportCityArabic(String airportCityArabic) {
        this.airportCityArabic = airportCityArabic;
    }

    /**
     * Unboxes into a primitive double, so a null rating never reaches the caller: unset gives 0.0,
     * and a stored 4.5 gives 4.5.
     */
    public double getCountStars() {

        if (countStars == null)
        {
            return 0.0d;
        }

        return countStars;
    }

    public void setCountStars(Double countStars) {
        this.countStars = countStars;
    }

    /**
     * Declared as Integer but never returns null: an unset count comes back as 0, the same as a
     * car with zero recorded trips.
     */
    public Integer getCountTrips() {

        if (countTrips == null)
        {
            return 0;
        }

        return countTrips;
    }

    public void setCountTrips(Integer countTrips) {
        this.countTrips = countTrips;
    }

    /**
     * Get-style twin of isBookInstantlyOnCarLocation; both read the same boolean.
     */
    public boolean getBookInstantlyOnCarLocation() {
        return bookInstantlyOnCarLocation;
    }

    public void setBookInstantlyOnCarLocation(boolean bookInstantlyOnCarLocation) {
        this.bookInstantlyOnCarLocation = bookInstantlyOnCarLocation;
    }

    public boolean getBookInstantlyOnAirport() {
        return bookInstantlyOnAirport;
    }

    public void setBookInstantlyOnAirport(boolean bookInstantlyOnAirport) {
        this.bookInstantlyOnAirport = bookInstantlyOnAirport;
    }

    public boolean getBookInstantlyOnGuestLocation() {
        return bookInstantlyOnGuestLocation;
    }

    public void setBookInstantlyOnGuestLocation(boolean bookInstantlyOnGuestLocation) {
        this.bookInstantlyOnGuestLocation = bookInstantlyOnGuestLocation;
    }

    public String getKmPerDay() {
        return kmPerDay;
    }

    public void setKmPerDay(String kmPerDay) {
        this.kmPerDay = kmPerDay;
    }

    public String getKmPerWeek() {
        return kmPerWeek;
    }

    public void setKmPerWeek(String kmPerWeek) {
        this.kmPerWeek = kmPerWeek;
    }

    public String getKmPerMonth() {
        return kmPerMonth;
    }

    public void setKmPerMonth(String kmPerMonth) {
        this.kmPerMonth = kmPerMonth;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public String getSmallImagePath() {
        return smallImagePath;
    }

    public void setSmallImagePath(String smallImagePath) {
        this.smallImagePath = smallImagePath;
    }

    /**
     * Maps null to 0 and unboxes: with hybrid null it returns 0, and after setHybrid(1) it returns
     * 1.
     */
    public int getHybrid() {
        return hybrid == null ? 0 : hybrid;
    }

    /**
     * This int overload autoboxes its argument into the Integer field, so it can never store null.
     */
    public void setHybrid(int hybrid) {
        this.hybrid = hybrid;
    }

    public int getBikeRack() {
        return bikeRack == null ? 0 : bikeRack;
    }

    public void setBikeRack(int bikeRack) {
        this.bikeRack = bikeRack;
    }

    public int getDrive() {
        return drive == null ? 0 : drive;
    }

    public void setDrive(int drive) {
        this.drive = drive;
    }

    public int getChildSeat() {
        return childSeat == null ? 0 : childSeat;
    }

    public void setChildSeat(int childSeat) {
        this.childSeat = childSeat;
    }

    public int getGps() {
        return gps == null ? 0 : gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public int getSkiRack() {
        return skiRack == null ? 0 : skiRack;
    }

    public void setSkiRack(int skiRack) {
        this.skiRack = skiRack;
    }

    public int getBluetooth() {
        return bluetooth == null ? 0 : bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getUsb() {
        return usb == null ? 0 : usb;
    }

    public void setUsb(int usb) {
        this.usb = usb;
    }

    public int getVentilatedSeat() {
        return ventilatedSeat == null ? 0 : ventilatedSeat;
    }

    public void setVentilatedSeat(int ventilatedSeat) {
        this.ventilatedSeat = ventilatedSeat;
    }

    public int getAudioInput() {
        return audioInput == null ? 0 : audioInput;
    }

    public void setAudioInput(int audioInput) {
        this.audioInput = audioInput;
    }

    /**
     * convertible follows the same null-to-0 rule even though its field is declared apart from the
     * other flags.
     */
    public int getConvertible() {
        return convertible == null ? 0 : convertible;
    }

    public void setConvertible(int convertible) {
        this.convertible = convertible;
    }

    public int getSunroof() {
        return sunroof == null ? 0 : sunroof;
    }

    public void setSunroof(int sunroof) {
        this.sunroof = sunroof;
    }

    public int getTollPass() {
        return tollPass == null ? 0 : tollPass;
    }

    public void setTollPass(int tollPass) {
        this.tollPass = tollPass;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The coordinate accessors read and write the raw String; no range or format check is made on
     * longitude or latitude.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
