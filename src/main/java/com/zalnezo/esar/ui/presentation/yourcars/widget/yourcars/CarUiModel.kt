package com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars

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
