/*
 * Lists favorite cars: the signed-in user's own when no "user_id" extra is given, otherwise those
 * of the account with that id. Own favorites come from getFavoriteCars; another user's come from
 * getOtherUser, whose account data carries the favorite list. Both paths unwrap each
 * YourFavoriteCars into its Car, hand the list to the adapter, and switch between the list and the
 * empty layout. Data is fetched in onCreate, again on every onResume, and on swipe-to-refresh.
 * Tapping a car opens OtherCarProfileActivity with its id.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.GetFavoriteCarsHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.YourFavoriteCars;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.FavouritesCarsAdapter;
import com.zalnezo.esar.utils.CustomSwipeToRefresh;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity implements FavouritesCarsAdapter.onCarClickInterface {

    private CustomSwipeToRefresh mSwipeRefresh;
    private Button mFindACarButton;
    private LinearLayout mNoCarsLayout;
    private RecyclerView mRecyclerView;
    private FavouritesCarsAdapter mAdapter;
    /**
     * Reused on every load; cleared before refilling, and the same list object is handed to the
     * adapter each time.
     */
    private List<Car> mCarList = new ArrayList<>();

    /**
     * From the "user_id" extra; -1 selects the signed-in user's own favorites, any other value
     * selects that account.
     */
    private int mAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        // The dialog is shown once here; whichever callback answers first hides it.
        ViewUtils.showProgressDialog(this);
        mAccountId = getIntent().getIntExtra("user_id", -1);
        // preinit must come before init, which attaches the refresh listener to mSwipeRefresh. The
        // views and adapter the callbacks use are assigned in init.
        preinit();
        if (mAccountId != -1) {
            getOtherUser();
        } else {
            getData();
        }
        init();
        setupToolbar();
    }

    @Override
    protected void onResume() {
        // Android calls onResume right after onCreate, so the first launch starts two requests;
        // later resumes refresh the list after returning from a car profile.
        if (mAccountId != -1) {
            getOtherUser();
        } else {
            getData();
        }
        super.onResume();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView toolbarTitleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        checkImageView.setVisibility(View.GONE);
        toolbarTitleTextView.setText(R.string.favorites);
    }

    private void init() {
        mFindACarButton = (Button) findViewById(R.id.favorites_find_a_car_button);
        mFindACarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rental search with the dates DateTimeUtils.getDate returns for 1 and
                // 3.
                RentCarActivity.openScreen(FavoritesActivity.this,
                        DateTimeUtils.getDate(1),
                        DateTimeUtils.getDate(3));
            }
        });
        mNoCarsLayout = (LinearLayout) findViewById(R.id.favorites_no_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.favorites_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off on the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new FavouritesCarsAdapter(new WeakReference<>(this));
        mAdapter.setOnCarClickInterface(this);
        mRecyclerView.setAdapter(mAdapter);

        // A swipe repeats the same branch onCreate and onResume use.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mAccountId != -1) {
                    getOtherUser();
                } else {
                    getData();
                }
            }
        });
    }

    private void preinit() {
        mSwipeRefresh = (CustomSwipeToRefresh) findViewById(R.id.favorites_swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.dark),
                ContextCompat.getColor(this, R.color.yellow));
        mSwipeRefresh.setRefreshing(true);
    }

    private void getOtherUser() {
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(Response<Account> response) {
                FavoritesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefresh != null) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        // A non-empty list needs both data present and at least one favorite. For
                        // another user the find-a-car button stays hidden in both branches.
                        if (response.getData() != null && response.getData().getFavoriteCar().getData().size() > 0) {
                            List<YourFavoriteCars> list = response.getData().getFavoriteCar().getData();
                            // Get car list
                            mCarList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                // Each favorite wraps its car twice: getCar() then getData() gives
                                // the Car itself.
                                mCarList.add(list.get(i).getCar().getData());
                            }
                            mAdapter.setData(mCarList);
                            mNoCarsLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mFindACarButton.setVisibility(View.GONE);
                        } else {
                            mNoCarsLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mFindACarButton.setVisibility(View.GONE);
                        }
                        ViewUtils.hideProgressDialog();
                    }
                });

            }

            @Override
            public void fail(APIError e) {
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
                ViewUtils.hideProgressDialog();
                Toast.makeText(FavoritesActivity.this, e.message(), Toast.LENGTH_SHORT).show();
            }
        }).execute(RestManager.getInstance(this).getAuthService().getOtherUser(mAccountId));
    }

    private void getData() {
        new GetFavoriteCarsHandler(new NetworkHandler.ResponseListener<Response<List<YourFavoriteCars>>>() {
            @Override
            public void responseSuccess(Response<List<YourFavoriteCars>> response) {
                FavoritesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefresh != null) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        // For the signed-in user, an empty or missing list shows the empty layout
                        // together with the find-a-car button.
                        if (response.getData() != null && response.getData().size() > 0) {
                            List<YourFavoriteCars> list = response.getData();
                            // Get car list
                            mCarList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                mCarList.add(list.get(i).getCar().getData());
                            }
                            mAdapter.setData(mCarList);
                            mNoCarsLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mFindACarButton.setVisibility(View.GONE);
                        } else {
                            //show button to rent car
                            mNoCarsLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mFindACarButton.setVisibility(View.VISIBLE);
                        }
                        ViewUtils.hideProgressDialog();
                    }
                });

            }

            @Override
            public void fail(APIError e) {
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
                ViewUtils.hideProgressDialog();
                Toast.makeText(FavoritesActivity.this, e.message(), Toast.LENGTH_SHORT).show();
            }
        }).execute(RestManager.getInstance(this).getAuthService().getFavoriteCars());
    }

    @Override
    public void onCarClick(int id) {
        Intent intent = new Intent(this, OtherCarProfileActivity.class);
        intent.putExtra("car_id", id);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Only closes the screen, so the toolbar back icon, which calls this and then finish,
        // leaves the same way.
        finish();
    }
}
