/*
 * Collects the search options for listing cars: a category, a year list, a sort choice and a
 * counter, price and year bounds, delivery and instant-booking flags, body-type, feature and
 * colour switches, a manufacturer and a transmission. It is a mutable bean whose getters and
 * setters each read or write one field with no checks between fields. It also carries two maps
 * that pair SwitchCompat widgets with Strings, so an instance keeps references to views as well as
 * plain values. Every caller holding the same instance sees the same state.
 */
package com.zalnezo.esar.io.model;

import androidx.appcompat.widget.SwitchCompat;

import java.util.HashMap;
import java.util.List;

public class Filter {
    /**
     * Category text for the search; null until setCategory is called.
     */
    private String category;
    /**
     * List of year Strings; stays null until setYearList. The setter stores the caller's list
     * reference, so later changes to that list show through getYearList.
     */
    private List<String> yearList;

    /**
     * counter and sortBy are bare ints starting at 0. This class gives them no range, so any int,
     * negative included, is accepted.
     */
    private int counter;
    private int sortBy;

    /**
     * Price bounds start at 0, the same as Java's int default. Nothing here checks that priceMin
     * does not exceed priceMax, so a pair such as 500 and 100 is stored as given.
     */
    private int priceMin = 0;
    private int priceMax = 0;

    private boolean bookInstantly;
    private boolean directDelivery;
    /**
     * Starts at 0 and takes any int through setDistanceIncluded.
     */
    private int distanceIncluded = 0;
    /**
     * Body-type switches are independent of one another, so any number of them can be true at
     * once, including none.
     */
    private boolean cars;
    private boolean trucks;
    private boolean suvs;
    private boolean vans;
    private boolean minivans;

    /**
     * Feature switches are all false on a new instance. Several names differ from the car model's
     * fields: evHybrid here against hybrid in FeaturesOfCar, usbInput against usb, allWheelDrive
     * against all4Drive.
     */
    private boolean petFriendly;
    private boolean evHybrid;
    private boolean bikeRack;
    private boolean allWheelDrive;
    private boolean childSeat;
    private boolean skiRack;
    private boolean convertible;
    private boolean heatedSeats;
    private boolean ventilatedSeats;
    private boolean sunroof;
    private boolean tollPass;
    private boolean gps;
    private boolean bluetooth;
    private boolean usbInput;
    private boolean audioInput;

    /**
     * Manufacturer text, null until set.
     */
    private String manufacturer;
    /**
     * Year bounds start at 0 and, like the price bounds, are checked neither against each other
     * nor against yearList.
     */
    private int yearFrom = 0;
    private int yearUntil = 0;

    /**
     * One boolean per colour plus other; as with body types, several can be true together.
     */
    private boolean black;
    private boolean grey;
    private boolean white;
    private boolean silver;
    private boolean gold;
    private boolean red;
    private boolean blue;
    private boolean green;
    private boolean yellow;
    private boolean other;

    private String transmission;

    /**
     * Both maps start empty rather than null, so their getters return a map unless a setter is
     * passed null. Keys are SwitchCompat views, and View does not override equals or hashCode, so
     * a lookup matches only the very same widget instance.
     */
    private HashMap<SwitchCompat, String> mColorSwitchesHashMap = new HashMap<>();
    private HashMap<SwitchCompat, String> mTypeSwitchesHashMap = new HashMap<>();

    /**
     * Returns the live map, not a copy, so putting or removing entries through the result changes
     * this Filter.
     */
    public HashMap<SwitchCompat, String> getmTypeSwitchesHashMap()
    {
        return mTypeSwitchesHashMap;
    }

    /**
     * Replaces the whole map with the caller's reference and drops the previous one; passing null
     * makes getmTypeSwitchesHashMap return null afterwards.
     */
    public void setmTypeSwitchesHashMap(HashMap<SwitchCompat, String> mTypeSwitchesHashMap)
    {
        this.mTypeSwitchesHashMap = mTypeSwitchesHashMap;
    }

    public HashMap<SwitchCompat, String> getmColorSwitchesHashMap()
    {
        return mColorSwitchesHashMap;
    }

    public void setmColorSwitchesHashMap(HashMap<SwitchCompat, String> mColorSwitchesHashMap)
    {
        this.mColorSwitchesHashMap = mColorSwitchesHashMap;
    }

    public boolean isPetFriendly()
    {
        return petFriendly;
    }

    public void setPetFriendly(boolean petFriendly)
    {
        this.petFriendly = petFriendly;
    }

    /**
     * The field and accessors both use the plural heatedSeats here, whereas FeaturesOfCar backs
     * its heated-seat accessors with the singular field heatedSeat.
     */
    public boolean isHeatedSeats()
    {
        return heatedSeats;
    }

