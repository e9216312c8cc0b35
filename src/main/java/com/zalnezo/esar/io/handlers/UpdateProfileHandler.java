/*
 * Binds NetworkHandler to Response<ProfileData> payloads; it declares no fields, and each override
 * simply defers to the superclass, keeping call and listener types consistent.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.ProfileData;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class UpdateProfileHandler extends NetworkHandler<Response<ProfileData>> {
    public UpdateProfileHandler(ResponseListener<Response<ProfileData>> listener) {
        super(listener);
    }

    /**
     * The given call is handed to NetworkHandler.execute unchanged.
     */
    @Override
    public void execute(ServiceCall<Response<ProfileData>> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<ProfileData>> listener) {
        super.setCompleteListener(listener);
    }
}
