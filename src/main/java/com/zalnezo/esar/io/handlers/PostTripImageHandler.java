/*
 * Uses TripImagesData directly as the payload, with no Response wrapper; all methods forward to
 * NetworkHandler unchanged.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.TripImagesData;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostTripImageHandler extends NetworkHandler<TripImagesData> {
    public PostTripImageHandler(ResponseListener<TripImagesData> listener) {
        super(listener);
    }

    /**
     * The call must yield TripImagesData itself, matching the listener's type.
     */
    @Override
    public void execute(ServiceCall<TripImagesData> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<TripImagesData> listener) {
        super.setCompleteListener(listener);
    }
}
