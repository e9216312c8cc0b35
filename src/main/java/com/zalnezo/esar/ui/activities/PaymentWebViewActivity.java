/*
 * Runs a card payment for a trip inside a WebView. onCreate reads the payment request and the
 * callback class names from the intent, and onResume then starts a PaymentTask whose result
 * arrives in onPaymentLoadPageSuccess or onPaymentLoadPageFailure. When the loaded page navigates
 * to the gateway's close or abort page, a StatusTask runs. Its callbacks either report the trip
 * paid to the backend and return to MainActivity, or show an error and let the user retry or
 * reject the payment. tripId, mobileRequest and the two task fields are shared by these callbacks,
 * so mobileRequest must be set in onCreate before onResume or a status check reads it.
 */
package com.zalnezo.esar.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.PaymentRejectedHandler;
import com.zalnezo.esar.io.handlers.PaymentSuccessHandler;
import com.zalnezo.esar.io.model.Payment;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.telr.mobile.sdk.TelrApplication;
import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.request.status.StatusRequest;
import com.telr.mobile.sdk.entity.response.payment.MobileResponse;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;
import com.telr.mobile.sdk.service.InitiatePaymentListener;
import com.telr.mobile.sdk.service.PaymentService;
import com.telr.mobile.sdk.service.StatusListener;
import com.telr.mobile.sdk.webservices.PaymentTask;
import com.telr.mobile.sdk.webservices.StatusTask;

import org.springframework.http.ResponseEntity;

/**
 * Acts as the listener for both the payment-page task and the status task, so their callbacks run
 * against this activity's fields.
 */
public class PaymentWebViewActivity extends BaseActivity implements InitiatePaymentListener, StatusListener {

