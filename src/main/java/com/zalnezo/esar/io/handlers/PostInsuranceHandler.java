/*
 * Binds NetworkHandler to Response<Car>, letting the compiler match listener and call types; this
 * subclass keeps no handler state.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostInsuranceHandler extends NetworkHandler<Response<Car>> {
    public PostInsuranceHandler(ResponseListener<Response<Car>> listener) {
        super(listener);
    }

    /**
     * Forwards the call untouched to NetworkHandler.execute.
     */
    @Override
    public void execute(ServiceCall<Response<Car>> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<Car>> listener) {
        super.setCompleteListener(listener);
    }
}
