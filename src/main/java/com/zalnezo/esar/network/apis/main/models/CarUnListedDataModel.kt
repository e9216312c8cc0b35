/*
 * Holds a car's status string, read from the JSON key car_status.
 */
package com.zalnezo.esar.network.apis.main.models

import com.google.gson.annotations.SerializedName

data class CarUnListedDataModel(
    @SerializedName("car_status") val carStatus: String?,
)
