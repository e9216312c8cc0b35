/*
 * Holds a manufacturer name in a default form and an Arabic form. Both getters turn a null field
 * into an empty string, so callers get no null back even before a setter runs or after one stores
 * null.
 */
package com.zalnezo.esar.io.model;

public class CarManufacturer {

    private String manufacturer = null;
    private String manufacturerArabic = null;

    public String getManufacturer() {
        return (manufacturer != null) ? manufacturer : "";
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturerArabic() {
        return (manufacturerArabic != null) ? manufacturerArabic: "";
    }

    public void setManufacturerArabic(String manufacturerArabic) {
        this.manufacturerArabic = manufacturerArabic;
    }
}
