/*
 * Wraps a list of Faq entries under the field data.
 */
package com.zalnezo.esar.io.model;

import java.util.List;

public class CarFaq {

    private List<Faq> data;

    public List<Faq> getData() {
        return data;
    }
}
