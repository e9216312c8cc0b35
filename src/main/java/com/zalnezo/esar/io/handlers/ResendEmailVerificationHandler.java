/*
 * Void-payload NetworkHandler whose constructor, though declared last, behaves like any other; all
 * methods only delegate to super.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class ResendEmailVerificationHandler extends NetworkHandler<Void> {
    /**
     * Forwards the call as is.
     */
    @Override
    public void execute(ServiceCall<Void> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<Void> listener) {
        super.setCompleteListener(listener);
    }

    public ResendEmailVerificationHandler(ResponseListener<Void> listener) {
        super(listener);
    }


}
