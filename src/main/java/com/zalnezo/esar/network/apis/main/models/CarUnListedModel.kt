/*
 * Wraps the unlisted-status data object under the JSON key data.
 */
package com.zalnezo.esar.network.apis.main.models

import com.google.gson.annotations.SerializedName

data class CarUnListedModel(
    @SerializedName("data") val data: CarUnListedDataModel?,
)
