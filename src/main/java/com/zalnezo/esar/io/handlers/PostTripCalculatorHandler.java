/*
 * Fixes NetworkHandler's payload to Response<TripCalculator>, which the listener type must match;
 * constructor, execute and setCompleteListener all defer to the superclass without extra logic.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.TripCalculator;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostTripCalculatorHandler extends NetworkHandler<Response<TripCalculator>> {
    public PostTripCalculatorHandler(ResponseListener<Response<TripCalculator>> listener) {
        super(listener);
    }

    @Override
    public void execute(ServiceCall<Response<TripCalculator>> call) {
        super.execute(call);
    }


    /**
     * Swapping listeners is handled entirely by NetworkHandler.
     */
    @Override
    public void setCompleteListener(ResponseListener<Response<TripCalculator>> listener) {
        super.setCompleteListener(listener);
    }
}
