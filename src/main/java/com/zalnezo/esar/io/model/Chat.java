/*
 * One chat between an owner and a renter, both given by id, with the date of its last message kept
 * as an unparsed string.
 */
package com.zalnezo.esar.io.model;

public class Chat {

    private int chatId;
    private int ownerId;
    private int renterId;
    private String lastMessageDate;

    public int getChatId() {
        return chatId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getRenterId() {
        return renterId;
    }

    public String getLastMessageDate() {
        return lastMessageDate;
    }
}
