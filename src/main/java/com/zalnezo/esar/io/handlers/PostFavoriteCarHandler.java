/*
 * Fixes NetworkHandler's payload to Response<Account>, so the listener given here and each call
 * passed to execute must share that type.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostFavoriteCarHandler  extends NetworkHandler<Response<Account>> {
    public PostFavoriteCarHandler(ResponseListener<Response<Account>> listener) {
        super(listener);
    }

    /**
     * Pure delegation, so any change in request handling belongs in NetworkHandler, not here.
     */
    @Override
    public void execute(ServiceCall<Response<Account>> call) {
        super.execute(call);
    }

    /**
     * Replacing the listener goes through the superclass unchanged.
     */
    @Override
    public void setCompleteListener(ResponseListener<Response<Account>> listener) {
        super.setCompleteListener(listener);
    }
}
