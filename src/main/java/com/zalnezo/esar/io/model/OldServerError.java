/*
 * An error body whose message is a list of strings, nested under error in OldErrorContainer.
 */
package com.zalnezo.esar.io.model;

import java.util.List;

public class OldServerError {

    private OldErrorContainer error;

    public OldErrorContainer getError() {
        return error;
    }

    public static class OldErrorContainer {

        private List<String> message;

        public List<String> getMessage() {
            return message;
        }
    }
}
