/*
 * Wraps a list of PriceCustom under data. Unlike CarUnavailable and FavoriteCar, the list starts
 * as null, so callers must check it before iterating.
 */
package com.zalnezo.esar.io.model;

import java.util.List;

public class CustomPrice {

    private List<PriceCustom> data;

    public List<PriceCustom> getData() {
        return data;
    }

    public void setData(List<PriceCustom> data) {
        this.data = data;
    }

}
