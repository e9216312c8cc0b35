/*
 * Binds NetworkHandler to results of type Response<List<Car>>. Execution and listener notification
 * happen entirely in the superclass, since the constructor, execute and setCompleteListener here
 * do nothing but call super.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetCarsHandler  extends NetworkHandler<Response<List<Car>>> {

    public GetCarsHandler(ResponseListener<Response<List<Car>>> responseListener) {
        super(responseListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<Car>>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<Car>>> responseListener) {
        super.setCompleteListener(responseListener);
    }

}
