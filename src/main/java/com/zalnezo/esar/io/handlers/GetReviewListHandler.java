/*
 * Ties NetworkHandler to Response<List<YourOwnReviews>> results so the listener and the service
 * call agree on one type; the constructor, execute and setCompleteListener each only call the
 * superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.YourOwnReviews;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetReviewListHandler extends NetworkHandler<Response<List<YourOwnReviews>>> {

    public GetReviewListHandler(ResponseListener<Response<List<YourOwnReviews>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<YourOwnReviews>>> serviceCall) {
        // Calls super with the same argument, so it matches the inherited behaviour.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<YourOwnReviews>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
