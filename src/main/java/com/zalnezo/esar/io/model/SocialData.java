/*
 * Holds a single picture URL as a string.
 */
package com.zalnezo.esar.io.model;

public class SocialData {

    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }
}
