/*
 * Wraps a list of YourOwnReviews entries under one data field.
 */
package com.zalnezo.esar.io.model;

import java.util.ArrayList;
import java.util.List;

public class Reviewed {

    /**
     * The list starts empty, and setData stores the given list reference itself.
     */
    private List<YourOwnReviews> data = new ArrayList<YourOwnReviews>();

    /**
     * @return The data
     */
    public List<YourOwnReviews> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(List<YourOwnReviews> data) {
        this.data = data;
    }
}
