// Stand-in for the Telr mobile payment SDK, which no registry serves. The real task posts the
// MobileRequest to Telr's server, which answers where its hosted payment page starts; there the user
// enters a card, and the page ends at Telr's close page, where the app asks the payment's status
// (StatusTask). No card can be entered here: the page answered (on the main thread) starts at that close
// page, so the app asks the status at once, and StatusTask answers not paid. A test can make the page
// fail to open instead with setTestOutcome(false) (onPaymentLoadPageFailure, "payment server cannot be reached").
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

    private static volatile boolean pageOpens = true;

    /** Tests only: false makes the next tasks report that the payment page could not be opened; true restores it. */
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
                            new MobileResponse(new Webview("https://secure.telr.com/gateway/webview_close.html", "stand-in"), null), HttpStatus.OK));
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
