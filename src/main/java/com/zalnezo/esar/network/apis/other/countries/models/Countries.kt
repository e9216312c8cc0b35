/*
 * Gson model of the countries response: a list under the JSON key data, each entry mapped field by
 * field through SerializedName.
 */
package com.zalnezo.esar.network.apis.other.countries.models

import com.google.gson.annotations.SerializedName

data class Countries(
    @SerializedName("data")
    val data: List<Country>
) {

    data class Country(
        @SerializedName("arabic_name")
        val arabicName: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("value")
        val value: String
    )
}
