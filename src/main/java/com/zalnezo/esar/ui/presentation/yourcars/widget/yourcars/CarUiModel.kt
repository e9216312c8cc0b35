/*
 * Holds the display-ready fields of one car and builds them from a CarModel, with the caller
 * supplying the trip and price text already formatted.
 */
package com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars

import com.zalnezo.esar.network.apis.main.models.CarModel

data class CarUiModel(
    val id: Int,
    val name: String,
    val image: String?,
    val trips: String,
    val tripsCount: Int?,
    val rating: Float,
    val isFreeDelivery: Boolean,
    val isBookInstantly: Boolean,
    val status: CarStatus,
    val carInPhase: Int,
    val dailyPrice: String
)

/**
 * Null numbers become 0, and a missing status string becomes empty, which CarStatus.from turns
 * into LISTED.
 */
fun CarModel.toUiModel(trips: String, dailyPrice: String) = CarUiModel(
    id = carId ?: 0,
    name = getName(),
    image = getImage(),
    trips = trips,
    tripsCount = countTrips ?: 0,
    rating = (countStars ?: 0.0).toFloat(),
    isFreeDelivery = getIsFreeDelivery(),
    isBookInstantly = getIsBookInstantly(),
    status = CarStatus.from(carUnListed?.data?.carStatus ?: ""),
    carInPhase = carInPhase ?: 0,
    dailyPrice = dailyPrice
)
