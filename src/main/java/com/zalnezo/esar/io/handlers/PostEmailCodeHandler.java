/*
 * Ties NetworkHandler to Response<Void> payloads, so only calls and listeners of that type
 * compile, and every override forwards unchanged.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostEmailCodeHandler extends NetworkHandler<Response<Void>> {
    public PostEmailCodeHandler(ResponseListener<Response<Void>> listener) {
        super(listener);
    }

    /**
     * Adds nothing over NetworkHandler; execution behavior lives entirely there.
     */
    @Override
    public void execute(ServiceCall<Response<Void>> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<Void>> listener) {
        super.setCompleteListener(listener);
    }
}
