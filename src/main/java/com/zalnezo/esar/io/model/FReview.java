/*
 * Wraps, under data, a review's id and its ReviewMessage through the static nested ReviewData
 * holder.
 */
package com.zalnezo.esar.io.model;

public class FReview {

    private ReviewData data;

    public ReviewData getData() {
        return data;
    }

    public static class ReviewData {

        private int reviewId;
        private ReviewMessage reviewMessage;

        public int getReviewId() {
            return reviewId;
        }

        public ReviewMessage getReviewMessage() {
            return reviewMessage;
        }
    }
}
