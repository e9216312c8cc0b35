/*
 * Ties NetworkHandler to Response<List<Message>> so the completion listener and executed service
 * call share that list type; the constructor and both overrides add no logic beyond calling the
 * superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Message;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class MessagesHandler extends NetworkHandler<Response<List<Message>>> {

    public MessagesHandler(ResponseListener<Response<List<Message>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<Message>>> serviceCall) {
        // Pure delegation, so all request handling comes from NetworkHandler.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<Message>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
