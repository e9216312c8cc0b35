/*
 * Specializes NetworkHandler for calls that return a Response holding a List of PriceCustom. The
 * constructor passes the listener up, and execute and setCompleteListener forward directly, so all
 * request and callback handling is NetworkHandler's.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.PriceCustom;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetCustomPriceHandler extends NetworkHandler<Response<List<PriceCustom>>> {

    public GetCustomPriceHandler(ResponseListener<Response<List<PriceCustom>>> responseListener) {
        super(responseListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<PriceCustom>>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<PriceCustom>>> responseListener) {
        super.setCompleteListener(responseListener);
    }
}
