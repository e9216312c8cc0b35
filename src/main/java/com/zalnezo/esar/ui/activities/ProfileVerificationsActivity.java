/*
 * Shows a user's verification screen: it reads the account id from the launching intent, binds the
 * header and per-verification views, then fetches that account and fills the views from it. A
 * progress dialog opened in getAccount stays up until one of three paths closes it: a failed
 * request, a success with no data, or the end of setProfilePhoto after setData has filled every
 * field. When the fetched id equals the signed-in user's stored id, the account is also saved as
 * JSON in preferences. Both request callbacks post their work to the UI thread before touching
 * views or mAccount.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.LoadListener;
import me.panpf.sketch.request.LoadResult;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ProfileVerificationsActivity extends BaseProfileActivity {

    private TextView mPhoneNumberTextView;
    private TextView mEmailTextView;
    private TextView mGoogleTextView;
    private TextView mFacebookTextView;
    private TextView mApprovedToDriveTextView;
    private TextView mReviewedTextView;
    private TextView mListedCarTextView;
    private TextView mDateCreatedTextView;
    private TextView mNameTextView;

    private MaterialRatingBar mUserRating;

    private CircleImageView mProfileCircleImageView;

    private ImageView mPhoneNumberImageView;
    private ImageView mEmailImageView;
    private ImageView mGoogleImageView;
    private ImageView mFacebookImageView;
    private ImageView mApprovedToDriveImageView;
    private ImageView mReviewedImageView;
    private ImageView mListedCarImageView;

    private Date date;

    /**
     * Fetched account; null until a request succeeds with data, and read by setData and
     * setProfilePhoto.
     */
    private Account mAccount;

    /**
     * Account to show, taken from the user_id extra; -1 when the extra is absent, and that value
     * is then sent to the request unchanged.
     */
    private int mAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_verifications);

        // Read before getAccount, which both requests this id and compares it with the stored user
        // id.
        mAccountId = getIntent().getIntExtra("user_id", -1);
        setupToolbar();
        // initView has to run before getAccount so every view field that setData writes to is
        // already bound.
        initView();

        getAccount();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backToolbarImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleToolbarTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkToolbarImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);
        titleToolbarTextView.setText(R.string.verifications);
        checkToolbarImageView.setVisibility(View.GONE);
        backToolbarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        mUserRating = (MaterialRatingBar) findViewById(R.id.activity_profile_base_rating_bar);
        // The rating bar is display-only
        mUserRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so the user cannot change the stars, while
                // setRating from code still works.
                return true;
            }
        });
        mPhoneNumberTextView = (TextView) findViewById(R.id.profile_verifications_phone_number_text_view);
        mEmailTextView = (TextView) findViewById(R.id.profile_verifications_email_text_view);
        mGoogleTextView = (TextView) findViewById(R.id.profile_verifications_google_text_view);
        mFacebookTextView = (TextView) findViewById(R.id.profile_verifications_facebook_text_view);
        mApprovedToDriveTextView = (TextView) findViewById(R.id.profile_verifications_approved_to_drive_text_view);
        mReviewedTextView = (TextView) findViewById(R.id.profile_verifications_reviewed_text_view);
        mListedCarTextView = (TextView) findViewById(R.id.profile_verifications_listed_car_text_view);

        mProfileCircleImageView = (CircleImageView) findViewById(R.id.activity_profile_base_profile_image);

        mPhoneNumberImageView = (ImageView) findViewById(R.id.profile_verifications_phone_number_image_view);
        mEmailImageView = (ImageView) findViewById(R.id.profile_verifications_email_image_view);
        mGoogleImageView = (ImageView) findViewById(R.id.profile_verifications_google_image_view);
        mFacebookImageView = (ImageView) findViewById(R.id.profile_verifications_facebook_image_view);
        mApprovedToDriveImageView = (ImageView) findViewById(R.id.profile_verifications_approved_to_drive_image_view);
        mReviewedImageView = (ImageView) findViewById(R.id.profile_verifications_reviewed_image_view);
        mListedCarImageView = (ImageView) findViewById(R.id.profile_verifications_listed_car_image_view);

        // Header views from the base profile layout are set once here and not kept as fields.
        TextView firstTextView = (TextView) findViewById(R.id.profile_base_first_text_view);
        TextView secondTextView = (TextView) findViewById(R.id.profile_base_second_text_view);
        ImageView smallIconImageView = (ImageView) findViewById(R.id.profile_base_small_icon_image_view);

        mDateCreatedTextView = (TextView) findViewById(R.id.date_created_text_view);
        mNameTextView = (TextView) findViewById(R.id.profile_name_text_view);

        // Fixed header text; the second header text is hidden and the small icon is set to the
        // approved-to-drive drawable.
        firstTextView.setText("2");
        secondTextView.setVisibility(View.GONE);
        smallIconImageView.setImageResource(R.drawable.ic_approvedtodrive);
    }

    private void getAccount(){
        // This dialog is closed by fail, by the null-data branch, or at the end of
        // setProfilePhoto.
        ViewUtils.showProgressDialog(this);
        GetAccountHandler getAccountHandler = new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so view updates are always made on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success with no data only closes the dialog; the views keep their
                        // layout defaults and no message is shown.
                        if(response.getData() != null){
                            mAccount = response.getData();
                            // Cache the profile when it belongs to the signed-in user
                            if(mAccountId == PrefUtils.getUserIdPreference(ProfileVerificationsActivity.this)){
                                Gson gson = new Gson();
                                String profile = gson.toJson(response.getData());
                                PrefUtils.setProfile(ProfileVerificationsActivity.this, profile);
                            }
                            // setData ends by calling setProfilePhoto, which closes the dialog.
                            setData();
                        } else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // Shows the APIError message as a short toast; the screen stays open with
                        // its fields unfilled.
                        Toast.makeText(ProfileVerificationsActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Starts the request for the intent's id through the shared RestManager auth service;
        // results arrive in the listener above.
        getAccountHandler.execute(RestManager.getInstance(this).getAuthService().getOtherUser(mAccountId));
    }

    /**
     * Chooses the photo source: the uploaded large profile photo path, appended to a fixed base
     * URL, wins over the social account picture URL; with neither, nothing is loaded and only the
     * dialog is closed.
     */
    public void setProfilePhoto(){
        String url = null;
        // Every link of the chain is null-checked, so an account with partial profile data falls
        // through to the social picture.
        if (mAccount != null && mAccount.getProfile() != null && mAccount.getProfile().getData() != null && mAccount.getProfile().getData().getLargeProfilePhotoPath() != null){
            url = "https://photos.example/" + mAccount.getProfile().getData().getLargeProfilePhotoPath();
        }
        else if (mAccount != null && mAccount.getSocial() != null && mAccount.getSocial().getData() != null && mAccount.getSocial().getData().getPictureUrl() != null){
            url = mAccount.getSocial().getData().getPictureUrl();
        }
        if(url != null) {
            // Sketch loads asynchronously; only a completed load replaces the bitmap, and an error
            // or cancel leaves the current image.
            Sketch.with(ProfileVerificationsActivity.this).load(url, new LoadListener() {
                @Override
                public void onStarted() {

                }

                @Override
                public void onCompleted(LoadResult loadResult) {
                    mProfileCircleImageView.setImageBitmap(loadResult.getBitmap());
                }

                @Override
                public void onError(ErrorCause errorCause) {

                }

                @Override
                public void onCanceled(CancelCause cancelCause) {

                }
            }).lowQualityImage().commit();
        }
        // Runs right after the load is started, not when it finishes, so the dialog closes while
        // the photo may still be loading.
        ViewUtils.hideProgressDialog();
    }

    private void setData(){

        mDateCreatedTextView.setText(ViewUtils.getDateCreated(mAccount.getCreationDate(), this));

        // Each verification row shows the check icon when its flag is true and the unverified icon
        // otherwise.
        mPhoneNumberImageView.setImageResource((mAccount.isVerifiedPhone()) ? R.drawable.ic_verifications : R.drawable.ic_unverified);
        mEmailImageView.setImageResource((mAccount.isVerifiedEmail()) ? R.drawable.ic_verifications : R.drawable.ic_unverified);
        mGoogleImageView.setImageResource((mAccount.isGoogleConnection()) ? R.drawable.ic_verifications : R.drawable.ic_unverified);
        mFacebookImageView.setImageResource((mAccount.isFacebookConnection()) ? R.drawable.ic_verifications : R.drawable.ic_unverified);

        mGoogleTextView.setText((mAccount.isGoogleConnection()) ? getString(R.string.connected) : getString(R.string.not_connected));
        mFacebookTextView.setText((mAccount.isFacebookConnection()) ? getString(R.string.connected) : getString(R.string.not_connected));

        // Counts are converted with ViewUtils.arabicToHindi, then joined to the unit string with a
        // space; for 5 trips this gives the converted "5", a space, then the trips text.
        String trips = ViewUtils.arabicToHindi(this, String.valueOf(mAccount.getTripsNumber())) + " " + getString(R.string.trips);
        mApprovedToDriveTextView.setText(trips);
        // This row's text shows the trip count, but its icon follows isApprovedToDrive, not the
        // count.
        mApprovedToDriveImageView.setImageResource((mAccount.isApprovedToDrive()) ? R.drawable.ic_verifications : R.drawable.ic_unverified);

        // Reviews as owner and as renter are summed, e.g. 3 + 2 gives 5 and a check icon; the icon
        // is unverified only when the sum is 0.
        int viewsNumber = mAccount.getReviewNumberAsOwner() + mAccount.getReviewNumberAsRenter();
        String views = ViewUtils.arabicToHindi(this, String.valueOf(viewsNumber)) + " " + getString(R.string.views);
        mReviewedTextView.setText(views);
        mReviewedImageView.setImageResource((viewsNumber > 0) ? R.drawable.ic_verifications : R.drawable.ic_unverified);

        String cars = ViewUtils.arabicToHindi(this, String.valueOf(mAccount.getListedCars())) + " " + getString(R.string.cars);
        mListedCarTextView.setText(cars);
        // Same rule as reviews: any listed car above 0 shows the check icon.
        mListedCarImageView.setImageResource((mAccount.getListedCars() > 0) ? R.drawable.ic_verifications : R.drawable.ic_unverified);

        String name = mAccount.getFirstName() + " " + mAccount.getLastName();
        mNameTextView.setText(name);

        // Stars are cast to float for the rating bar.
        mUserRating.setRating((float) mAccount.getUserStars());

        // Called last so the dialog it closes stays up until every text field is set.
        setProfilePhoto();
    }
}
