/*
 * Specializes NetworkHandler for a Response holding a List of Car; listener and call types must
 * match exactly, and the overrides add no behavior beyond calling super.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class SearchCityCarHandler  extends NetworkHandler<Response<List<Car>>> {
    public SearchCityCarHandler(ResponseListener<Response<List<Car>>> listener) {
        super(listener);
    }

    /**
     * Forwards unchanged to NetworkHandler.execute.
     */
    @Override
    public void execute(ServiceCall<Response<List<Car>>> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<Car>>> listener) {
        super.setCompleteListener(listener);
    }

}
