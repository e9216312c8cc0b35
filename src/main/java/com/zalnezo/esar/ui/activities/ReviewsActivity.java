/*
 * Shows one account's name, join date, star rating and photo above a list of reviews of one kind,
 * either reviews from car owners or reviews from travelers, chosen by the "which_activity" extra.
 * onCreate opens a progress dialog, then getAccount obtains the account, from the cached profile
 * for the signed-in user's own id or otherwise from the server. getReviews runs only once an
 * account is available and fills the adapter. Failures, empty responses and a loaded review list
 * hide the dialog. Pull-to-refresh reloads only the reviews through RefreshReviews, and tapping a
 * reviewer opens that person's profile.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.GetReviewListHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.YourOwnReviews;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.process.RefreshReviews;
import com.zalnezo.esar.ui.adapters.ReviewAdapter;
import com.zalnezo.esar.utils.CustomSwipeToRefresh;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.LoadListener;
import me.panpf.sketch.request.LoadResult;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ReviewsActivity extends BaseActivity implements ReviewAdapter.onProfileClickInterface {
    private TextView mDateCreatedTextView, mProfileNameTextView;
    private CircleImageView mProfileCircleImageView;
    private ReviewAdapter mAdapter;
    private CustomSwipeToRefresh mSwipeRefresh;

    private MaterialRatingBar mUserRating;

    private RefreshReviews mRefreshReviews;

    /**
     * Holds 1 or 2 from "which_activity" and selects both the toolbar title and the review
     * request; it is 0 when the extra is absent, which matches neither case.
     */
    private int mReviewType;
    /**
     * Compared with the stored user id to tell the signed-in user's own profile from someone
     * else's.
     */
    private int mAccountId;

    private Account mAccount = new Account();
    /**
     * Holds the list from the last getReviews response; the refresh path passes its list straight
     * to the adapter instead.
     */
    private List<YourOwnReviews> mReviewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_reviews);

        mReviewType = getIntent().getIntExtra("which_activity", 0);
        mAccountId = getIntent().getIntExtra("user_id", -1);

        ViewUtils.showProgressDialog(this);

        setupToolbar();
        initView();
        getAccount();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        // Any other type leaves the title from the layout.
        switch (mReviewType) {
            case 1:
                titleTextView.setText(R.string.reviews_from_car_owners);
                break;

            case 2:
                titleTextView.setText(R.string.reviews_from_travelers);
                break;
        }

        checkImageView.setVisibility(View.GONE);
        titleTextView.setSelected(true);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReviewsActivity.this.finish();
            }
        });
    }

    private void initView() {

        mUserRating = (MaterialRatingBar) findViewById(R.id.activity_profile_base_rating_bar);

        // Returning true consumes every touch, so the rating bar only displays the account's stars
        // and cannot be changed by the user.
        mUserRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        RecyclerView mRecyclerViewLoad = (RecyclerView) findViewById(R.id.profile_reviews_recycler_view);
        // Set adapter
        mAdapter = new ReviewAdapter(new WeakReference<>(this));
        mRecyclerViewLoad.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewLoad.setAdapter(mAdapter);
        mAdapter.setOnCarClickInterface(this);
        mSwipeRefresh = (CustomSwipeToRefresh) findViewById(R.id.profile_reviews_swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.dark), ContextCompat.getColor(this, R.color.yellow));

        mProfileCircleImageView = (CircleImageView) findViewById(R.id.activity_profile_base_profile_image);

        TextView secondTextView = (TextView) findViewById(R.id.profile_base_second_text_view);
        ImageView smallIconImageView = (ImageView) findViewById(R.id.profile_base_small_icon_image_view);
        mProfileNameTextView = (TextView) findViewById(R.id.profile_name_text_view);

        findViewById(R.id.profile_base_view_to_show_hide).setVisibility(View.GONE);
        secondTextView.setVisibility(View.GONE);
        smallIconImageView.setVisibility(View.GONE);
        mDateCreatedTextView = (TextView) findViewById(R.id.date_created_text_view);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads only the reviews, not the account header, using the same account
                // id and review type as getReviews.
                mRefreshReviews = new RefreshReviews(new WeakReference<>(ReviewsActivity.this), mAccountId, mReviewType, new RefreshReviews.onFinishInterface() {
                    @Override
                    public void onFinish(final List<YourOwnReviews> mReviewList) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.setData(mReviewList);
                                ViewUtils.hideProgressDialog();
                                mSwipeRefresh.setRefreshing(false);
                            }
                        });
                    }
                });
                mRefreshReviews.execute();
            }
        });
    }

    /**
     * For the signed-in user's own id, the cached profile JSON is parsed with Gson, and a null
     * result falls back to fetching the account with getAccount. For any other id, the account
     * always comes from getOtherUser.
     */
    private void getAccount() {
        GetAccountHandler mAccountHandler = new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mAccount = response.getData();
                            // The header is filled before the reviews are requested. Because
                            // getReviews is reached only through a non-null account, a failed or
                            // empty account lookup leaves the list empty.
                            setUserData();
                            getReviews();

                            setProfilePhoto();
                        } else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                Toast.makeText(ReviewsActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                ViewUtils.hideProgressDialog();
            }
        });

        if (mAccountId == PrefUtils.getUserIdPreference(this)) {
            mAccount = new Gson().fromJson(PrefUtils.getProfile(this), Account.class);
            if (mAccount != null) {
                setUserData();
                getReviews();
                setProfilePhoto();
            } else {
                mAccountHandler.execute(RestManager.getInstance(this).getAuthService().getAccount(mAccountId));
            }
        } else {
            mAccountHandler.execute(RestManager.getInstance(this).getAuthService().getOtherUser(mAccountId));
        }

    }

    private void getReviews() {
        GetReviewListHandler mReviewListHandler = new GetReviewListHandler(new NetworkHandler.ResponseListener<Response<List<YourOwnReviews>>>() {
            @Override
            public void responseSuccess(final Response<List<YourOwnReviews>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mReviewList = response.getData();
                            mAdapter.setData(mReviewList);

                            ViewUtils.hideProgressDialog();
                        } else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                Toast.makeText(ReviewsActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                ViewUtils.hideProgressDialog();
            }
        });

        // Own profile: authenticated endpoints without an id, type 1 getReviewsFromOwners and type
        // 2 getReviewsFromRenters. Another user's profile: the plain service with the id, type 1
        // getReviewsFromRentersById and type 2 getReviewsFromOwnersById. Any other type value
        // sends no request.
        if (mAccountId == PrefUtils.getUserIdPreference(this)) {
            switch (mReviewType) {
                case 1:
                    mReviewListHandler.execute(RestManager.getInstance(this).getAuthService().getReviewsFromOwners());
                    break;

                case 2:
                    mReviewListHandler.execute(RestManager.getInstance(this).getAuthService().getReviewsFromRenters());
                    break;
            }
        } else {
            switch (mReviewType) {
                case 1:
                    mReviewListHandler.execute(RestManager.getInstance(this).getService().getReviewsFromRentersById(mAccountId));
                    break;

                case 2:
                    mReviewListHandler.execute(RestManager.getInstance(this).getService().getReviewsFromOwnersById(mAccountId));
                    break;
            }
        }

    }

    private void setUserData() {
        String temp = mAccount.getFirstName() + " " + mAccount.getLastName();
        mProfileNameTextView.setText(temp);
        mDateCreatedTextView.setText(ViewUtils.getDateCreated(mAccount.getCreationDate(), this));

        // The star value is cast to float for the rating bar.
        mUserRating.setRating((float) mAccount.getUserStars());
    }

    @Override
    public void onProfileClick(int userId) {
        // Uses the same "user_id" key this activity reads in onCreate, so the opened profile
        // receives the tapped reviewer's id.
        Intent otherPeopleProfileIntent = new Intent(this, OtherPeopleProfileActivity.class);
        otherPeopleProfileIntent.putExtra("user_id", userId);
        startActivity(otherPeopleProfileIntent);
    }

    /**
     * Chooses the photo source: an uploaded large profile photo, prefixed with a fixed media
     * address, wins over a social account picture URL. With neither, nothing is loaded and the
     * image view keeps what the layout gave it. Each null check guards one level of the nested
     * profile or social data.
     */
    public void setProfilePhoto() {
        String profilePhotoPath = null;
        if (mAccount != null && mAccount.getProfile() != null && mAccount.getProfile().getData() != null && mAccount.getProfile().getData().getLargeProfilePhotoPath() != null) {
            profilePhotoPath = "https://media.example/photos/" + mAccount.getProfile().getData().getLargeProfilePhotoPath();
        } else if (mAccount != null && mAccount.getSocial() != null && mAccount.getSocial().getData() != null && mAccount.getSocial().getData().getPictureUrl() != null) {
            profilePhotoPath = mAccount.getSocial().getData().getPictureUrl();
        }

        if (profilePhotoPath != null) {
            // Loads a lower-quality image; only onCompleted acts, so start, error and cancel leave
            // the current image unchanged.
            Sketch.with(this)
                    .load(profilePhotoPath, new LoadListener() {
                        @Override
                        public void onStarted() {
                        }

                        @Override
                        public void onError(ErrorCause cause) {
                        }

                        @Override
                        public void onCanceled(CancelCause cause) {
                        }

                        @Override
                        public void onCompleted(LoadResult result) {
                            mProfileCircleImageView.setImageBitmap(result.getBitmap());
                        }
                    })
                    .lowQualityImage()
                    .commit();
        }
    }
}
