/*
 * Wraps a list of Images records under the field data.
 */
package com.zalnezo.esar.io.model;

import java.util.List;

public class CarImage {

    private List<Images> data;

    public List<Images> getData() {
        return data;
    }
}
