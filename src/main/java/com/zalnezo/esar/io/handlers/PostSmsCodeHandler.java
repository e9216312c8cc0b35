/*
 * NetworkHandler subclass bound to Response<String>; it keeps no state of its own, and each method
 * simply calls its superclass counterpart.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostSmsCodeHandler extends NetworkHandler<Response<String>> {
    public PostSmsCodeHandler(ResponseListener<Response<String>> listener) {
        super(listener);
    }

    /**
     * A typed pass-through to NetworkHandler.execute.
     */
    @Override
    public void execute(ServiceCall<Response<String>> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<String>> listener) {
        super.setCompleteListener(listener);
    }
}
