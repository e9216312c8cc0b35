/*
 * Specialises NetworkHandler for a bare TripData result, not wrapped in Response like the other
 * handlers here, so listeners receive TripData directly; all members forward to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.TripData;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class GetTripByIdHandler extends NetworkHandler<TripData> {

    public GetTripByIdHandler(ResponseListener<TripData> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<TripData> serviceCall) {
        // Only calls super, so behaviour is the inherited one.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<TripData> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
