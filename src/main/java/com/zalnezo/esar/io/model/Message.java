/*
 * One chat message: its text, an optional image, its creation time as text, the sender's id and
 * three photo fields.
 */
package com.zalnezo.esar.io.model;

public class Message {

    private String message;
    private String image;
    private String messageCreated;
    private int userId;
    /**
     * The two profile photo fields and the social photo field are kept separately; the class does
     * not choose between them.
     */
    private String userProfilePhoto;
    private String userProfilePhotoHeader;
    private String socialProfilePhoto;

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getMessageCreated() {
        return messageCreated;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserProfilePhoto() {
        return userProfilePhoto;
    }

    public String getUserProfilePhotoHeader() {
        return userProfilePhotoHeader;
    }

    public String getSocialProfilePhoto() {
        return socialProfilePhoto;
    }
}