    public void setHeatedSeats(boolean heatedSeats)
    {
        this.heatedSeats = heatedSeats;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getYearList() {
        return yearList;
    }

    public void setYearList(List<String> yearList) {
        this.yearList = yearList;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public int getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(int priceMin) {
        this.priceMin = priceMin;
    }

    public int getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(int priceMax) {
        this.priceMax = priceMax;
    }

    public boolean isBookInstantly() {
        return bookInstantly;
    }

    public void setBookInstantly(boolean bookInstantly) {
        this.bookInstantly = bookInstantly;
    }

    public boolean isDirectDelivery() {
        return directDelivery;
    }

    public void setDirectDelivery(boolean directDelivery) {
        this.directDelivery = directDelivery;
    }

    public int getDistanceIncluded() {
        return distanceIncluded;
    }

    public void setDistanceIncluded(int distanceIncluded) {
        this.distanceIncluded = distanceIncluded;
    }

    public boolean isEvHybrid() {
        return evHybrid;
    }

    public void setEvHybrid(boolean evHybrid) {
        this.evHybrid = evHybrid;
    }

    public boolean isBikeRack() {
        return bikeRack;
    }

    public void setBikeRack(boolean bikeRack) {
        this.bikeRack = bikeRack;
    }

    public boolean isAllWheelDrive() {
        return allWheelDrive;
    }

    public void setAllWheelDrive(boolean allWheelDrive) {
        this.allWheelDrive = allWheelDrive;
    }

    public boolean isChildSeat() {
        return childSeat;
    }

    public void setChildSeat(boolean childSeat) {
        this.childSeat = childSeat;
    }

    public boolean isGps() {
        return gps;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public boolean isSkiRack() {
        return skiRack;
    }

    public void setSkiRack(boolean skiRack) {
        this.skiRack = skiRack;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean isUsbInput() {
        return usbInput;
    }

    public void setUsbInput(boolean usbInput) {
        this.usbInput = usbInput;
    }

    public boolean isVentilatedSeats() {
        return ventilatedSeats;
    }

    public void setVentilatedSeats(boolean ventilatedSeats) {
        this.ventilatedSeats = ventilatedSeats;
    }

    public boolean isAudioInput() {
        return audioInput;
    }

    public void setAudioInput(boolean audioInput) {
        this.audioInput = audioInput;
    }

    public boolean isConvertible() {
        return convertible;
    }

    public void setConvertible(boolean convertible) {
        this.convertible = convertible;
    }

    public boolean isSunroof() {
        return sunroof;
    }

    public void setSunroof(boolean sunroof) {
        this.sunroof = sunroof;
    }

    public boolean isTollPass() {
        return tollPass;
    }

    public void setTollPass(boolean tollPass) {
        this.tollPass = tollPass;
    }

    public boolean isCars() {
        return cars;
    }

    public void setCars(boolean cars) {
        this.cars = cars;
    }

    public boolean isTrucks() {
        return trucks;
    }

    public void setTrucks(boolean trucks) {
        this.trucks = trucks;
    }

    public boolean isSuvs() {
        return suvs;
    }

    public void setSuvs(boolean suvs) {
        this.suvs = suvs;
    }

    public boolean isVans() {
        return vans;
    }

    public void setVans(boolean vans) {
        this.vans = vans;
    }

    public boolean isMinivans() {
        return minivans;
    }

    public void setMinivans(boolean minivans) {
        this.minivans = minivans;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getYearFrom() {
        return yearFrom;
    }

    public void setYearFrom(int yearFrom) {
        this.yearFrom = yearFrom;
    }

    public int getYearUntil() {
        return yearUntil;
    }

    public void setYearUntil(int yearUntil) {
        this.yearUntil = yearUntil;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public boolean isGrey() {
        return grey;
    }

    public void setGrey(boolean grey) {
        this.grey = grey;
    }

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }

    public boolean isSilver() {
        return silver;
    }

    public void setSilver(boolean silver) {
        this.silver = silver;
    }

    public boolean isGold() {
        return gold;
    }

    public void setGold(boolean gold) {
        this.gold = gold;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public boolean isBlue() {
        return blue;
    }

    public void setBlue(boolean blue) {
        this.blue = blue;
    }

    public boolean isGreen() {
        return green;
    }

    public void setGreen(boolean green) {
        this.green = green;
    }

    public boolean isYellow() {
        return yellow;
    }

    public void setYellow(boolean yellow) {
        this.yellow = yellow;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public String getTransmission() {
        return transmission;
    }

    /**
     * Transmission text, stored as passed and null until set; nothing matches it against a fixed
     * set of values.
     */
    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }
}
