/*
 * Wraps a nullable list of custom price entries under key data.
 */
package com.zalnezo.esar.network.apis.main.models

import com.google.gson.annotations.SerializedName

data class CustomPrice(
    @SerializedName("data") val data: List<CustomPriceDataModel>?
)
