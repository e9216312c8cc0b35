/*
 * Wraps one list of AddFeature items under data; getData returns that same list, or null if unset.
 */
package com.zalnezo.esar.io.model;

import java.util.List;

@SuppressWarnings("unused")
public class AdditionalFeature {

    private List<AddFeature> data;

    public List<AddFeature> getData() {
        return data;
    }

    public void setData(List<AddFeature> data) {
        this.data = data;
    }
}
