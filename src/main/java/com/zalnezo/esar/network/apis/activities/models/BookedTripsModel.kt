/*
 * Holds one booked trip as parsed by Gson and derives the display text for it. Every field is
 * nullable, so each derived value falls back to an empty string, the city or a string resource.
 * Derived values are recomputed on each access, and two of them check the layout direction through
 * ViewUtils, so they follow the current RTL state. Labels need an IResourceProvider from the
 * caller.
 */
package com.zalnezo.esar.network.apis.activities.models

import com.zalnezo.esar.R
import com.zalnezo.esar.utils.DateTimeUtils
import com.zalnezo.esar.utils.IResourceProvider
import com.zalnezo.esar.utils.ViewUtils
import com.google.gson.annotations.SerializedName

data class BookedTripsModel(
    @SerializedName("tripId")val tripId: Int?,
    @SerializedName("chatId") val chatId: Int?,
    @SerializedName("tripStatus") val tripStatus: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("tripConfirmedByOwner")val tripConfirmedByOwner: String?,
    @SerializedName("carOriginalImagePath")val carOriginalImagePath: String?,
    @SerializedName("car")val car: TripCarModel?,
    @SerializedName("carOwnerFirstName")val carOwnerFirstName: String?,
    @SerializedName("carOwnerLastName")val carOwnerLastName: String?,
    @SerializedName("carRenterFirstName")val carRenterFirstName: String?,
    @SerializedName("carRenterLastName")val carRenterLastName: String?,
    @SerializedName("carOwner")val carOwner: Int?,
    @SerializedName("pickupReturnLocation")val pickupReturnLocation: String?,
    @SerializedName("pickupReturnLocationArabic")val pickupReturnLocationArabic: String?,
    @SerializedName("city")val city: String?
) {

    // Relative image paths are resolved against the image host
    val carImage
        get() = if ((carOriginalImagePath ?: "").isNotEmpty()) {
            // Only a "https" prefix counts as a full URL; for example "cars/1.jpg" gets the host
            // prepended.
            if ((carOriginalImagePath ?: "").startsWith("https")) {
                carOriginalImagePath ?: ""
            } else {
                "https://images.example/" + carOriginalImagePath.orEmpty()
            }
        } else ""

    /**
     * Gives (start, end) in that order; a null date is passed to the converter as an empty string.
     */
    val startEndDate get() = Pair(
            DateTimeUtils.convertToDayNameFormatFromServerFormat(startDate ?: ""),
            DateTimeUtils.convertToDayNameFormatFromServerFormat(endDate ?: "")
        )

    /**
     * When userId is the car's owner, the other party is the renter, so the renter's name is
     * shown; otherwise the owner's name is shown.
     */
    fun getOwnerName(resourceProvider: IResourceProvider, userId: Int) =
        if (carOwner != null && carOwner == userId) {
            resourceProvider.getString(R.string.renter) + " " + carRenterFirstName + " " + carRenterLastName
        } else {
            resourceProvider.getString(R.string.owner) + " " + carOwnerFirstName + " " + carOwnerLastName
        }

    val pickupLocation
        get() = if(ViewUtils.isRTL()) {
            // In RTL the fallback order is Arabic location, then city, then empty.
            pickupReturnLocationArabic ?: city ?: ""
        } else {
            pickupReturnLocation ?: city ?: ""
        }

    // In RTL the year is shown with Hindi digits
    fun getCarName(resourceProvider: IResourceProvider) = car?.data?.manufacturer?.let {
        // The null check is on manufacturer, yet RTL output uses manufacturerArabic.
        if(ViewUtils.isRTL()) {
            (car?.data?.manufacturerArabic + " " + car?.data?.model + " " + ViewUtils.arabicToHindiNoLocaleCheck((car?.data?.yearOfProduction ?: "")))
        } else {
            (car?.data?.manufacturer + " " + car?.data?.model + " " + (car?.data?.yearOfProduction ?: ""))
        }
    } ?: resourceProvider.getString(R.string.n_a)

}
