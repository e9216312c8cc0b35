/*
 * One message text held in two fields, en and ar.
 */
package com.zalnezo.esar.io.model;

public class ServerErrorMessages {

    private String en;
    private String ar;

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }
}
