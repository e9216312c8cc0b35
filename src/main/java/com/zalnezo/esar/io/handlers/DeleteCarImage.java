/*
 * Runs a ServiceCall typed Void through NetworkHandler, so any result handed to the listener
 * carries no data; every method forwards unchanged to the superclass.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class DeleteCarImage extends NetworkHandler<Void> {

    public DeleteCarImage(ResponseListener<Void> responseListener) {
        super(responseListener);

    }

    @Override
    public void execute(ServiceCall<Void> service) {
        super.execute(service);
    }

    @Override
    public void setCompleteListener(ResponseListener<Void> responseListener) {
        super.setCompleteListener(responseListener);
    }
}
