/*
 * Uses SmsToken directly as NetworkHandler's payload, without a Response wrapper; the listener and
 * each call must share that type, and all methods delegate.
 */
package com.zalnezo.esar.io.handlers;

import com.zalnezo.esar.io.model.SmsToken;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.util.ServiceCall;

public class ResendSmsHandler extends NetworkHandler<SmsToken> {

    public ResendSmsHandler(ResponseListener<SmsToken> listener) {
        super(listener);
    }

    /**
     * No extra handling here.
     */
    @Override
    public void execute(ServiceCall<SmsToken> call) {
        super.execute(call);
    }

    @Override
    public void setCompleteListener(ResponseListener<SmsToken> listener) {
        super.setCompleteListener(listener);
    }
}
