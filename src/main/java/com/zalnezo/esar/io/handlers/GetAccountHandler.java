/*
 * Fixes NetworkHandler's result type to Response<Account>, so listeners get a typed Account
 * result. The constructor and overrides add nothing beyond calling super, so all execution and
 * notification logic sits in NetworkHandler.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class GetAccountHandler  extends NetworkHandler<Response<Account>> {

    public GetAccountHandler(ResponseListener<Response<Account>> responseListener) {
        super(responseListener);
    }

    @Override
    public void execute(ServiceCall<Response<Account>> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<Account>> responseListener) {
        super.setCompleteListener(responseListener);
    }
}
