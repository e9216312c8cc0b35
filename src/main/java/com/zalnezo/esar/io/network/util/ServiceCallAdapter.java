/*
 * Adapts a Retrofit call so its result reaches a ServiceCallbacks listener on the given executor,
 * as success for 2xx responses or as an APIError otherwise. enqueue hands the raw response or
 * failure to the executor, which turns non-2xx bodies into one readable message by trying the
 * ServerError JSON shape, then the OldServerError shape, then a fixed fallback. cancel and clone
 * act on the wrapped call, and clone keeps the same executor.
 */
package com.zalnezo.esar.io.network.util;

import com.zalnezo.esar.io.model.OldServerError;
import com.zalnezo.esar.io.model.ServerError;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps a call in the ServiceCall type to add cancellation logic as well as the possibility that failure is an ApiError.
 */

public class ServiceCallAdapter<T> implements ServiceCall<T> {
    private final Call<T> call;
    private final Executor callbackExecutor;

    public ServiceCallAdapter(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * Cancelling makes Retrofit report an IOException to onFailure, which surfaces as
     * COMM_IO_ERROR below.
     */
    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public void enqueue(final ErrorHandlingCallAdapter.ServiceCallbacks<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(final Call<T> call, final Response<T> response) {
                // Both callbacks run only through callbackExecutor; when it is null, neither
                // success nor fail is ever invoked.
                if (callbackExecutor != null)
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final int code = response.code();
                            // Any status from 200 to 299 counts as success, so 204 goes to success
                            // while 304 or 404 take the error path.
                            if (code >= 200 && code < 300) {
                                callback.success(response);
                            } else {
                                InputStream error = null;
                                if (response.errorBody() != null) {
                                    error = response.errorBody().byteStream();
                                }
                                // Stays empty when there is no error body; Gson parses an empty
                                // string to null, so both error objects stay null and the text
                                // becomes "Error" below.
                                String errResponse = "";
                                if (error != null) {
                                    errResponse = ViewUtils.displayMessageReceivedFromServer(error);
                                }
                                ServerError serverError = null;
                                OldServerError oldServerError = null;
                                Gson gson = new Gson();
                                Gson oldGson = new Gson();
                                try {
                                    serverError = gson.fromJson(errResponse, ServerError.class);
                                } catch (Exception e) {
                                    System.out.println(e.toString());
                                }
                                // The new shape wins only when its message list has at least one
                                // entry, and the Arabic or English text of that first entry is
                                // chosen by the layout direction.
                                if (serverError != null && serverError.getError() != null && serverError.getError().getMessage() != null && serverError.getError().getMessage().size() > 0) {
                                    if (ViewUtils.isRTL()) {
                                        errResponse = serverError.getError().getMessage().get(0).getAr();
                                    } else {
                                        errResponse = serverError.getError().getMessage().get(0).getEn();
                                    }
                                } else {
                                    // If ServerError parsed but had no messages and this shape
                                    // also lacks messages, errResponse keeps the raw body text.
                                    try {
                                        oldServerError = oldGson.fromJson(errResponse, OldServerError.class);
                                    } catch (Exception e) {
                                        System.out.println(e.toString());
                                    }
                                    if (oldServerError != null) {
                                        if (oldServerError.getError() != null && oldServerError.getError().getMessage() != null && oldServerError.getError().getMessage().size() > 0) {
                                            errResponse = oldServerError.getError().getMessage().get(0);
                                        }
                                    }
                                }
                                // The raw text is replaced only when neither shape parsed, so a
                                // body that neither parser accepts is reported as "Error".
                                if (oldServerError == null && serverError == null) {
                                    errResponse = "Error";
                                }
                                // The HTTP status code, not an ErrorMessage code, becomes the
                                // APIError code.
                                callback.fail(new APIError(code, errResponse));
                            }
                        }
                    });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                if (callbackExecutor != null)
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Network-level failures map to code 991 with its resource text;
                            // anything else gets code -1 with the throwable's own description.
                            if (t instanceof IOException) {
                                callback.fail(new APIError(ErrorMessage.COMM_IO_ERROR.getErrorCode(), ErrorMessage.COMM_IO_ERROR.getErrorMessage()));
                            } else {
                                callback.fail(new APIError(ErrorMessage.UNHANDLED_ERROR.getErrorCode(), t.toString()));
                            }
                        }
                    });
            }
        });
    }

    /**
     * Reads the whole stream as text, joining lines with a newline and dropping the final one, so
     * lines "a" and "b" give "a\nb"; a read error is printed and the text read so far is kept, and
     * an empty result returns "Error".
     */
    public static String displayMessageReceivedFromServer(InputStream inputStream)
    {

        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        if(!String.valueOf(stringBuilder).equals("")){
        return stringBuilder.toString();
        }
        else {
            return "Error";
        }
    }

    /**
     * A Retrofit call can run only once, so cloning wraps a fresh copy of the call with the same
     * executor for a retry.
     */
    @Override
    public ServiceCall<T> clone() {
        return new ServiceCallAdapter<>(call.clone(), callbackExecutor);
    }
}
