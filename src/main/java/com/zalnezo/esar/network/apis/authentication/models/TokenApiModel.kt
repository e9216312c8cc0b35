/*
 * Check-token reply: a code plus success and error parts; Gson leaves absent keys null.
 */
package com.zalnezo.esar.network.apis.authentication.models

import com.google.gson.annotations.SerializedName

data class TokenApiModel(

    @SerializedName("code")
    val code: Long?,

    @SerializedName("success")
    val success: SuccessModel?,

    @SerializedName("error")
    val error: ErrorModel?

)
