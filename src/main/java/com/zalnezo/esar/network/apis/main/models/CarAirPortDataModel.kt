/*
 * Airport delivery settings for a car; Gson fills the deliveryFee key into the deliveryFree
 * property.
 */
package com.zalnezo.esar.network.apis.main.models

import com.google.gson.annotations.SerializedName

data class CarAirPortDataModel(
    @SerializedName("deliveryFee") val deliveryFree: Int?,
    @SerializedName("workOnAirport") val isWOrkOnAirPort: Boolean?
)
