/*
 * One trip image: its id, its path and its creation time, kept as an unparsed string.
 */
package com.zalnezo.esar.io.model;

public class TripImages {

    private int imageId;
    private String imagePath;
    private String createdAt;

    public int getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
