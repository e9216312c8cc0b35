/*
 * Read-only feature id and name; no setter exists, so only reflection, as Gson uses, can fill
 * them.
 */
package com.zalnezo.esar.io.model;

public class AddFeature {

    private int featureId;
    private String featureName;

    public int getFeatureId() {
        return featureId;
    }

    public String getFeatureName() {
        return featureName;
    }
}
