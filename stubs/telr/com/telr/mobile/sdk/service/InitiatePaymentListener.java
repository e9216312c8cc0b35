// Stand-in for the Telr mobile payment SDK, which no registry serves: callback of PaymentTask.
package com.telr.mobile.sdk.service;

import org.springframework.http.ResponseEntity;

public interface InitiatePaymentListener {

    /** The hosted payment page is ready: the body is a MobileResponse with its webview start URL. */
    void onPaymentLoadPageSuccess(ResponseEntity<?> responseEntity);

    /** The payment page could not be opened: the body is a MobileResponse whose auth says why. */
    void onPaymentLoadPageFailure(ResponseEntity<?> responseEntity);
}
