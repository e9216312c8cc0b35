// Stand-in for the Telr mobile payment SDK, which no registry serves: where the hosted payment page
// starts, and the code that the status request quotes once it closes.
package com.telr.mobile.sdk.entity.response.payment;

public class Webview {
    private final String start, code;

    public Webview(String start, String code) {
        this.start = start;
        this.code = code;
    }

    public String getStart() { return start; }
    public String getCode() { return code; }
}
