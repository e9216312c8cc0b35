/*
 * Wraps a list of UnavailableDates under data; the list starts empty rather than null.
 */
package com.zalnezo.esar.io.model;

import java.util.ArrayList;
import java.util.List;

public class CarUnavailable {

    /**
     * data has no access modifier, so other classes in this package can read or replace it without
     * going through the setter.
     */
    List<UnavailableDates> data = new ArrayList<>();

    public List<UnavailableDates> getData() {
        return data;
    }

    /**
     * Any list is stored as given, null included, which undoes the empty default.
     */
    public void setData(List<UnavailableDates> data) {
        this.data = data;
    }

}
