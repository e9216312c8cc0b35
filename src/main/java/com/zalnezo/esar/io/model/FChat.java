/*
 * Wraps a single Chat under the field data.
 */
package com.zalnezo.esar.io.model;

public class FChat {

    private Chat data;

    public Chat getData() {
        return data;
    }
}
