/*
 * Wraps a single Car under the field data.
 */
package com.zalnezo.esar.io.model;

public class FCar {

    private Car data;

    public Car getData() {
        return data;
    }
}
