/*
 * Specializes NetworkHandler for calls that return a Response holding a list of Chat objects. The
 * constructor, execute and setCompleteListener all forward to the superclass unchanged, so
 * listener delivery is whatever NetworkHandler implements.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Chat;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class ConversationHandler extends NetworkHandler<Response<List<Chat>>> {
    public ConversationHandler(ResponseListener<Response<List<Chat>>> responseListener) {
        super(responseListener);

    }

    @Override
    public void execute(ServiceCall<Response<List<Chat>>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<Chat>>> responseListener) {
        super.setCompleteListener(responseListener);
    }


}
