/*
 * Holds an ErrorContainer under the field error.
 */
package com.zalnezo.esar.io.model;

public class ServerError {

    private ErrorContainer error;

    public ErrorContainer getError() {
        return error;
    }
}
