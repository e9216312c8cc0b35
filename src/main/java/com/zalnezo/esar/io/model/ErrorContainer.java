/*
 * Holds a list of ServerErrorMessages under message. The list starts null and the getter returns
 * it as stored, so callers must check for null before reading it.
 */
package com.zalnezo.esar.io.model;

import java.util.List;

public class ErrorContainer {

    private List<ServerErrorMessages> message = null;

    public List<ServerErrorMessages> getMessage() {
        return message;
    }

    public void setMessage(List<ServerErrorMessages> message) {
        this.message = message;
    }

}
