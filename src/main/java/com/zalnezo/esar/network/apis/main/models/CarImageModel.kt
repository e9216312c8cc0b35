/*
 * Envelope mapping the JSON data array to carImage, a nullable list of image records.
 */
package com.zalnezo.esar.network.apis.main.models

import com.google.gson.annotations.SerializedName

data class CarImageModel(
    @SerializedName("data") val carImage: List<CarImageDataModel>?
)
