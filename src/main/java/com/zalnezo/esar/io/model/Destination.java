/*
 * A destination with English and Arabic names and an int named drawable; all three are read-only.
 */
package com.zalnezo.esar.io.model;

public class Destination {

    private String englishName;
    private String arabicName;
    private int drawable;

    public String getEnglishName() {
        return englishName;
    }

    public String getArabicName() {
        return arabicName;
    }

    public int getDrawable() {
        return drawable;
    }
}
