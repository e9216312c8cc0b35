/*
 * Wraps a list of YourFavoriteCars under data. It starts empty, so a fresh object iterates zero
 * times, but setData can still store null there.
 */
package com.zalnezo.esar.io.model;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCar {

    private List<YourFavoriteCars> data = new ArrayList<>();

    public List<YourFavoriteCars> getData() {
        return data;
    }

    public void setData(List<YourFavoriteCars> data) {
        this.data = data;
    }

}
