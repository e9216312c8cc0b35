// Stand-in for the Telr mobile payment SDK, which no registry serves: callback of StatusTask.
package com.telr.mobile.sdk.service;

import org.springframework.http.ResponseEntity;

public interface StatusListener {

    /** The payment was made: the body is a StatusResponse. */
    void onStatusSucceed(ResponseEntity<?> responseEntity);

    /** The payment was not made: the body is a StatusResponse whose auth gives status, code and message. */
    void onStatusFailed(ResponseEntity<?> responseEntity);
}
