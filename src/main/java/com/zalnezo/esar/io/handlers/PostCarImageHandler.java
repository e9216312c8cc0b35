/*
 * Ties NetworkHandler to Response<CarImage>, so the listener receives one wrapped image object per
 * completed call; the constructor and both overrides pass their arguments to the superclass
 * unchanged.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.CarImage;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostCarImageHandler extends NetworkHandler<Response<CarImage>> {

    public PostCarImageHandler(ResponseListener<Response<CarImage>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<CarImage>> serviceCall) {
        // Pure delegation to the inherited execute.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<CarImage>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
