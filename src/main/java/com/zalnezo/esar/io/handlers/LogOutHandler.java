/*
 * Binds NetworkHandler to a Response<String> result, so the listener gets a wrapped string rather
 * than a model object; each member only forwards its argument to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class LogOutHandler extends NetworkHandler<Response<String>> {

    public LogOutHandler(ResponseListener<Response<String>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<String>> serviceCall) {
        // Behaves exactly like the inherited method.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<String>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
