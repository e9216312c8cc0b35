/*
 * Runs a ServiceCall whose result is a Response holding an ArrayList of String values and passes
 * it to the listener through NetworkHandler. The constructor and both overrides simply call super
 * and add no logic.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.ArrayList;

public class GetCarModelHandler  extends NetworkHandler<Response<ArrayList<String>>>{
    public GetCarModelHandler(ResponseListener<Response<ArrayList<String>>> responseListener) {
        super(responseListener);
    }

    @Override
    public void execute(ServiceCall<Response<ArrayList<String>>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<ArrayList<String>>> responseListener) {
        super.setCompleteListener(responseListener);
    }
}
