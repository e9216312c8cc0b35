/*
 * Gson reads the singular "message" key into this nullable list of messages.
 */
package com.zalnezo.esar.network.apis.authentication.models

import com.google.gson.annotations.SerializedName

data class SuccessModel(

    @SerializedName("message")
    val messages: List<MessageModel>?




)
