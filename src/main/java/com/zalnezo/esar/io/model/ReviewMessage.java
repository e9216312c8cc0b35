/*
 * Wraps a list of MessageFromReview entries under one data field.
 */
package com.zalnezo.esar.io.model;

import java.util.ArrayList;
import java.util.List;

public class ReviewMessage {

    /**
     * The list starts empty, so getData returns an empty list rather than null until setData
     * replaces it.
     */
    private List<MessageFromReview> data = new ArrayList<MessageFromReview>();

    /**
     * @return The data
     */
    public List<MessageFromReview> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(List<MessageFromReview> data) {
        this.data = data;
    }
}
