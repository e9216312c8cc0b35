/*
 * Fixes NetworkHandler's result type to Response<Car> for one kind of call. Neither execute nor
 * setCompleteListener adds logic, so the listener given here or set later receives exactly what
 * the superclass delivers.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class CarRestrictionHandler extends NetworkHandler<Response<Car>> {

    public CarRestrictionHandler(ResponseListener<Response<Car>> responseListener) {
        super(responseListener);
    }

    @Override
    public void execute(ServiceCall<Response<Car>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<Car>> responseListener) {
        super.setCompleteListener(responseListener);
    }


}
