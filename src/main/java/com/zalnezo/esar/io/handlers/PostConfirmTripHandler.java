/*
 * Specialises NetworkHandler for a Response<NewTrip> result, tying listener and service call to
 * that type; the class keeps no state and every member only calls the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.NewTrip;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostConfirmTripHandler  extends NetworkHandler<Response<NewTrip>> {

    public PostConfirmTripHandler(ResponseListener<Response<NewTrip>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<NewTrip>> serviceCall) {
        // Behaves exactly as the inherited method.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<NewTrip>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
