/*
 * One car image record from JSON, with an id and paths to the original and small images, all
 * nullable.
 */
package com.zalnezo.esar.network.apis.main.models

import com.google.gson.annotations.SerializedName

data class CarImageDataModel(
    @SerializedName("imageId") val imageId: Int?,
    @SerializedName( "originalImagePath") val originalImagePath: String?,
    @SerializedName( "smallImagePath") val smallImagePath: String?
)
