/*
 * Holds one chat summary as Gson reads it from the messages list response: the trip and chat ids,
 * both parties' names and photos, the latest message with its date, and an unread count.
 */
package com.zalnezo.esar.network.apis.messages.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key absent from the JSON leaves that property null; the
 * SerializedName keys keep the wire names fixed if a property is renamed.
 */
data class MessageModel(
        @SerializedName("chatId")
        val chatId: Int?,

        @SerializedName("tripId")
        val tripId: Int?,

        @SerializedName("ownerFirstName")
        val ownerFirstName: String?,

        @SerializedName("ownerLastName")
        val ownerLastName: String?,

        @SerializedName("renterFirstName")
        val renterFirstName: String?,

        @SerializedName("renterLastName")
        val renterLastName: String?,

        @SerializedName("ownerProfilePhoto")
        val ownerProfilePhoto: String?,

        @SerializedName("renterProfilePhoto")
        val renterProfilePhoto: String?,

        @SerializedName("ownerSocialPhoto")
        val ownerSocialPhoto: String?,

        @SerializedName("renterSocialPhoto")
        val renterSocialPhoto: String?,

        @SerializedName("lastMessage")
        val lastMessage: String?,

        @SerializedName("lastMessageDate")
        val lastMessageDate: String?,

        @SerializedName("ownerId")
        val ownerId: Int?,

        @SerializedName("unRead")
        val unRead: Int?
)
