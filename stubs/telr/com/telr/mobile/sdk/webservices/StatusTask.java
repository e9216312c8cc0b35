// Stand-in for the Telr mobile payment SDK, which no registry serves. The real task asks Telr's
// server whether the payment was made; no card can be entered on the stand-in's payment page (see
// PaymentTask), so the answer is always "not made" (onStatusFailed, auth status "E"), on the main thread,
// unless a test sets another outcome with setTestOutcome: status "A" then counts as paid (onStatusSucceed),
// any other as not paid.
package com.telr.mobile.sdk.webservices;

import android.os.Handler;
import android.os.Looper;

import com.telr.mobile.sdk.entity.response.status.Auth;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;
import com.telr.mobile.sdk.service.StatusListener;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class StatusTask {

    private static final Auth UNPAID = new Auth("E", "0", "Payment not made: no card was charged");
    private static volatile Auth outcome = UNPAID;

    /** Tests only: the auth the next tasks answer with ("A" = paid); a null status restores "not made". */
    public static void setTestOutcome(String status, String code, String message) {
        outcome = status == null ? UNPAID : new Auth(status, code, message);
    }

    private final StatusListener listener;
    private volatile boolean cancelled;

    public StatusTask(StatusListener listener) {
        this.listener = listener;
    }

    /** params: the status URL and the StatusRequest; the listener is called back later on the main thread. */
    public void execute(Object... params) {
        final Auth auth = outcome;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) return;
                ResponseEntity<StatusResponse> response = new ResponseEntity<>(new StatusResponse(auth), HttpStatus.OK);
                if ("A".equals(auth.getStatus())) listener.onStatusSucceed(response);
                else listener.onStatusFailed(response);
            }
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean was = cancelled;
        cancelled = true;
        return !was;
    }
}
