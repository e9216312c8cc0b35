/*
 * A review's text and author id, with a star rating stored as an Integer so that it can be null.
 */
package com.zalnezo.esar.io.model;

public class MessageFromReview {

    private Integer ratingStars;
    private String reviewMessage;
    private int userId;

    public Integer getRatingStars() {
        return ratingStars;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public int getUserId() {
        return userId;
    }
}
