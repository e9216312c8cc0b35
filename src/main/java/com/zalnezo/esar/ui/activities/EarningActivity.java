/*
 * Shows the owner's earnings: the amount owed and a list of trips. onCreate shows a progress
 * dialog, builds the toolbar, list and swipe-to-refresh, then calls getEarnings, and the same call
 * runs again on each pull-to-refresh. A reply with data feeds the trips to EarningsAdapter and the
 * owed total to the header text, while a failure shows the error message. Tapping a trip opens its
 * details, and the get-paid button opens the bank info screen.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetEarningsHandler;
import com.zalnezo.esar.io.model.Earning;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.EarningsAdapter;
import com.zalnezo.esar.utils.CustomSwipeToRefresh;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Registers itself as the adapter's item click listener, so trip taps arrive in onItemClick.
 */
public class EarningActivity extends BaseActivity implements EarningsAdapter.onItemClickListener {

    private EarningsAdapter mAdapter;
    private TextView mWeOweYouTextView;
    private CustomSwipeToRefresh mSwipeRefresh;
    /**
     * Holds the last successful reply; replaced on each refresh with data and kept as is when a
     * refresh fails.
     */
    private Earning earning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        ViewUtils.showProgressDialog(this);
        setupToolbar();
        init();
        getEarnings();
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        titleTextView.setText(R.string.earnings);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // This screen has no confirm action, so the toolbar's check icon is removed from the
        // layout.
        checkImageView.setVisibility(View.GONE);
    }

    private void init() {

        mWeOweYouTextView = (TextView) findViewById(R.id.earning_owe_you_text_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.earning_recycler_view);
        Button mGetPaidButton = (Button) findViewById(R.id.earning_get_paid_button);

        mGetPaidButton.setOnClickListener(onGetPaidClickListener);

        // The adapter gets the activity through a WeakReference rather than a direct reference.
        mAdapter = new EarningsAdapter(new WeakReference<>(this));
        mAdapter.setmOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        mSwipeRefresh = (CustomSwipeToRefresh) findViewById(R.id.earning_swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.dark), ContextCompat.getColor(this, R.color.yellow));
        // Pull-to-refresh reruns getEarnings without showing the progress dialog; the refresh
        // spinner is stopped in both callbacks.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEarnings();
            }
        });
    }

    private View.OnClickListener onGetPaidClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent bankInfoIntent = new Intent(EarningActivity.this, BankInfoActivity.class);
            startActivity(bankInfoIntent);
        }
    };

    private void getEarnings() {
        new GetEarningsHandler(new NetworkHandler.ResponseListener<Response<Earning>>() {
            @Override
            public void responseSuccess(Response<Earning> response) {
                // Both callbacks stop the refresh indicator and hide the dialog first, so neither
                // stays visible whatever the outcome.
                if(mSwipeRefresh != null)
                    mSwipeRefresh.setRefreshing(false);
                ViewUtils.hideProgressDialog();
                // A reply without data leaves the previous list and total on screen.
                if (response.getData() != null) {
                    earning = response.getData();
                    mAdapter.setData(earning.getTrips());
                    // The owed total is shown with digits converted by arabicToHindi and no
                    // currency suffix.
                    mWeOweYouTextView.setText(ViewUtils.arabicToHindi(EarningActivity.this, String.valueOf(earning.getOwnerEarnings())));
                }
            }

            @Override
            public void fail(APIError e) {
                if(mSwipeRefresh != null)
                    mSwipeRefresh.setRefreshing(false);
                ViewUtils.hideProgressDialog();
                Toast.makeText(EarningActivity.this, e.message(), Toast.LENGTH_SHORT).show();
            }
        }).execute(RestManager.getInstance(this).getAuthService().getEarnings());
    }

    @Override
    public void onItemClick(int tripId, int chatId) {
        Intent tripDetailsIntent = new Intent(EarningActivity.this, TripDetailsAndMessagesActivity.class);
        tripDetailsIntent.putExtra("trip_id", tripId);
        tripDetailsIntent.putExtra("chat_id", chatId);
        tripDetailsIntent.putExtra("active_tab", 0);
        tripDetailsIntent.putExtra("notification", false);
        startActivity(tripDetailsIntent);
    }
}
