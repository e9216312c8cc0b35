/*
 * Hosts car search results as two tabs, a list fragment and a map fragment, that both receive the
 * city, airport and dates from the launching intent. Callers start it through the static
 * openScreen overloads, which fill missing values in formIntent, or restart it with new search
 * values through reOpenScreen. Unless the intent asks to hide it, the search dialog opens on
 * creation; it also opens when the search bar is tapped, and it is handed the fragment of the
 * selected tab. A Places autocomplete result stores the chosen place name in the shared Model and
 * relaunches the screen with its current intent.
 */
package com.zalnezo.esar.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.ui.adapters.ViewPagerAdapter;
import com.zalnezo.esar.ui.fragments.RentCarFragment;
import com.zalnezo.esar.ui.fragments.RentCarListFragment;
import com.zalnezo.esar.ui.fragments.RentCarMapFragment;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.dialogs.SearchCarsWithDateDialog;
import com.zalnezo.esar.utils.firebase.analytics.Analytics;
import com.zalnezo.esar.utils.intents.IntentUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.material.tabs.TabLayout;

public class RentCarActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView mSearchDateTextView;
    private boolean hidePopup = false;
    /**
     * Request code matched in onActivityResult for the Places autocomplete result.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Intent extra keys shared by formIntent, reOpenScreen and onCreate.
     */
    private static final String CITY_KEY = "cityKey";
    private static final String AIRPORT_KEY = "airportKey";
    private static final String START_DATE_KEY = "startDateKey";
    private static final String END_DATE_KEY = "endDateKey";
    private static final String HIDE_POP_UP_KEY = "hidePopupKey";
    /**
     * Replaced in onCreate by getStringExtra, so any of these is null when its extra is missing.
     */
    private String city = "";
    private String airport = null;
    private String startDate;
    private String endDate;

    public static RentCarFragment getInstance() {
        return new RentCarFragment();
    }

    private View.OnClickListener onSearchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSearchCarsWithDateDialog();
        }
    };

    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rent_car);
        try {
            // Intents built by formIntent carry all five extras, with empty strings and default
            // dates in place of nulls.
            city = getIntent().getStringExtra(CITY_KEY);
            airport = getIntent().getStringExtra(AIRPORT_KEY);
            startDate = getIntent().getStringExtra(START_DATE_KEY);
            endDate = getIntent().getStringExtra(END_DATE_KEY);
            hidePopup = getIntent().getBooleanExtra(HIDE_POP_UP_KEY, false);

        } catch (Exception e) {
            // On any exception while reading extras, city falls back to empty and the other values
            // keep whatever was assigned before it.
            city = "";
        }
        // initView must run before the dialog, because showSearchCarsWithDateDialog reads the
        // ViewPager adapter that initView installs.
        initView();
        if (!hidePopup)
            showSearchCarsWithDateDialog();
        setupWhatsApp();
    }

    private void setupWhatsApp() {
        ImageView whatsAppButton = findViewById(R.id.whats_app_iv);
        // Logs an analytics event before IntentUtil opens the chat with the fixed contact number.
        whatsAppButton.setOnClickListener(view -> {
            Analytics.logWhatsEvent();
            IntentUtil.INSTANCE.openWhatsApp(this, "+15550100000");
        });
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager();
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.filter_image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared Model's refresh flag before the filter screen opens.
                Model.getInstance().setRefreshCarList(true);
                startActivity(new Intent(RentCarActivity.this, FilterActivity.class));
            }
        });

        TextView textView = (TextView) findViewById(R.id.search_text_view);
        mSearchDateTextView = (TextView) findViewById(R.id.search_date_text_view);
        findViewById(R.id.search_city_linear_layout).setOnClickListener(onSearchClick);
        textView.setOnClickListener(onSearchClick);
        // Show the city, or the airport when no city was chosen
        textView.setText(city != null && !city.trim().equalsIgnoreCase("") ? city : airport);
        // Not focusable but clickable, so a tap goes to onSearchClick and opens the dialog.
        textView.setFocusable(false);
        textView.setClickable(true);

        ImageView mBackToolbarImageView = findViewById(R.id.rent_car_back_toolbar_image_view);
        mBackToolbarImageView.setOnClickListener(onBackClick);

        // setDate writes to mSearchDateTextView, so it must come after that view is bound.
        setDate();
    }

    private void setupViewPager() {
        // One bundle is shared by both fragments, so the list and the map start from the same
        // search values.
        Bundle b = new Bundle();
        b.putString("city", city);
        b.putString("startDate", startDate);
        b.putString("endDate", endDate);
        b.putString("airport", airport);
        Fragment list = new RentCarListFragment();
        Fragment map = new RentCarMapFragment();
        list.setArguments(b);
        map.setArguments(b);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(list, getString(R.string.list));
        adapter.addFragment(map, getString(R.string.map));
        // A limit of 2 keeps both pages alive while switching tabs, so neither fragment is
        // recreated.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    public void showSearchCarsWithDateDialog() {
        // The selected tab index selects the fragment from the adapter: the list was added at 0,
        // the map at 1.
        ViewPagerAdapter adapter = ((ViewPagerAdapter) viewPager.getAdapter());
        Fragment currentFragment = adapter.getItem(viewPager.getCurrentItem());
        // Null city and dates are passed as empty strings; airport is passed as it is.
        SearchCarsWithDateDialog searchCarsWithDateDialog = new SearchCarsWithDateDialog(RentCarActivity.this, currentFragment, android.R.style.Theme_Translucent_NoTitleBar, city != null ? city : "", startDate != null ? startDate : "", endDate != null ? endDate : "", airport);
        searchCarsWithDateDialog.setCanceledOnTouchOutside(true);
        searchCarsWithDateDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // On success the place name is stored in the shared Model, then the activity
                // finishes and relaunches itself with the same intent so the screen is rebuilt.
                Place place = PlaceAutocomplete.getPlace(this, data);
                Model.getInstance().setPlace(place.getName().toString());
                finish();
                startActivity(getIntent());
                Log.i("autocomplete", "Place: " + place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("autocomplete", status.getStatusMessage());
            }
        }
    }

    public void setDate() {
        // Both dates go through DateTimeUtils.convertToSearchDialogFormat and are joined by a
        // hyphen with no spaces.
        String date = DateTimeUtils.convertToSearchDialogFormat(startDate) + "-" + DateTimeUtils.convertToSearchDialogFormat(endDate);
        mSearchDateTextView.setText(date);
    }

    public static void reOpenScreen(Activity activity, String city, String start, String end) {
        // Reuses the current intent, so extras not overwritten here, such as the airport and the
        // hide-popup flag, carry over to the new screen.
        Intent intent = activity.getIntent();
        intent.putExtra(CITY_KEY, city);
        intent.putExtra(START_DATE_KEY, start);
        intent.putExtra(END_DATE_KEY, end);
        activity.startActivity(intent);
        // The old instance finishes once the replacement has been launched.
        activity.finish();
    }

    public static void openScreen(Context activity, String city, String airport, String start, String end, boolean hidePopupWindow) {
        activity.startActivity(formIntent(activity, city, airport, start, end, hidePopupWindow));
    }

    /**
     * City only: empty airport, default dates from formIntent and the dialog hidden.
     */
    public static void openScreen(Context activity, String city) {
        activity.startActivity(formIntent(activity, city, null, null, null, true));
    }

    /**
     * Dates only: empty city and airport, dialog hidden.
     */
    public static void openScreen(Context activity, String start, String end) {
        activity.startActivity(formIntent(activity, null, null, start, end, true));
    }

    private static Intent formIntent(Context activity, String city, String airport, String start, String end, boolean hidePopupWindow) {
        // Null city and airport become empty strings; missing dates default to
        // DateTimeUtils.getDate(1) and getDate(3).
        String city2 = city != null ? city : "";
        String airport2 = airport != null ? airport : "";
        String start2 = start != null ? start : DateTimeUtils.getDate(1);
        String end2 = end != null ? end : DateTimeUtils.getDate(3);

        Intent intent = new Intent(activity, RentCarActivity.class);
        intent.putExtra(CITY_KEY, city2);
        intent.putExtra(AIRPORT_KEY, airport2);
        intent.putExtra(START_DATE_KEY, start2);
        intent.putExtra(END_DATE_KEY, end2);
        intent.putExtra(HIDE_POP_UP_KEY, hidePopupWindow);
        return intent;
    }
}
