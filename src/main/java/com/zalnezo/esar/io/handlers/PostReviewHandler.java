/*
 * Typed NetworkHandler for Response<MessageFromReview>: the constructor hands the listener to the
 * superclass and both overrides forward unchanged, so this class holds no state.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.MessageFromReview;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostReviewHandler extends NetworkHandler<Response<MessageFromReview>> {
    public PostReviewHandler(ResponseListener<Response<MessageFromReview>> listener) {
        super(listener);
    }

    /**
     * Keep the call's payload type in step with the listener's, since both use
     * Response<MessageFromReview>.
     */
    @Override
    public void execute(ServiceCall<Response<MessageFromReview>> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<MessageFromReview>> listener) {
        super.setCompleteListener(listener);
    }
}
