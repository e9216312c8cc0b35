/*
 * Holds the instant-booking options that Gson reads from JSON. Every field is nullable, so a
 * missing key becomes null rather than false or zero.
 */
package com.zalnezo.esar.network.apis.main.models

import com.google.gson.annotations.SerializedName

data class BookInstantlyDataModel(
    @SerializedName("onCarLocation") val isOnCarLocation: Boolean?,
    @SerializedName("onAirport") val isOnAirPort: Boolean?,
    @SerializedName("onGuestLocation") val isOnGuestLocation: Boolean?,
    @SerializedName("workOnGuestLocation") val isWorkInGuestLocation: Boolean?,
    @SerializedName("deliveryFeeGuestLocation") val deliveryFeeGuestLocation: Int?
)
