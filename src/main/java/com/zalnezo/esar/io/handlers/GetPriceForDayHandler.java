/*
 * Specialises NetworkHandler for a Response<PriceForDay> result, a single object rather than a
 * list; the constructor, execute and setCompleteListener all hand their arguments straight to the
 * superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.PriceForDay;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class GetPriceForDayHandler extends NetworkHandler<Response<PriceForDay>> {

    public GetPriceForDayHandler(ResponseListener<Response<PriceForDay>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<PriceForDay>> serviceCall) {
        // Adds no behaviour beyond the inherited method.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<PriceForDay>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
