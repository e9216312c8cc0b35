/*
 * Specialises NetworkHandler for Response<List<TripCalculator>>, meaning the result arrives as a
 * list even for a single modification; the constructor, execute and setCompleteListener each pass
 * their arguments straight to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.TripCalculator;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class ModifyTripCalculator extends NetworkHandler<Response<List<TripCalculator>>> {

    public ModifyTripCalculator(ResponseListener<Response<List<TripCalculator>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<TripCalculator>>> serviceCall) {
        // Adds no behaviour over the inherited execute.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<TripCalculator>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
