// Stand-in for the Telr mobile payment SDK, which no registry serves. The real task posts the
// MobileRequest to Telr's server and opens the hosted payment page; no payment server can be reached
// here, so the listener is told, on the main thread, that the page could not be opened and the payment
// was not made. A test can make the page "open" instead with setTestOutcome(true).
package com.telr.mobile.sdk.webservices;

import android.os.Handler;
import android.os.Looper;

import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.response.payment.MobileResponse;
import com.telr.mobile.sdk.entity.response.payment.Webview;
import com.telr.mobile.sdk.entity.response.status.Auth;
import com.telr.mobile.sdk.service.InitiatePaymentListener;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class PaymentTask {

    private static volatile boolean pageOpens = false;

    /** Tests only: true makes the next tasks report the payment page as opened (at about:blank). */
    public static void setTestOutcome(boolean opens) {
        pageOpens = opens;
    }

    private final InitiatePaymentListener listener;
    private volatile boolean cancelled;

    public PaymentTask(InitiatePaymentListener listener) {
        this.listener = listener;
    }

    /** params: the gateway URL and the MobileRequest; the listener is called back later on the main thread. */
    public void execute(Object... params) {
        final boolean opens = pageOpens;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) return;
                if (opens) {
                    listener.onPaymentLoadPageSuccess(new ResponseEntity<>(
                            new MobileResponse(new Webview("about:blank", "stand-in"), null), HttpStatus.OK));
                } else {
                    listener.onPaymentLoadPageFailure(new ResponseEntity<>(
                            new MobileResponse(null, new Auth("E", "0",
                                    "Payment not made: the payment server cannot be reached")),
                            HttpStatus.SERVICE_UNAVAILABLE));
                }
            }
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean was = cancelled;
        cancelled = true;
        return !was;
    }
}
