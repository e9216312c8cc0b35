/*
 * Ties NetworkHandler to Response<List<Notification>> results so the completion listener and the
 * executed service call share one type; the class adds no logic of its own.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Notification;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetNotificationHandler extends NetworkHandler<Response<List<Notification>>> {

    public GetNotificationHandler(ResponseListener<Response<List<Notification>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<Notification>>> serviceCall) {
        // Pure delegation to the inherited execute with the same service call.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<Notification>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
