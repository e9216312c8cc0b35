/*
 * Specializes NetworkHandler for calls that return a Response wrapping an ArrayList of ChooseCar.
 * The concrete ArrayList type, rather than List, is part of the signature, so listeners must
 * accept exactly that type. Members only forward to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.ChooseCar;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.ArrayList;

public class GetCarHandler extends NetworkHandler<Response<ArrayList<ChooseCar>>>{
    public GetCarHandler(ResponseListener<Response<ArrayList<ChooseCar>>> responseListener) {
        super(responseListener);
    }

    @Override
    public void execute(ServiceCall<Response<ArrayList<ChooseCar>>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<ArrayList<ChooseCar>>> responseListener) {
        super.setCompleteListener(responseListener);
    }
}
