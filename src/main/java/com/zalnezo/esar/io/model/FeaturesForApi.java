/*
 * A mutable feature with a nullable Integer id; under Gson's default naming, its name field maps
 * to the JSON key feature_name.
 */
package com.zalnezo.esar.io.model;

public class FeaturesForApi {

    private Integer id;
    private String feature_name;

    public FeaturesForApi() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFeature_name() {
        return feature_name;
    }

    public void setFeature_name(String feature_name) {
        this.feature_name = feature_name;
    }
}
