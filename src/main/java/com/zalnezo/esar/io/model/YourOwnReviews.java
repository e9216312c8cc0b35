/*
 * A review's text, date and author id, with the author's Account wrapped in this package's
 * Response type.
 */
package com.zalnezo.esar.io.model;

public class YourOwnReviews {

    private String reviewMessage;
    private String dateOfReview;
    private int userId;
    private Response<Account> user;

    public String getReviewMessage() {
        return reviewMessage;
    }

    public String getDateOfReview() {
        return dateOfReview;
    }

    public int getUserId() {
        return userId;
    }

    public Response<Account> getUser() {
        return user;
    }
}
