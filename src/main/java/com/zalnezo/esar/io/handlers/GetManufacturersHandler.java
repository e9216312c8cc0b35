/*
 * Fixes NetworkHandler to Response<List<CarManufacturer>>, so a listener or service call typed for
 * any other result is rejected at compile time; every member simply forwards to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.CarManufacturer;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetManufacturersHandler extends NetworkHandler<Response<List<CarManufacturer>>> {

    public GetManufacturersHandler(ResponseListener<Response<List<CarManufacturer>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<CarManufacturer>>> serviceCall) {
        // Only calls super, so removing this override would not change behaviour.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<CarManufacturer>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
