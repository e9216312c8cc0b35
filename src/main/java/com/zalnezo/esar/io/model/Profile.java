/*
 * Wraps a settable ProfileData under the field data.
 */
package com.zalnezo.esar.io.model;

public class Profile {

    private ProfileData data;

    public ProfileData getData() {
        return data;
    }

    public void setData(ProfileData data) {
        this.data = data;
    }
}
