/*
 * Binds NetworkHandler to Response<List<Requests>>, so the completion listener and each executed
 * service call must produce that list type; the class adds nothing beyond forwarding to the
 * superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Requests;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetRequestHandler extends NetworkHandler<Response<List<Requests>>> {

    public GetRequestHandler(ResponseListener<Response<List<Requests>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<Requests>>> serviceCall) {
        // Adds no behaviour of its own; the inherited execute does the work.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<Requests>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
