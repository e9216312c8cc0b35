/*
 * Fixes NetworkHandler to Response<List<TripImages>> results, tying the listener and service call
 * to that type at compile time; the class itself holds no state and every member delegates to the
 * superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.TripImages;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetTripImagesHandler extends NetworkHandler<Response<List<TripImages>>> {

    public GetTripImagesHandler(ResponseListener<Response<List<TripImages>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<TripImages>>> serviceCall) {
        // Pure delegation with the same service call.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<TripImages>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
