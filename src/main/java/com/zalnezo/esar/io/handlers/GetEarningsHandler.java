/*
 * Fixes NetworkHandler's type parameter to Response<Earning>, so the listener and the service call
 * for this request must agree on that type; each member only forwards to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Earning;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class GetEarningsHandler extends NetworkHandler<Response<Earning>> {

    public GetEarningsHandler(ResponseListener<Response<Earning>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<Earning>> serviceCall) {
        // Only calls super, so it behaves exactly like the inherited method.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<Earning>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
