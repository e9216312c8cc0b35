/*
 * Carries the "countItems" value from a response's meta object; null when it is absent.
 */
package com.zalnezo.esar.network

import com.google.gson.annotations.SerializedName

data class MetaDataModel(@SerializedName("countItems") val countItems: Int?)
