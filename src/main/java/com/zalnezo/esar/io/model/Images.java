/*
 * One image, given by id, with paths to its original version and its small version.
 */
package com.zalnezo.esar.io.model;

public class Images {

    private int imageId;
    private String originalImagePath;
    private String smallImagePath;

    public int getImageId() {
        return imageId;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public String getSmallImagePath() {
        return smallImagePath;
    }
}
