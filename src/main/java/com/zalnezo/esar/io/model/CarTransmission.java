/*
 * Holds a transmission type in a default form and an Arabic form. Unlike CarManufacturer, the
 * getters return the fields as stored, so both yield null until set.
 */
package com.zalnezo.esar.io.model;

public class CarTransmission {

    private String modelTransmissionType;
    private String modelTransmissionTypeArabic;

    public String getModelTransmissionType() {
        return modelTransmissionType;
    }

    public void setModelTransmissionType(String modelTransmissionType) {
        this.modelTransmissionType = modelTransmissionType;
    }

    public String getModelTransmissionTypeArabic() {
        return modelTransmissionTypeArabic;
    }

    public void setModelTransmissionTypeArabic(String modelTransmissionTypeArabic) {
        this.modelTransmissionTypeArabic = modelTransmissionTypeArabic;
    }
}
