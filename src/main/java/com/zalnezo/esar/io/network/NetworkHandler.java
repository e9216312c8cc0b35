/*
 * Adapts the two-callback ServiceCall interface to a listener. execute enqueues the call, and the
 * result reaches whichever listener is set when the response arrives.
 */
package com.zalnezo.esar.io.network;

import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.network.util.ErrorHandlingCallAdapter;
import com.zalnezo.esar.io.network.util.ServiceCall;

import retrofit2.Response;

/**
 * Runs a {@link ServiceCall} and hands its body, or its {@link APIError}, to a {@link ResponseListener}.
 */
public class NetworkHandler<T> {

    public interface ResponseListener<T> {
        void responseSuccess(T response);

        void fail(APIError error);
    }

    private ResponseListener<T> listener;

    public NetworkHandler(ResponseListener<T> listener) {
        this.listener = listener;
    }

    public void execute(ServiceCall<T> call) {
        call.enqueue(new ErrorHandlingCallAdapter.ServiceCallbacks<T>() {
            @Override
            public void success(Response<T> response) {
                // Passes on only the body; the response's status and headers are dropped here.
                listener.responseSuccess(response.body());
            }

            @Override
            public void fail(APIError error) {
                listener.fail(error);
            }
        });
    }

    /**
     * The callback reads this field at delivery time, so a listener swapped in after execute still
     * receives that call's result.
     */
    public void setCompleteListener(ResponseListener<T> listener) {
        this.listener = listener;
    }
}
