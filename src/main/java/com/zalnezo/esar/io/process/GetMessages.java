/*
 * Sends, in the background, the request built by the auth service's putMessages for the id passed
 * to execute. Both listener methods are empty, so the result and any APIError are dropped, and the
 * task reports nothing back to its caller.
 */
package com.zalnezo.esar.io.process;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalnezo.esar.io.handlers.MessagesHandler;
import com.zalnezo.esar.io.model.Message;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;

import java.lang.ref.WeakReference;
import java.util.List;

public class GetMessages extends AsyncTask<Integer, Void, Void> {

    private WeakReference<Activity> mContext;

    public GetMessages(WeakReference<Activity> context) {
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(Integer... params) {

        // Only the first parameter is read, so execute must be called with at least one id or this
        // index throws.
        int id = params[0];

        MessagesHandler messagesHandler = new MessagesHandler(new NetworkHandler.ResponseListener<Response<List<Message>>>() {
            @Override
            public void responseSuccess(Response<List<Message>> response) {

            }

            @Override
            public void fail(APIError error) {

            }
        });


        // The activity is read from the weak reference at the moment the request is built.
        messagesHandler.execute(RestManager.getInstance(mContext.get()).getAuthService().putMessages(id));

        return null;
    }


}
