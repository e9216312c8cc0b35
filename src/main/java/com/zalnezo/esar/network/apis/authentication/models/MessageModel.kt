/*
 * One message holding "en" and "ar" texts read by Gson; either may be null.
 */
package com.zalnezo.esar.network.apis.authentication.models

import com.google.gson.annotations.SerializedName

data class MessageModel(

    @SerializedName("en")
    val en: String?,

    @SerializedName("ar")
    val ar: String?




)
