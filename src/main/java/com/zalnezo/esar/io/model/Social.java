/*
 * Wraps one SocialData object under a data field.
 */
package com.zalnezo.esar.io.model;

public class Social {

    /**
     * data stays null until set.
     */
    private SocialData data;

    public SocialData getData() {
        return data;
    }

    public void setData(SocialData data) {
        this.data = data;
    }
}
