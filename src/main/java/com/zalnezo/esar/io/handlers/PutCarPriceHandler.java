/*
 * Specializes NetworkHandler for a Response wrapping a List of PriceCustom, so the listener is
 * typed for the whole list; every method delegates to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.PriceCustom;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class PutCarPriceHandler extends NetworkHandler<Response<List<PriceCustom>>> {
    public PutCarPriceHandler(ResponseListener<Response<List<PriceCustom>>> listener) {
        super(listener);
    }

    /**
     * The call's type must match exactly, including the List element type, because Java generics
     * are invariant.
     */
    @Override
    public void execute(ServiceCall<Response<List<PriceCustom>>> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<PriceCustom>>> listener) {
        super.setCompleteListener(listener);
    }
}
