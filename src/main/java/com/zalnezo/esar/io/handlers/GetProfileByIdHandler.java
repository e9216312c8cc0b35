/*
 * Binds NetworkHandler to Response<ProfileData>, so the listener given here and later service
 * calls must produce that one wrapped object; every member only forwards to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.ProfileData;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class GetProfileByIdHandler extends NetworkHandler<Response<ProfileData>> {

    public GetProfileByIdHandler(ResponseListener<Response<ProfileData>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<ProfileData>> serviceCall) {
        // Behaves exactly as the superclass method, since it only calls super.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<ProfileData>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
