/*
 * Runs a ServiceCall whose result is a Response wrapping ChangeEmailResponse and hands it to the
 * listener through NetworkHandler. Every member delegates to the superclass, so pinning that
 * generic type is the class's only effect.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.ChangeEmailResponse;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class ChangeEmailHandler extends NetworkHandler<Response<ChangeEmailResponse>> {
    public ChangeEmailHandler(ResponseListener<Response<ChangeEmailResponse>> responseListener) {
        super(responseListener);
    }

    @Override
    public void execute(ServiceCall<Response<ChangeEmailResponse>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<ChangeEmailResponse>> responseListener) {
        super.setCompleteListener(responseListener);
    }


}
