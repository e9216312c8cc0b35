// Stand-in for the Telr mobile payment SDK, which no registry serves: the authorisation part of a
// MobileResponse or StatusResponse (status letter, code and message of the payment).
package com.telr.mobile.sdk.entity.response.status;

public class Auth {
    private final String status, code, message;

    public Auth(String status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    public String getStatus() { return status; }
    public String getCode() { return code; }
    public String getMessage() { return message; }
}
