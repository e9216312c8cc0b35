/*
 * Uses Void as the payload itself, with no Response wrapper, so the result type carries no value;
 * both overrides only delegate.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class RemoveAdditionalFeature extends NetworkHandler<Void> {
    public RemoveAdditionalFeature(ResponseListener<Void> listener) {
        super(listener);
    }

    /**
     * Passes the call to NetworkHandler unchanged.
     */
    @Override
    public void execute(ServiceCall<Void> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<Void> listener) {
        super.setCompleteListener(listener);
    }
}
