/*
 * Holds one car's listed attributes as a mutable bean: amenity switches as booleans, descriptive
 * and numeric-looking details as Strings, and free text for a title, a description and guidelines.
 * Each member is a private field with a plain getter and setter. There is no validation,
 * conversion or derived value, so whatever a caller stores is returned unchanged. A new instance
 * starts with every boolean false and every String null, and callers may fill it one setter at a
 * time in any order.
 */
package com.zalnezo.esar.io.model;

public class FeaturesOfCar
{
    // with pet
    private boolean petFriendly;

    // heated seats
    private boolean heatedSeat;

    // color
    private String carColor;

    // number of seats
    private String carSeats;

    // Doors
    private String carDoors;

    // liters / 100km in the city
    private String cityLKM;

    // liters / 100km out of the city
    private String highwayLKM;

    // type of fuel
    private String fuelType;

    // Gas Grade
    private String gasGrade;

    // ev hybrid
    private boolean hybrid;

    // bike rack
    private boolean bikeRack;

    //all wheel drive
    private boolean all4Drive;

    // child seat
    private boolean childSeat;

    // GPS
    private boolean GPS;

    // ski rack
    private boolean skiRack;

    // Bluetooth
    private boolean bluetooth;

    // USB
    private boolean usb;

    // ventilated seat
    private boolean ventilatedSeat;

    // audio input
    private boolean audioInput;

    // convertible
    private boolean convertible;

    // toll pass
    private boolean tollPass;

    // sunroof
    private boolean sunroof;

    /**
     * Title text for the car; starts null and is kept exactly as passed to setCarTitle, with no
     * trimming or length check.
     */
    private String carTitle;
    /**
     * Longer text about the car, reachable only through setCarDescription and getCarDescription
     * since the field is private; null until set.
     */
    private String carDescription;
    /**
     * Guidelines text; like the other Strings here it may be null or empty, so callers must handle
     * both.
     */
    private String carGuidelines;

    public boolean isPetFriendly()
    {
        return petFriendly;
    }

    public void setPetFriendly(boolean petFriendly)
    {
        this.petFriendly = petFriendly;
    }

    /**
     * These accessors are named in the plural while the backing field is heatedSeat, so anything
     * that derives property names from getters and setters sees heatedSeats, not the field name.
     */
    public boolean isHeatedSeats()
    {
        return heatedSeat;
    }

    public void setHeatedSeats(boolean heatedSeat)
    {
        this.heatedSeat = heatedSeat;
    }

    public String getCarColor()
    {
        return carColor;
    }

    public void setCarColor(String carColor)
    {
        this.carColor = carColor;
    }

    /**
     * The seat count is held as a String, so a value such as "5" comes back as text and any
     * arithmetic needs the caller to parse it; nothing here rejects non-numeric input.
     */
    public String getCarSeats()
    {
        return carSeats;
    }

    public void setCarSeats(String carSeats)
    {
        this.carSeats = carSeats;
    }

    public String getCarDoors()
    {
        return carDoors;
    }

    public void setCarDoors(String carDoors)
    {
        this.carDoors = carDoors;
    }

    /**
     * Returns the city consumption text unparsed. A caller comparing it with getHighwayLKM must
     * convert both first, since String comparison of "9.5" and "10.2" goes by characters and puts
     * "10.2" first.
     */
    public String getCityLKM()
    {
        return cityLKM;
    }

    public void setCityLKM(String cityLKM)
    {
        this.cityLKM = cityLKM;
    }

    public String getHighwayLKM()
    {
        return highwayLKM;
    }

    public void setHighwayLKM(String highwayLKM)
    {
        this.highwayLKM = highwayLKM;
    }

    /**
     * Fuel type and gas grade are separate free Strings; nothing ties one to the other, so any
     * pair of values can be stored.
     */
    public String getFuelType()
    {
        return fuelType;
    }

    public void setFuelType(String fuelType)
    {
        this.fuelType = fuelType;
    }

    public String getGasGrade()
    {
        return gasGrade;
    }

    public void setGasGrade(String gasGrade)
    {
        this.gasGrade = gasGrade;
    }

    public boolean isHybrid()
    {
        return hybrid;
    }

    public void setHybrid(boolean hybrid)
    {
        this.hybrid = hybrid;
    }

    public boolean isBikeRack()
    {
        return bikeRack;
    }

    public void setBikeRack(boolean bikeRack)
    {
        this.bikeRack = bikeRack;
    }

    /**
     * The accessor keeps the field's own spelling, so the bean property is all4Drive.
     */
    public boolean isAll4Drive()
    {
        return all4Drive;
    }

    public void setAll4Drive(boolean all4Drive)
    {
        this.all4Drive = all4Drive;
    }

    public boolean isChildSeat()
    {
        return childSeat;
    }

    public void setChildSeat(boolean childSeat)
    {
        this.childSeat = childSeat;
    }

    /**
     * The field is named GPS in capitals, so the accessors are isGPS and setGPS. The setter
     * parameter shadows the field, which is why the assignment needs this.
     */
    public boolean isGPS()
    {
        return GPS;
    }

    public void setGPS(boolean GPS)
    {
        this.GPS = GPS;
    }

    public boolean isSkiRack()
    {
        return skiRack;
    }

    public void setSkiRack(boolean skiRack)
    {
        this.skiRack = skiRack;
    }

    public boolean isBluetooth()
    {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth)
    {
        this.bluetooth = bluetooth;
    }

    public boolean isUsb()
    {
        return usb;
    }

    public void setUsb(boolean usb)
    {
        this.usb = usb;
    }

    public boolean isVentilatedSeat()
    {
        return ventilatedSeat;
    }

    public void setVentilatedSeat(boolean ventilatedSeat)
    {
        this.ventilatedSeat = ventilatedSeat;
    }

    public boolean isAudioInput()
    {
        return audioInput;
    }

    public void setAudioInput(boolean audioInput)
    {
        this.audioInput = audioInput;
    }

    public boolean isConvertible()
    {
        return convertible;
    }

    public void setConvertible(boolean convertible)
    {
        this.convertible = convertible;
    }

    public boolean isTollPass()
    {
        return tollPass;
    }

    public void setTollPass(boolean tollPass)
    {
        this.tollPass = tollPass;
    }

    public boolean isSunroof()
    {
        return sunroof;
    }

    public void setSunroof(boolean sunroof)
    {
        this.sunroof = sunroof;
    }

    /**
     * These text accessors follow the same pattern as the rest: the getter returns the stored
     * reference and the setter overwrites it, null included.
     */
    public String getCarTitle() {
        return carTitle;
    }

    public void setCarTitle(String carTitle) {
        this.carTitle = carTitle;
    }

    public String getCarDescription() {
        return carDescription;
    }

    public void setCarDescription(String carDescription) {
        this.carDescription = carDescription;
    }

    public String getCarGuidelines() {
        return carGuidelines;
    }

    public void setCarGuidelines(String carGuidelines) {
        this.carGuidelines = carGuidelines;
    }
}
