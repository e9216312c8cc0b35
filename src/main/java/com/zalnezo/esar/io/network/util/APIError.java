package com.zalnezo.esar.io.network.util;

/**
 * A failed call: the HTTP status (or an {@link ErrorMessage} code) and the message to show.
 */
public class APIError {
    private final int status;
    private final String message;

    /**
     * Immutable; status and message are fixed at construction.
     */
    public APIError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int status() {
        return status;
    }

    public String message() {
        return message;
    }
}
