/*
 * Carries one pending trip request from the activities response, mapped key for key by Gson. The
 * trip and the chat are referenced by id, and the car and the users by display fields.
 */
package com.zalnezo.esar.network.apis.activities.models

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable, so callers must handle absent keys. startTrip, endTrip and
 * createdAt are kept as unparsed strings, and activityRequestType is a bare integer that is not
 * interpreted here.
 */
data class PendingRequestModel(
    @SerializedName("startTrip") val startTrip: String?,
    @SerializedName("endTrip") val endTrip: String?,
    @SerializedName("carImageLarge") val carImageLarge: String?,
    @SerializedName("carModel") val carModel: String?,
    @SerializedName("carModelArabic") val carModelArabic: String?,
    @SerializedName("carManufacturer") val carManufacturer: String?,
    @SerializedName("carManufacturerArabic") val carManufacturerArabic: String?,
    @SerializedName("ownerFirstName") val ownerFirstName: String?,
    @SerializedName("renterUserFirstName") val renterUserFirstName: String?,
    @SerializedName("renterUserImageLarge") val renterUserImageLarge: String?,
    @SerializedName("chatId") val chatId: Int?,
    @SerializedName("tripId") val tripId: Int?,
    @SerializedName("activityRequestType") val activityRequestType: Int?,
    @SerializedName("createdAt") val createdAt: String?,
)
