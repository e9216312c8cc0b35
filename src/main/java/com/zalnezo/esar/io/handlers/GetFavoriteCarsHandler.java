/*
 * Binds NetworkHandler to Response<List<YourFavoriteCars>>, tying the completion listener and the
 * service call to one result type; the constructor and both overrides pass their arguments to the
 * superclass unchanged.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.YourFavoriteCars;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetFavoriteCarsHandler extends NetworkHandler<Response<List<YourFavoriteCars>>> {

    public GetFavoriteCarsHandler(ResponseListener<Response<List<YourFavoriteCars>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<YourFavoriteCars>>> serviceCall) {
        // Adds nothing to the inherited call; any dispatch or callback logic lives in
        // NetworkHandler.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<YourFavoriteCars>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
