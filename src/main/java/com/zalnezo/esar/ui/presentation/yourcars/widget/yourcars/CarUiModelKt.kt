@file:JvmName("CarUiModelKt")

package com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars

import com.zalnezo.esar.network.apis.main.models.CarModel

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
