/*
 * Envelope whose JSON data key Gson maps into the instant-booking options, null when absent.
 */
package com.zalnezo.esar.network.apis.main.models

import com.google.gson.annotations.SerializedName

data class BookInstantlyModel(
    @SerializedName("data") val data: BookInstantlyDataModel?
)
