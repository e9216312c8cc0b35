/*
 * Binds NetworkHandler to Void, so the listener can only ever receive null as a value; all members
 * forward to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PaymentRejectedHandler extends NetworkHandler<Void> {

    public PaymentRejectedHandler(ResponseListener<Void> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Void> serviceCall) {
        // Only calls super with the same service call.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Void> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
