// Stand-in for the Telr mobile payment SDK, which no registry serves: PaymentService prepares a
// MobileRequest before PaymentTask sends it. Here it only checks that the request is there; the
// Device it gives carries nothing, since no server reads it.
package com.telr.mobile.sdk.service;

import com.telr.mobile.sdk.entity.request.payment.Device;
import com.telr.mobile.sdk.entity.request.payment.MobileRequest;

public class PaymentService {

    public void a(MobileRequest request, String successActivityName, String failedActivityName, boolean securityEnabled) {
        a(request);
    }

    public Device a() {
        return new Device();
    }

    public void a(MobileRequest request) {
        if (request == null) throw new IllegalArgumentException("No payment request");
    }
}
