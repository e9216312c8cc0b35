/*
 * One custom price entry: from/until bounds kept as raw strings, plus nullable Int price and Long
 * customPrice.
 */
package com.zalnezo.esar.network.apis.main.models

import com.google.gson.annotations.SerializedName

data class CustomPriceDataModel(
    @SerializedName("priceFrom") val priceFrom: String?,
    @SerializedName("priceUntil") val priceUntil: String?,
    @SerializedName("price") val price: Int?,
    @SerializedName("customPrice") val customPrice: Long?,
)
