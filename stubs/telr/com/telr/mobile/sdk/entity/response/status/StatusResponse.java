// Stand-in for the Telr mobile payment SDK, which no registry serves: StatusTask's answer.
package com.telr.mobile.sdk.entity.response.status;

public class StatusResponse {
    private final Auth auth;

    public StatusResponse(Auth auth) {
        this.auth = auth;
    }

    public Auth getAuth() { return auth; }
}
