/*
 * Holds one FCar, which in turn wraps the car under data.
 */
package com.zalnezo.esar.io.model;

public class YourFavoriteCars {

    private FCar car;

    public FCar getCar() {
        return car;
    }
}
