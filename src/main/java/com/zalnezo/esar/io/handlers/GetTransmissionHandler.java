/*
 * Fixes NetworkHandler to Response<ArrayList<CarTransmission>>; because Java generics are
 * invariant, a ServiceCall or listener typed with List instead of ArrayList will not compile
 * against this class, and every member simply delegates to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.CarTransmission;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.ArrayList;

public class GetTransmissionHandler extends NetworkHandler<Response<ArrayList<CarTransmission>>> {

    public GetTransmissionHandler(ResponseListener<Response<ArrayList<CarTransmission>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<ArrayList<CarTransmission>>> serviceCall) {
        // Pure delegation to the inherited execute.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<ArrayList<CarTransmission>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
