/*
 * Specialises NetworkHandler for Response<Account>, the same type the login and driver-licence
 * handlers use, so one listener type serves all three; every member forwards to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class PostBankAccountHandler extends NetworkHandler<Response<Account>> {

    public PostBankAccountHandler(ResponseListener<Response<Account>> completeListener) {
        super(completeListener);
    }

    @Override
    public void execute(ServiceCall<Response<Account>> serviceCall) {
        // Pure delegation to the inherited method.
        super.execute(serviceCall);
    }

    @Override
    public void setCompleteListener(ResponseListener<Response<Account>> completeListener) {
        super.setCompleteListener(completeListener);
    }
}