    /**
     * Null until onResume first runs. Once it is set, later resumes skip starting another page
     * load.
     */
    private PaymentTask paymentTask;
    /**
     * Set only when the WebView reaches a close or abort page, and kept so onDestroy can cancel
     * it.
     */
    private StatusTask statusTask;
    private MobileRequest mobileRequest;
    /**
     * Intent extra keys the caller uses to pass the payment request, the success and failed class
     * names, and the security flag.
     */
    public static final String EXTRA_MESSAGE = "com.telr.mobile.sdk.MESSAGE";
    public static final String SUCCESS_ACTIVITY_CLASS_NAME = "successClass";
    public static final String FAILED_ACTIVITY_CLASS_NAME = "failedClass";
    public static final String IS_SECURITY_ENABLED = "securityEnabled";
    /**
     * Fully qualified class name that showAlertDialog resolves with Class.forName; a name that
     * cannot be resolved ends in the caught ClassNotFoundException.
     */
    private String failedActivityName;
    private boolean isSecurityEnabled;
    /**
     * Defaults to 0 when the intent has no trip_id. It is sent to the backend by finishPayment and
     * paymentFailed and is saved across recreation.
     */
    private int tripId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Any exception here, including a missing request extra, is shown in an error dialog
        // instead of crashing, and mobileRequest may then stay null when onResume runs.
        try {

            Intent intent = getIntent();
            tripId = getIntent().getIntExtra("trip_id", 0);
            //initiate payment
            PaymentService paymentService = new PaymentService();
            // Extract the payment request and activity names from the intent
            mobileRequest = intent.getParcelableExtra(EXTRA_MESSAGE);
            String successActivityName = intent.getStringExtra(SUCCESS_ACTIVITY_CLASS_NAME);
            failedActivityName = intent.getStringExtra(FAILED_ACTIVITY_CLASS_NAME);
            // Defaults to true when the caller omits the extra.
            isSecurityEnabled = intent.getBooleanExtra(IS_SECURITY_ENABLED, true);
            paymentService.a(mobileRequest, successActivityName, failedActivityName, isSecurityEnabled);
            mobileRequest.setDevice(paymentService.a());
            paymentService.a(mobileRequest);
        } catch (Exception e) {
            showAlertDialog(e.getMessage());
        }
    }


    /**
     * Shows a dialog titled Error whose only button, OK, leaves the screen through onBackPressed.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.PaymentAlertDialogStyle);
        AlertDialog alert = builder.create();
        alert.setTitle("Error");
        alert.setMessage(message);
        alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(TelrApplication.a(), Class.forName(failedActivityName));
                    intent.putExtra("paymentResponse", message);
                    onBackPressed();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        alert.show();
    }

    @Override
    public void onPaymentLoadPageSuccess(final ResponseEntity<?> responseEntity) {
        // The body is cast to MobileResponse. Its webview start URL is loaded here, and its
        // webview code is sent later as the completion value of the status request.
        final WebView myWebView = findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            myWebView.getSettings().setSafeBrowsingEnabled(false);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only these two gateway pages start a status check, and every other navigation is
                // left to the WebView. Both pages lead to the same StatusTask, so the outcome
                // comes from the status response and not from which page loaded.
                if (url.equals("https://secure.telr.com/gateway/webview_close.html") || url.equals("https://secure.telr.com/gateway/webview_abort.html")) {
                    StatusRequest statusRequest = new StatusRequest();
                    // Key and store are copied from the original request, so the status query
                    // refers to the payment started in onResume.
                    statusRequest.setKey(mobileRequest.getKey());
                    statusRequest.setStore(mobileRequest.getStore());
                    statusRequest.setComplete(((MobileResponse) responseEntity.getBody()).getWebview().getCode());
                    statusTask = new StatusTask(PaymentWebViewActivity.this);
                    statusTask.execute("https://secure.telr.com/gateway/mobile_complete.xml", statusRequest);
                }
            }
        });
        myWebView.loadUrl(((MobileResponse) responseEntity.getBody()).getWebview().getStart());
    }

    @Override
    public void onPaymentLoadPageFailure(ResponseEntity<?> responseEntity) {
        // A null entity, status code or body shows no dialog at all. When the response has an auth
        // section, its message replaces the generic Error! text.
        if (responseEntity != null && responseEntity.getStatusCode() != null && responseEntity.getBody() != null) {
            System.out.println("error:" + responseEntity.getStatusCode() + responseEntity.getBody());
            String message = "Error!";
            MobileResponse wpResp = (MobileResponse) responseEntity.getBody();
            if (wpResp.getAuth() != null) {
                message = wpResp.getAuth().getMessage();
            }
            showAlertDialog(message);
        }
    }

    @Override
    protected void onResume() {
        try {
            // With no task and no retained instance, a new PaymentTask posts mobileRequest;
            // otherwise a retained task is reused. Once paymentTask is set, later resumes do
            // nothing, so the page is not reloaded after returning from another screen.
            final Object data = getLastNonConfigurationInstance();
            if (paymentTask == null && data == null) {
                paymentTask = new PaymentTask(this);
                paymentTask.execute("https://secure.telr.com/gateway/mobile.xml", mobileRequest);
            } else if (paymentTask == null) {
                paymentTask = (PaymentTask) data;
                paymentTask.notifyAll();
            }
        } catch (Exception ex) {
            // Failures here are only printed, so the screen stays open without a loaded page.
            ex.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStatusSucceed(ResponseEntity<?> responseEntity) {
        Log.i("PAYMENT", "PROSLO JE");
        finishPayment();
    }

    /**
     * Reports the trip paid to the backend through PaymentSuccessHandler. Both listener callbacks
     * switch to the UI thread with runOnUiThread before showing dialogs or starting activities.
     */
    private void finishPayment() {
        PaymentSuccessHandler successTripHandler = new PaymentSuccessHandler(new NetworkHandler.ResponseListener<Response<Payment>>() {

            @Override
            public void responseSuccess(final Response<Payment> payment) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Brings MainActivity back with the trip id from the response and tab 2.
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities above it, and finish closes
                        // this screen.
                        Intent intent = new Intent(PaymentWebViewActivity.this, MainActivity.class);
                        intent.putExtra("trip_id", payment.getData().getTripId());
                        intent.putExtra("tab", 2);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void fail(APIError apiError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any backend failure shows only the generic message, and the trip is not
                        // reported paid.
                        showAlertDialog("Error!");
                    }
                });
            }
        });
        successTripHandler.execute(RestManager.getInstance(this).getAuthService().getPaymentSuccess(tripId));
    }

    @Override
    public void onStatusFailed(ResponseEntity<?> responseEntity) {

        // Status C with code 33 rejects the payment without asking the user. Otherwise four
        // status/code pairs map to localized messages: E/11 invalid card number, E/15 invalid
        // security code, E/29 amount greater than balance and D/41 insufficient funds. Any other
        // pair shows the gateway's own auth message. Comparisons ignore case, so e/11 also
        // matches.
        if (((StatusResponse) responseEntity.getBody()).getAuth().getStatus().equalsIgnoreCase("C") &&
                ((StatusResponse) responseEntity.getBody()).getAuth().getCode().equalsIgnoreCase("33")) {
            paymentFailed();
        } else {
            showDialog(((StatusResponse) responseEntity.getBody()).getAuth().getStatus().equalsIgnoreCase("E") &&
                    ((StatusResponse) responseEntity.getBody()).getAuth().getCode().equalsIgnoreCase("11") ? getString(R.string.invalid_card_number) :
                    ((StatusResponse) responseEntity.getBody()).getAuth().getStatus().equalsIgnoreCase("E") &&
                            ((StatusResponse) responseEntity.getBody()).getAuth().getCode().equalsIgnoreCase("15") ? getString(R.string.invalid_security_code) :
                            ((StatusResponse) responseEntity.getBody()).getAuth().getStatus().equalsIgnoreCase("E") &&
                                    ((StatusResponse) responseEntity.getBody()).getAuth().getCode().equalsIgnoreCase("29") ? getString(R.string.amount_greater_than_balance) :
                                    ((StatusResponse) responseEntity.getBody()).getAuth().getStatus().equalsIgnoreCase("D") &&
                                            ((StatusResponse) responseEntity.getBody()).getAuth().getCode().equalsIgnoreCase("41") ? getString(R.string.insufficient_funds) :
                                            ((StatusResponse) responseEntity.getBody()).getAuth().getMessage());
        }
    }

    /**
     * Tells the backend that the payment for tripId was rejected. Success and failure both return
     * to MainActivity the same way, so a failed report still leaves this screen.
     */
    private void paymentFailed() {
        PaymentRejectedHandler paymentRejectedHandler = new PaymentRejectedHandler(new NetworkHandler.ResponseListener<Void>() {
            @Override
            public void responseSuccess(Void data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PaymentWebViewActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void fail(APIError apiError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PaymentWebViewActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        paymentRejectedHandler.execute(RestManager.getInstance(this).getAuthService().getPaymentRejected(tripId));
    }

    /**
     * Cancels only the tasks that were created; the null checks cover the cases where onResume or
     * the close page was never reached.
     */
    private void closeRunningTasks() {
        if (paymentTask != null) paymentTask.cancel(true);
        if (statusTask != null) statusTask.cancel(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only tripId and the security flag are saved, because mobileRequest is read again from
        // the intent in onCreate.
        outState.putInt("trip_id", tripId);
        outState.putBoolean("isSecurityEnabled", isSecurityEnabled);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        closeRunningTasks();
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Falls back to 0 if the key is absent from the bundle.
        tripId = outState.getInt("trip_id");
        isSecurityEnabled = outState.getBoolean("isSecurityEnabled");
    }

    /**
     * Used by the retry button. Unlike onResume, it ignores the existing paymentTask and starts a
     * new one unless a retained instance exists, so the gateway page is fetched again and
     * onPaymentLoadPageSuccess reloads the WebView.
     */
    private void loadBankPageAgain() {
        final Object data = getLastNonConfigurationInstance();
        if (data == null) {
            paymentTask = new PaymentTask(this);
            paymentTask.execute("https://secure.telr.com/gateway/mobile.xml", mobileRequest);
        } else {
            paymentTask = (PaymentTask) data;
            paymentTask.notifyAll();
        }
    }

    /**
     * The given text is passed as the dialog's last argument, along with the try-again, OK and
     * cancel strings. The positive button reloads the bank page, and the negative button reports
     * rejection through paymentFailed.
     */
    private void showDialog(String title) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(PaymentWebViewActivity.this, getString(R.string.try_it_again), getString(R.string.ok), getString(R.string.cancel), false, title);
        confirmDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                confirmDialog.dismiss();
                loadBankPageAgain();
            }
        });
        confirmDialog.setOnNegativeButtonClickListener(new ConfirmDialog.onNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
                confirmDialog.dismiss();
                paymentFailed();
            }
        });
        confirmDialog.show();
    }
}
