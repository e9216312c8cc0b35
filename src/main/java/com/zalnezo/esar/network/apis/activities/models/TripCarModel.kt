/*
 * Wraps the CarModel found under the JSON key data, which stays null when absent.
 */
package com.zalnezo.esar.network.apis.activities.models

import com.zalnezo.esar.network.apis.main.models.CarModel
import com.google.gson.annotations.SerializedName

data class TripCarModel(
    @SerializedName("data") val data: CarModel?,
)
