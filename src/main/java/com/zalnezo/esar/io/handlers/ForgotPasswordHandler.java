/*
 * Specializes NetworkHandler for calls whose result is a Response wrapping a String. Every member
 * only forwards to the superclass, so execution and listener callbacks follow NetworkHandler
 * exactly.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class ForgotPasswordHandler extends NetworkHandler<Response<String>> {

    public ForgotPasswordHandler(ResponseListener<Response<String>> responseListener) {
        super(responseListener);
    }

    @Override
    public void execute(ServiceCall<Response<String>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<String>> responseListener) {
        super.setCompleteListener(responseListener);
    }

}
