/*
 * Holds one activity notification as Gson reads it from JSON. Each property is bound to the key
 * named in its SerializedName annotation, and nothing is parsed or checked here.
 */
package com.zalnezo.esar.network.apis.activities.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the response becomes null instead of failing.
 * createdAt stays a raw string, and the manufacturer and model each come as an Arabic and a plain
 * pair.
 */
data class NotificationModel(
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("relatedUserImageLarge") val relatedUserImageLarge: String?,
    @SerializedName("userImageLarge") val userImageLarge: String?,
    @SerializedName("carImageLarge") val carImageLarge: String?,
    @SerializedName("activityNotificationType") val activityNotificationType: Int?,
    @SerializedName("relatedUserFirstName") val relatedUserFirstName: String?,
    @SerializedName("carManufacturerArabic") val carManufacturerArabic: String?,
    @SerializedName("carManufacturer") val carManufacturer: String?,
    @SerializedName("carModelArabic") val carModelArabic: String?,
    @SerializedName("carModel") val carModel: String?,
    @SerializedName("productionYear") val productionYear: Int?,
    @SerializedName("carId") val carId: Int?,
    @SerializedName("carImageSmall") val carImageSmall: String?
)
