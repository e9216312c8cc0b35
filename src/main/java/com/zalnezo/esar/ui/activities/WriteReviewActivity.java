/*
 * Shows the other party of a trip and lets the signed-in user rate and review them. Loading is a
 * chain: the trip is fetched by the id passed in the intent, the other user's id is chosen from
 * the trip's owner and renter, then that user's account is fetched and shown, and only then is the
 * progress dialog hidden. Submitting needs the trip loaded, a non-empty text and a non-zero
 * rating. It posts against the review id stored on the trip, and on success it opens
 * ReviewsActivity for the reviewed user.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.GetTripByIdHandler;
import com.zalnezo.esar.io.handlers.PostReviewHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.MessageFromReview;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.model.TripData;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class WriteReviewActivity extends BaseActivity {

    private CircleImageView mProfileCircleImageView;

    private TextView mUsernameTextView,
            mDateCreatedTextView;

    private EditText mReviewEditText;

    /**
     * mUserRating shows the other user's existing stars and is read-only; mMainRatingBar holds the
     * rating being written.
     */
    private MaterialRatingBar mUserRating,
            mMainRatingBar;

    /**
     * tripId comes from the intent; otherUserId is set once the trip loads and is reused when
     * opening the reviews screen.
     */
    private int tripId,otherUserId;

    private Trip mTrip;

    private Account mOtherUserAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_write_review);

        // Without the extra, -1 is used and passed unchanged to the trip request.
        tripId = getIntent().getIntExtra("trip_id",-1);

        // The dialog stays up across both requests and is hidden by setData or by a failure
        // callback.
        ViewUtils.showProgressDialog(this);
        getTrip();
        setupToolbar();
        initView();
    }

    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        titleTextView.setText(R.string.write_review);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // The toolbar's check button is hidden; submitting goes through the form's own button.
        checkImageView.setVisibility(View.GONE);
    }

    private void initView(){
        mProfileCircleImageView = findViewById(R.id.write_review_base_profile_image);

        mUsernameTextView = findViewById(R.id.write_review_name_text_view);
        mDateCreatedTextView = findViewById(R.id.write_review_date_created_text_view);

        mReviewEditText = findViewById(R.id.write_review_comment_edit_text);

        Button submitButton = findViewById(R.id.write_review_submit_button);

        mUserRating = findViewById(R.id.write_review_base_rating_bar);
        // Consuming every touch makes this bar display-only, so the shown stars can't be changed.
        mUserRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mMainRatingBar = findViewById(R.id.write_review_main_rating_bar);

        submitButton.setOnClickListener(onSubmitClick);
    }

    private void getTrip(){
        new GetTripByIdHandler(new NetworkHandler.ResponseListener<TripData>() {
            @Override
            public void responseSuccess(final TripData response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(response.getData() != null){
                            mTrip = response.getData();
                            // Whichever of owner and renter is not the current user is reviewed.
                            // Example: owner 7, renter 12, stored user id 7 gives otherUserId 12;
                            // stored id 12 gives 7.
                            if(mTrip.getCarOwner() == PrefUtils.getUserIdPreference(WriteReviewActivity.this)){
                                otherUserId = mTrip.getCarRenter();
                            }else{
                                otherUserId = mTrip.getCarOwner();
                            }
                            // The account request starts only after the trip arrives, so mTrip is
                            // already set when the header is filled.
                            getUser(otherUserId);
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                ViewUtils.hideProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WriteReviewActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().getTripById(tripId));
    }

    private void getUser(final int userId){
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(response.getData() != null) {
                            mOtherUserAccount = response.getData();
                            setData();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                ViewUtils.hideProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WriteReviewActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().getOtherUser(userId));
    }

    /**
     * Fills the header from mOtherUserAccount; it runs only after getUser received non-null data.
     */
    private void setData(){
        String name = mOtherUserAccount.getFirstName() + " " + mOtherUserAccount.getLastName();
        mUsernameTextView.setText(name);

        mUserRating.setRating((float) mOtherUserAccount.getUserStars());

        // Each step of the nested profile photo path is null-checked; any missing part leaves the
        // path empty and the default icon is shown.
        String largeProfilePhotoPath ="";

        if(mOtherUserAccount.getProfile() != null && mOtherUserAccount.getProfile().getData() != null &&
                mOtherUserAccount.getProfile().getData().getLargeProfilePhotoPath() != null)
            largeProfilePhotoPath = mOtherUserAccount.getProfile().getData().getLargeProfilePhotoPath();

        if(!largeProfilePhotoPath.equals("")) {
            // Paths already starting with https are loaded as-is; others are treated as relative
            // and prefixed with a fixed base address. The profile icon is the placeholder while
            // Picasso loads.
            if (largeProfilePhotoPath.startsWith("https"))
                Picasso.get().load(largeProfilePhotoPath).placeholder(R.drawable.ic_profile).into(mProfileCircleImageView);
            else {
                String profilePhoto = "https://cdn.example/" + largeProfilePhotoPath;
                Picasso.get().load(profilePhoto).placeholder(R.drawable.ic_profile).into(mProfileCircleImageView);
            }
        }else{
            mProfileCircleImageView.setImageResource(R.drawable.ic_profile);
        }
        mDateCreatedTextView.setText(ViewUtils.getDateCreated(mOtherUserAccount.getCreationDate(),WriteReviewActivity.this));
        ViewUtils.hideProgressDialog();
    }

    private View.OnClickListener onSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mTrip must be loaded because postReview reads its review id and owner.
            if (mTrip != null && validate())
                postReview();
        }
    };

    private void postReview(){
        ViewUtils.showProgressDialog(this);
        // The review to fill in is identified by the id on the trip's review record, not by the
        // trip id.
        int reviewId = mTrip.getReview().getData().getReviewId();
        Log.e("Selected stars", String.valueOf(mMainRatingBar.getRating()));
        // The rating is sent as a whole-number string: the bar's float is truncated, so 3.5
        // becomes "3".
        new PostReviewHandler(new NetworkHandler.ResponseListener<Response<MessageFromReview>>() {
            @Override
            public void responseSuccess(final Response<MessageFromReview> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(response.getData() != null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.hideProgressDialog();
                                    Toast.makeText(WriteReviewActivity.this, getString(R.string.you_succesfully_wrote_review),
                                            Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(WriteReviewActivity.this, ReviewsActivity.class);
                                    // which_activity is 1 when the current user owns the car and 2
                                    // otherwise, the same owner test as in getTrip; user_id is the
                                    // reviewed user.
                                    if(mTrip.getCarOwner() == PrefUtils.getUserIdPreference(WriteReviewActivity.this)){
                                        intent.putExtra("which_activity",1);
                                    }else{
                                        intent.putExtra("which_activity",2);
                                    }
                                    intent.putExtra("user_id",otherUserId);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }else{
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
                        Toast.makeText(WriteReviewActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().postReview(reviewId,mReviewEditText.getText().toString(),
                String.valueOf((int) mMainRatingBar.getRating())));
    }

    /**
     * Checks the text first, then the rating, showing a message only for the first missing item; a
     * rating of 0 counts as not set.
     */
    private boolean validate(){
        if(mReviewEditText.getText().toString().isEmpty()){
            Toast.makeText(WriteReviewActivity.this,getString(R.string.please_write_review),Toast.LENGTH_SHORT).show();
            return false;
        }else if(mMainRatingBar.getRating() == 0){
            Toast.makeText(WriteReviewActivity.this,R.string.please_set_rating,Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
