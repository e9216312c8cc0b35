/*
 * Binds NetworkHandler to Response<Car>, the same result type as the car and car-feature handlers,
 * so the listener receives a car rather than a deposit-specific model; all members delegate.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostDepositHandler extends NetworkHandler<Response<Car>> {

    public PostDepositHandler(ResponseListener<Response<Car>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<Car>> serviceCall) {
        // Only forwards the call to super.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<Car>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
