/*
 * Holds the error messages Gson reads from "messages"; the list may be null.
 */
package com.zalnezo.esar.network.apis.authentication.models

import com.google.gson.annotations.SerializedName

data class ErrorModel(

    @SerializedName("messages")
    val messages: List<MessageModel>?




)
