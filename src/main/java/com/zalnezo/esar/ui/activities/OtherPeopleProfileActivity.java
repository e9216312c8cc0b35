/*
 * Shows another user's public profile, identified by the "user_id" intent extra, and links to
 * screens about that user's verifications, cars, favorites and reviews. onCreate binds the views
 * and then starts three independent requests: the account, reviews shown under the car-owners
 * button, and reviews shown under the travelers button. Each callback, success or failure,
 * increments the shared mReviewCounter, and waitToFinish polls that counter to hide the progress
 * dialog once all three have reported. Account data fills the header, the optional
 * about/works/lives/school/languages rows and the profile photo.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.GetReviewListHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.YourOwnReviews;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.LoadListener;
import me.panpf.sketch.request.LoadResult;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OtherPeopleProfileActivity extends BaseProfileActivity implements View.OnClickListener {

    /**
     * Made read-only in initView by a touch listener that consumes every event; it is filled from
     * the account's star value in setData.
     */
    private MaterialRatingBar mUserRating;
    /**
     * Each reviews button is hidden together with its divider when its request returns null or
     * empty data.
     */
    private LinearLayout mReviewOwnersButton, mReviewTravelersButton, mOwnersDivider, mTravelersDivider;
    private TextView mTitleToolbarTextView, mProfileNameTextView, mDateCreatedTextView,
            mAboutTextView, mWorksTextView, mLivesTextView, mSchoolTextView,
            mLanguagesTextView, mReviewsOwnersCountTextView, mReviewsRentersCountTextView;
    private LinearLayout mAboutLinearLayout, mWorksLinearLayout, mLivesLinearLayout, mSchoolLinearLayout, mLanguageLInearLayout;
    private CircleImageView mProfileCircleImageView;
    /**
     * Id of the profile being shown, read once in onCreate; it is -1 when the intent carries no
     * "user_id" extra, and every request and outgoing intent uses it.
     */
    private int mAccountId;
    private View mLineDividerView;
    /**
     * Starts as an empty Account so the field is non-null before the account request answers; it
     * is replaced only when a response carries non-null data.
     */
    private Account mAccount = new Account();
    /**
     * Completion count shared by the three request callbacks; waitToFinish treats the value 3 as
     * all requests done.
     */
    private int mReviewCounter = 0;

    @Override
    public void onClick(View view) {
        // Each button opens a screen for the displayed user. The cars, favorites, verification and
        // review screens all receive mAccountId as "user_id".
        switch (view.getId()) {
            case R.id.other_people_profile_verification_button:
                startActivity(new Intent(this, ProfileVerificationsActivity.class).putExtra("user_id", mAccountId));
                break;
            case R.id.other_people_profile_cars_button:
                // Passes the name as currently shown on screen, so before the account loads this
                // is whatever text the layout holds.
                startActivity(new Intent(this, FragmentsActivity.class)
                        .putExtra("which_fragment", 4)
                        .putExtra("user_id", mAccountId)
                        .putExtra("user_name", mProfileNameTextView.getText().toString()));
                break;
            case R.id.other_people_profile_favorites_button:
                startActivity(new Intent(this, FavoritesActivity.class)
                        .putExtra("user_id", mAccountId));
                break;
            case R.id.other_people_profile_report_button:
                // The report screen gets ReportListingActivity.GENERAL_CAR_ID as "car_id" rather
                // than any user id.
                startActivity(new Intent(this, ReportListingActivity.class).putExtra("car_id", ReportListingActivity.GENERAL_CAR_ID));
                break;
            case R.id.other_people_profile_reviews_car_owners_button:
                // The owners button sends which_activity 1 and the travelers button sends 2; the
                // two cases differ only in this value.
                startActivity(new Intent(this, ReviewsActivity.class)
                        .putExtra("which_activity", 1)
                        .putExtra("user_id", mAccountId));
                break;
            case R.id.other_people_profile_reviews_travelers_button:
                startActivity(new Intent(this, ReviewsActivity.class)
                        .putExtra("which_activity", 2)
                        .putExtra("user_id", mAccountId));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_people_profile);
        // Must be read before the three requests below, because each builds its call from
        // mAccountId.
        mAccountId = getIntent().getIntExtra("user_id", -1);
        // Views are bound before the requests start because the callbacks write into these fields.
        setupToolbar();
        initView();
        // The poll is started before any request, so it is already running when the first callback
        // increments the counter.
        waitToFinish();
        getAccount();
        getReviewsFromOwners();
        getReviewsFromTravelers();

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        // Runs the default back behaviour and then also calls finish.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // The toolbar's check action has no use on this screen and is removed from the layout.
        checkImageView.setVisibility(View.GONE);
    }

    private void initView() {
        mUserRating = findViewById(R.id.activity_profile_base_rating_bar);
        // Consume touches so the rating bar stays read-only
        mUserRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // These four buttons need no field because onClick only reads the clicked view's id.
        findViewById(R.id.other_people_profile_verification_button).setOnClickListener(this);
        findViewById(R.id.other_people_profile_cars_button).setOnClickListener(this);
        findViewById(R.id.other_people_profile_favorites_button).setOnClickListener(this);
        findViewById(R.id.other_people_profile_report_button).setOnClickListener(this);
        mReviewOwnersButton = findViewById(R.id.other_people_profile_reviews_car_owners_button);
        mReviewOwnersButton.setOnClickListener(this);
        mOwnersDivider = findViewById(R.id.other_car_people_profile_owners_divider);
        mReviewTravelersButton = findViewById(R.id.other_people_profile_reviews_travelers_button);
        mReviewTravelersButton.setOnClickListener(this);
        mTravelersDivider = findViewById(R.id.other_car_people_profile_travelers_divider);
        TextView firstTextView = findViewById(R.id.profile_base_first_text_view);
        TextView secondTextView = findViewById(R.id.profile_base_second_text_view);
        ImageView smallIconImageView = findViewById(R.id.profile_base_small_icon_image_view);

        mAboutTextView = findViewById(R.id.other_people_profile_about_text_view);
        mWorksTextView = findViewById(R.id.other_people_profile_works_text_view);
        mLivesTextView = findViewById(R.id.other_people_profile_lives_text_view);
        mSchoolTextView = findViewById(R.id.other_people_profile_school_text_view);
        mLanguagesTextView = findViewById(R.id.other_people_profile_languages_text_view);

        mProfileNameTextView = findViewById(R.id.profile_name_text_view);
        mDateCreatedTextView = findViewById(R.id.date_created_text_view);

        mProfileCircleImageView = findViewById(R.id.activity_profile_base_profile_image);

        mReviewsOwnersCountTextView = findViewById(R.id.other_people_reviews_owners_count_text_view);
        mReviewsRentersCountTextView = findViewById(R.id.other_people_reviews_renters_count_text_view);

        mAboutLinearLayout = findViewById(R.id.about_linear_layout);
        mWorksLinearLayout = findViewById(R.id.works_linear_layout);
        mLivesLinearLayout = findViewById(R.id.lives_linear_layout);
        mSchoolLinearLayout = findViewById(R.id.school_linear_layout);
        mLanguageLInearLayout = findViewById(R.id.languages_linear_layout);
        mLineDividerView = findViewById(R.id.line_divider_view);
        // The first stat field always shows this fixed text with the response icon, and the second
        // stat field is hidden.
        firstTextView.setText("125");
        smallIconImageView.setImageResource(R.drawable.ic_response);
        secondTextView.setVisibility(View.GONE);
    }

    private void getAccount() {
        // The dialog opened here can be closed by setData on success, by fail, or by the
        // waitToFinish poll when a success carries no data.
        ViewUtils.showProgressDialog(this);
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With null data, setData is skipped, the screen keeps the layout's
                        // defaults, and only the counter advances.
                        if (response.getData() != null) {
                            mAccount = response.getData();
                            setData();
                        }
                        mReviewCounter++;
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                // The failure path increments the counter and shows a toast directly, without
                // posting to the UI thread as the success path does.
                mReviewCounter++;
                ViewUtils.hideProgressDialog();
                Toast.makeText(OtherPeopleProfileActivity.this, error.message(), Toast.LENGTH_SHORT).show();
            }
        }).execute(RestManager.getInstance(this).getAuthService().getOtherUser(mAccountId));
    }

    private void setData() {
        // Fills the header and the five optional detail rows; a row whose value is null or the
        // empty string is hidden instead.
        mUserRating.setRating((float) mAccount.getUserStars());
        String name = mAccount.getFirstName() + " " + mAccount.getLastName();
        mTitleToolbarTextView.setText(name);
        mProfileNameTextView.setText(name);
        // Set to 1 by any row that has text; if it stays 0 the divider above the rows is hidden
        // too. For example, with only a school value, the school row shows, the other four hide,
        // and the divider stays.
        int ifHaveData = 0;
        String about;
        if (mAccount.getProfile().getData().getAboutMe() != null && !mAccount.getProfile().getData().getAboutMe().equals("")) {
            about = mAccount.getProfile().getData().getAboutMe();
            mAboutTextView.setText(about);
            ifHaveData = 1;
        } else {
            mAboutLinearLayout.setVisibility(View.GONE);
        }
        String works;
        if (mAccount.getProfile().getData().getUserWorks() != null && !mAccount.getProfile().getData().getUserWorks().equals("")) {
            works = mAccount.getProfile().getData().getUserWorks();
            mWorksTextView.setText(works);
            ifHaveData = 1;
        } else {
            mWorksLinearLayout.setVisibility(View.GONE);
        }
        String lives;
        if (mAccount.getProfile().getData().getUserAddress() != null && !mAccount.getProfile().getData().getUserAddress().equals("")) {
            lives = mAccount.getProfile().getData().getUserAddress();
            mLivesTextView.setText(lives);
            ifHaveData = 1;
        } else {
            mLivesLinearLayout.setVisibility(View.GONE);
        }
        String school;
        if (mAccount.getProfile().getData().getUserSchool() != null && !mAccount.getProfile().getData().getUserSchool().equals("")) {
            school = mAccount.getProfile().getData().getUserSchool();
            mSchoolTextView.setText(school);
            ifHaveData = 1;
        } else {
            mSchoolLinearLayout.setVisibility(View.GONE);
        }
        String languages;
        if (mAccount.getProfile().getData().getUserLanguage() != null && !mAccount.getProfile().getData().getUserLanguage().equals("")) {
            languages = mAccount.getProfile().getData().getUserLanguage();
            mLanguagesTextView.setText(languages);
            ifHaveData = 1;
        } else {
            mLanguageLInearLayout.setVisibility(View.GONE);
        }
        if (ifHaveData == 0) {
            mLineDividerView.setVisibility(View.GONE);
        }
        // Falls back to the n_a string resource when the creation date is null or empty; otherwise
        // ViewUtils.getDateCreated formats it.
        String dateCreated = getString(R.string.n_a);
        if (mAccount.getCreationDate() != null && !mAccount.getCreationDate().equals("")) {
            dateCreated = ViewUtils.getDateCreated(mAccount.getCreationDate(), this);
        }
        mDateCreatedTextView.setText(dateCreated);
        // Hides the dialog as soon as account data is shown, without waiting for the review
        // requests.
        ViewUtils.hideProgressDialog();
        setProfilePhoto();
    }

    public void setProfilePhoto() {
        // Picks the photo source in priority order: a large profile photo path is appended to this
        // base URL, otherwise the social picture URL is used as a complete URL, otherwise nothing
        // loads and the current image stays. For a path "a.jpg" the request goes to the base URL
        // followed by "a.jpg".
        String url = "https://storage.example/images/";
        if (mAccount != null && mAccount.getProfile() != null && mAccount.getProfile().getData() != null && mAccount.getProfile().getData().getLargeProfilePhotoPath() != null) {
            url += mAccount.getProfile().getData().getLargeProfilePhotoPath();
        } else if (mAccount != null && mAccount.getSocial() != null && mAccount.getSocial().getData() != null && mAccount.getSocial().getData().getPictureUrl() != null) {
            url = mAccount.getSocial().getData().getPictureUrl();
        } else {
            return;
        }
        // Sketch loads the image at low quality and reports through the listener; only a completed
        // load changes the view, so errors and cancellations leave the existing image in place.
        Sketch.with(OtherPeopleProfileActivity.this)
                .load(url, new LoadListener() {

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onCompleted(LoadResult result) {

                        mProfileCircleImageView.setImageBitmap(result.getBitmap());

                    }

                    @Override
                    public void onError(ErrorCause cause) {
                    }

                    @Override
                    public void onCanceled(CancelCause cause) {
                    }
                })
                .lowQualityImage()
                .commit();
    }

    /**
     * Requests getReviewsFromRentersById for mAccountId; the resulting list size is shown on the
     * car-owners reviews button.
     */
    private void getReviewsFromOwners() {
        new GetReviewListHandler(new NetworkHandler.ResponseListener<Response<List<YourOwnReviews>>>() {
            @Override
            public void responseSuccess(final Response<List<YourOwnReviews>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            // An empty list is treated the same as null data, and both the button
                            // and its divider disappear.
                            if (response.getData().size() == 0) {
                                mReviewOwnersButton.setVisibility(View.GONE);
                                mOwnersDivider.setVisibility(View.GONE);
                            } else {
                                // The size is turned into a string and passed through
                                // ViewUtils.arabicToHindi before display; for 7 reviews the input
                                // is "7".
                                String count = ViewUtils.arabicToHindi(OtherPeopleProfileActivity.this, String.valueOf(response.getData().size()));
                                mReviewsOwnersCountTextView.setText(count);
                            }
                        } else {
                            mReviewOwnersButton.setVisibility(View.GONE);
                            mOwnersDivider.setVisibility(View.GONE);
                        }
                        // Counts toward the three completions on every success, whatever the data
                        // held.
                        mReviewCounter++;
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                // On failure the button and its count are left as laid out, and only the toast and
                // the counter change.
                Toast.makeText(OtherPeopleProfileActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                mReviewCounter++;
            }
        }).execute(RestManager.getInstance(this).getService().getReviewsFromRentersById(mAccountId));
    }

    /**
     * Same as getReviewsFromOwners, but it calls getReviewsFromOwnersById and writes to the
     * travelers button, its divider and the renters count view.
     */
    private void getReviewsFromTravelers() {
        new GetReviewListHandler(new NetworkHandler.ResponseListener<Response<List<YourOwnReviews>>>() {
            @Override
            public void responseSuccess(final Response<List<YourOwnReviews>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            if (response.getData().size() == 0) {
                                mReviewTravelersButton.setVisibility(View.GONE);
                                mTravelersDivider.setVisibility(View.GONE);
                            } else {
                                String count = ViewUtils.arabicToHindi(OtherPeopleProfileActivity.this, String.valueOf(response.getData().size()));
                                mReviewsRentersCountTextView.setText(count);
                            }
                        } else {
                            mReviewTravelersButton.setVisibility(View.GONE);
                            mTravelersDivider.setVisibility(View.GONE);
                        }
                        mReviewCounter++;
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                Toast.makeText(OtherPeopleProfileActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                mReviewCounter++;
            }
        }).execute(RestManager.getInstance(this).getService().getReviewsFromOwnersById(mAccountId));
    }

    // Polls until the account and both review requests have finished, then hides the progress dialog
    private void waitToFinish() {
        // The Handler is created on the thread calling waitToFinish; from onCreate that is the
        // main thread, so the check runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each check that does not see exactly 3 schedules another one 500 ms later, so
                // polling goes on for as long as the counter differs from 3.
                if (mReviewCounter == 3) {
                    ViewUtils.hideProgressDialog();
                } else {
                    waitToFinish();
                }
            }
        }, 500);
    }
}
