/*
 * Binds NetworkHandler to a Response<NewTrip> result. No member adds behavior: the constructor
 * passes the listener to super, and execute and setCompleteListener only forward, so
 * NetworkHandler decides how and when the listener is called.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.NewTrip;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class CreateNewTripHandler extends NetworkHandler<Response<NewTrip>> {

    public CreateNewTripHandler(ResponseListener<Response<NewTrip>> responseListener) {
        super(responseListener);

    }

    @Override
    public void execute(ServiceCall<Response<NewTrip>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<NewTrip>> responseListener) {
        super.setCompleteListener(responseListener);
    }

}
