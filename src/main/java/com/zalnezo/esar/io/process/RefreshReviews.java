/*
 * Loads the reviews for an account and passes them to a callback. The request is chosen by two
 * inputs. Whether mAccountId equals the signed-in user's id from PrefUtils picks the auth
 * service's own-review calls over the public by-id calls. mReviewType picks which set of reviews
 * to load. On success the handler delivers the list; on failure it shows the error as a toast and
 * hides the progress dialog.
 */
package com.zalnezo.esar.io.process;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalnezo.esar.io.handlers.GetReviewListHandler;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.YourOwnReviews;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RefreshReviews extends AsyncTask<Void, Void, Void> {

    private onFinishInterface mListener;
    private WeakReference<Activity> mContext;
    /**
     * Only the values 1 and 2 trigger a request; any other value sends nothing, and the listener
     * is never called.
     */
    private int mReviewType = 0;
    private int mAccountId = 0;

    private List<YourOwnReviews> mReviewList = new ArrayList<>();


    public RefreshReviews(WeakReference<Activity> mContext, int mAccountId, int mReviewType, onFinishInterface onFinishListener) {

        this.mReviewType = mReviewType;
        this.mAccountId = mAccountId;
        this.mContext = mContext;
        this.mListener = onFinishListener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {

        GetReviewListHandler mHandler = new GetReviewListHandler(new NetworkHandler.ResponseListener<Response<List<YourOwnReviews>>>() {
            @Override
            public void responseSuccess(Response<List<YourOwnReviews>> response) {

                // A response without data is ignored, so the listener hears nothing in that case.
                if (response.getData() != null) {

                    mReviewList = response.getData();

                    mListener.onFinish(mReviewList);
                }
            }

            @Override
            public void fail(APIError error) {
                Toast.makeText(mContext.get(), error.message(), Toast.LENGTH_SHORT).show();
                ViewUtils.hideProgressDialog();
            }
        });


        // Getting own reviews
        if (mAccountId == PrefUtils.getUserIdPreference(mContext.get())) {

            // For the user's own account, 2 fetches the reviews from renters and 1 the reviews
            // from owners.
            switch (mReviewType) {

                case 2:

                    mHandler.execute((RestManager.getInstance(mContext.get()).getAuthService().getReviewsFromRenters()));
                    break;

                case 1:

                    mHandler.execute((RestManager.getInstance(mContext.get()).getAuthService().getReviewsFromOwners()));
                    break;
            }
        }

        // Getting others reviews
        else {

            // For another account the names swap: 2 calls getReviewsFromOwnersById and 1 calls
            // getReviewsFromRentersById, both keyed by mAccountId.
            switch (mReviewType) {

                case 2:

                    mHandler.execute((RestManager.getInstance(mContext.get()).getService().getReviewsFromOwnersById(mAccountId)));

                    break;

                case 1:

                    mHandler.execute((RestManager.getInstance(mContext.get()).getService().getReviewsFromRentersById(mAccountId)));
                    break;
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {

        super.onPostExecute(aVoid);
    }


    public interface onFinishInterface {
        void onFinish(List<YourOwnReviews> result);
    }
}
