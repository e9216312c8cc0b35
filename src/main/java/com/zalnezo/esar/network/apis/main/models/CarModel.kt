/*
 * Gson-mapped car record from the main API, with helpers that derive display values from its
 * nested models: a locale-aware name, one image URL, and flags for free delivery and instant
 * booking. The helpers only read fields and treat null nested data as absent, so each returns a
 * default instead of failing.
 */
package com.zalnezo.esar.network.apis.main.models

import com.zalnezo.esar.utils.ViewUtils
import com.google.gson.annotations.SerializedName

data class CarModel(
    @SerializedName("carId") val carId: Int?,
    @SerializedName("carManufacturer") val manufacturer: String?,
    @SerializedName("carManufacturerArabic") val manufacturerArabic: String?,
    @SerializedName("carModel") val model: String?,
    @SerializedName("yearOfProduction") val yearOfProduction: String?,
    @SerializedName("countTrips") val countTrips: Int?,
    @SerializedName("bookInstantly") val bookInstantly: BookInstantlyModel?,
    @SerializedName("carImage") val carImage: CarImageModel?,
    @SerializedName("countStars") val countStars: Double?,
    @SerializedName("carAirport") val carAirport: CarAirPortModel?,
    @SerializedName("carUnlisted") val carUnListed: CarUnListedModel?,
    @SerializedName("carInPhase") val carInPhase: Int?,
    @SerializedName("customPrice") val customPrice: CustomPrice?
) {
    /**
     * In RTL layouts this uses the Arabic manufacturer and passes the year through
     * ViewUtils.arabicToHindiNoLocaleCheck; null parts become empty strings, but the single spaces
     * between them stay.
     */
    fun getName() = if (ViewUtils.isRTL()) {
        "${manufacturerArabic.orEmpty()} ${model.orEmpty()} ${ViewUtils.arabicToHindiNoLocaleCheck(
            yearOfProduction.orEmpty()
        )}"
    } else {
        "${manufacturer.orEmpty()} ${model.orEmpty()} ${yearOfProduction.orEmpty()}"
    }

    fun getImage(): String {
        var image = ""
        // Only the first image is used; with no images or a null carImage the result is an empty
        // string.
        if ((carImage?.carImage ?: arrayListOf()).isNotEmpty()) {
            (carImage?.carImage ?: arrayListOf())[0].originalImagePath.let {
                // Relative paths are resolved against the image storage base URL
                if (!(it ?: "").startsWith("https")) {
                    image = "https://storage.example/cars/$it"
                } else {
                    image = it.orEmpty()
                }
            }
        }
        return image
    }

    fun getIsFreeDelivery(): Boolean {
        var isFreeDelivery = false
        // A null guest-location fee counts as zero, so guest-location service enabled with no fee
        // is enough; otherwise any airport entry passing the same test returns true.
        if ((bookInstantly?.data?.deliveryFeeGuestLocation
                ?: 0) == 0 && (bookInstantly?.data?.isWorkInGuestLocation == true)
        ) {
            return true
        } else {
            (carAirport?.data ?: arrayListOf()).forEach {
                if ((it.deliveryFree
                        ?: 0) == 0 && (it.isWOrkOnAirPort == true)
                ) {
                    return true
                }
            }
        }
        return isFreeDelivery
    }

    fun getIsBookInstantly(): Boolean {
        // Null data makes all three checks false, so the result is false.
        return bookInstantly?.data.let {
            it?.isOnAirPort == true || it?.isOnCarLocation == true || it?.isOnGuestLocation == true
        }
    }
}
