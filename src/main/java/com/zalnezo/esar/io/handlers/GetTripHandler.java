/*
 * Binds NetworkHandler to Response<List<Trip>>, so the completion listener and executed service
 * call must both use that list type; the constructor and both overrides only forward their
 * arguments to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetTripHandler extends NetworkHandler<Response<List<Trip>>>{

    public GetTripHandler(ResponseListener<Response<List<Trip>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<Trip>>> serviceCall) {
        // Adds nothing beyond the inherited execute.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<Trip>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
