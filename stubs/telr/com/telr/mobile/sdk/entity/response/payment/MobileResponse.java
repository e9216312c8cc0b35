// Stand-in for the Telr mobile payment SDK, which no registry serves: PaymentTask's answer, with the
// hosted page (on success) or the reason it could not be opened (auth, on failure).
package com.telr.mobile.sdk.entity.response.payment;

import com.telr.mobile.sdk.entity.response.status.Auth;

public class MobileResponse {
    private final Webview webview;
    private final Auth auth;

    public MobileResponse(Webview webview, Auth auth) {
        this.webview = webview;
        this.auth = auth;
    }

    public Webview getWebview() { return webview; }
    public Auth getAuth() { return auth; }
}
