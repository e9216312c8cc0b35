/*
 * Wraps one AndroidNotification in the android field, which stays null until setAndroid is called.
 */
package com.zalnezo.esar.io.model;

@SuppressWarnings("all")
public class PushNotification {

    private AndroidNotification android;

    public AndroidNotification getAndroid() {
        return android;
    }

    public void setAndroid(AndroidNotification android) {
        this.android = android;
    }
}
