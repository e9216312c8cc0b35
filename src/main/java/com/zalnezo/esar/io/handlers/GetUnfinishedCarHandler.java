/*
 * Specialises NetworkHandler for Response<List<Car>>, a type shared with the featured,
 * recent-deals and recently-viewed handlers; the constructor, execute and setCompleteListener all
 * just call the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

import java.util.List;

public class GetUnfinishedCarHandler extends NetworkHandler<Response<List<Car>>> {

    public GetUnfinishedCarHandler(ResponseListener<Response<List<Car>>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<List<Car>>> serviceCall) {
        // Only forwards to the inherited execute, so behaviour is unchanged.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<List<Car>>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
