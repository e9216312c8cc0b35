/*
 * Carries one notification's ids, an Integer type code and a NotificationMessage body. Every field
 * is boxed, so any of them can be null, and the getters return null unchanged.
 */
package com.zalnezo.esar.io.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AndroidNotification {

    private Integer id;
    /**
     * The SerializedName values repeat the field names, so Gson keeps reading and writing the keys
     * owner_id, renter_id and chat_id even if these Java fields are renamed.
     */
    @SerializedName("owner_id")
    private Integer owner_id;
    @SerializedName("renter_id")
    private Integer renter_id;
    @SerializedName("chat_id")
    private Integer chat_id;
    private Integer type;
    private NotificationMessage message;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(Integer owner_id) {
        this.owner_id = owner_id;
    }

    public Integer getRenter_id() {
        return renter_id;
    }

    public void setRenter_id(Integer renter_id) {
        this.renter_id = renter_id;
    }

    public Integer getChat_id() {
        return chat_id;
    }

    public void setChat_id(Integer chat_id) {
        this.chat_id = chat_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public NotificationMessage getMessage() {
        return message;
    }

    public void setMessage(NotificationMessage message) {
        this.message = message;
    }
}
