/*
 * Fixes NetworkHandler to a Response<Payment> result, tying the completion listener and service
 * call to that single wrapped object; the constructor and both overrides only delegate to the
 * superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Payment;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PaymentSuccessHandler extends NetworkHandler<Response<Payment>> {

    public PaymentSuccessHandler(ResponseListener<Response<Payment>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<Payment>> serviceCall) {
        // Behaves exactly as the inherited execute.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<Payment>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
