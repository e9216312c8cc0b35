/*
 * Gson envelope for list responses: items under "data", the item count under "meta".
 */
package com.zalnezo.esar.network

import com.google.gson.annotations.SerializedName

data class BaseListResponse<T>(
    @SerializedName("data") val data: List<T>?,
    @SerializedName("meta") val meta: MetaDataModel?
)
