/*
 * Loads cars available for a city or an airport between two dates and shows them in a paged list,
 * with pull-to-refresh, a shimmer placeholder while loading, and a result count capped at "200+".
 * When the shared Model holds a filter whose counter is above zero, results come through
 * FilterCarData; otherwise they are fetched straight from the search endpoint. Scrolling to the
 * very bottom asks for the next page, using the current and last page numbers Model keeps from the
 * last search response, and a loader item marks the pending page at the end of the list. Two flags
 * keep only one page request in flight at a time.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.SearchFilteredCarsHandler;
import com.zalnezo.esar.io.model.CarLoader;
import com.zalnezo.esar.io.model.FilteredCarInfo;
import com.zalnezo.esar.io.model.FilteredCars;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.network.Endpoints;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.process.FilterCarData;
import com.zalnezo.esar.ui.activities.OtherCarProfileActivity;
import com.zalnezo.esar.ui.adapters.RentCarAdapter;
import com.zalnezo.esar.utils.CustomSwipeToRefresh;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.zalnezo.esar.io.network.util.ServiceCall;
import retrofit2.Call;

/**
 * This class shows rent car list
 */
public class RentCarListFragment extends BaseFragment implements RentCarAdapter.onCarClickInterface {

    private TextView mSearchResultTextView;
    private RentCarAdapter mAdapter;
    private LinearLayout mShowHideLinearLayout;
    private CustomSwipeToRefresh mSwipeRefresh;
    /**
     * Either city or airPort must be non-blank for a plain search to be sent; when both are set,
     * the city wins.
     */
    private String city = "";
    private String airPort = null;
    private String startDate, endDate;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Set when the bottom is reached and cleared by the response callbacks, so repeated scroll
     * events at the bottom do not queue more pages.
     */
    private boolean isScrollingBottom = false;
    /**
     * True while a page request is outstanding; getCarsByPage checks it before adding a loader and
     * sending the next request.
     */
    private boolean isLoading = false;

    private Model mModel;
    /**
     * The one list of results, plus any temporary loader item, handed to both the adapter and
     * Model after each change.
     */
    List<FilteredCarInfo> filteredCarInfoArrayList = new ArrayList<>();


    public static RentCarListFragment getInstance() {
        return new RentCarListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = Model.getInstance();
        // A missing key leaves a null value; getCars stops early when both city and airport end up
        // null or blank.
        if (getArguments() != null) {
            city = getArguments().getString("city");
            startDate = getArguments().getString("startDate");
            endDate = getArguments().getString("endDate");
            airPort = getArguments().getString("airport");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rent_car_list, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initView(View rootView) {
        if (getActivity() == null) {
            return;
        }
        mSearchResultTextView = (TextView) rootView.findViewById(R.id.search_result_text_view);
        mShowHideLinearLayout = (LinearLayout) rootView.findViewById(R.id.rent_a_car_show_hide_linear_layout);

        NestedScrollView nestedScrollView = rootView.findViewById(R.id.nested_scroll);
        nestedScrollView.setOnScrollChangeListener(onOnScrollChangeListener);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.car_list_view);
        mAdapter = new RentCarAdapter(new WeakReference<>(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter.setOnCarClickInterface(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        mSwipeRefresh = (CustomSwipeToRefresh) rootView.findViewById(R.id.rent_car_swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.dark)
                , ContextCompat.getColor(getActivity(), R.color.yellow));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page one: the list is emptied and both paging flags
                // reset so a pending page request cannot block the reload.
                filteredCarInfoArrayList.clear();
                isScrollingBottom = false;
                isLoading = false;
                checkFilters(null);
                startShimmerLayout();
            }
        });

        // Clears the flag so onResume right after creation does not load the filtered list a
        // second time.
        Model.getInstance().setRefreshCarList(false);
        checkFilters(null);
        setupShimmerLayout(rootView);
    }

    private NestedScrollView.OnScrollChangeListener onOnScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // True only when the bottom of the last child lines up exactly with the bottom of the
            // visible area, that is, when the user has scrolled to the very end.
            if (v.getChildAt(v.getChildCount() - 1).getBottom() - (v.getHeight() + v.getScrollY()) == 0) {
                if (!isScrollingBottom && Model.getInstance().getFilteredCars() != null) {
                    // For example, with current page 2 and last page 5 the next request asks for
                    // page 3; on page 5 nothing more is loaded.
                    if (Model.getInstance().getFilteredCars().getCurrent_page() < Model.getInstance().getFilteredCars().getLast_page()) {
                        getCarsByPage();
                    }
                }
            }
        }


    };


    private void getCars(final Integer numberOfPage) {

        // Nothing is sent when both city and airport are null or blank, so the shimmer and refresh
        // indicator stay as they are.
        if (city == null || city.trim().equalsIgnoreCase("")) {
            if (airPort == null || airPort.trim().equalsIgnoreCase("")) {
                return;
            }
        }

        Log.e("TIME", startDate);
        startDate = DateTimeUtils.checkIfIsMidnight(startDate, false);
        endDate = DateTimeUtils.checkIfIsMidnight(endDate, false);

        SearchFilteredCarsHandler searchFilteredCarsHandler = new SearchFilteredCarsHandler(new NetworkHandler.ResponseListener<FilteredCars>() {
            @Override
            public void responseSuccess(final FilteredCars response) {
                // A reply arriving after the fragment is detached or hidden is dropped here,
                // before any view or flag is touched.
                if (getActivity() == null || !isAdded() || !isVisible()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (filteredCarInfoArrayList.size() > 0) {
                            // The loader item appended by getCarsByPage is removed before the new
                            // page is added.
                            if (filteredCarInfoArrayList.get(filteredCarInfoArrayList.size() - 1) instanceof CarLoader) {
                                filteredCarInfoArrayList.remove(filteredCarInfoArrayList.size() - 1);
                            }
                        }

                        if (response.getData() != null) {
                            Log.d("", "");

                            // An empty page clears the whole list and shows the no-cars view,
                            // whatever page was asked for.
                            if (response.getData().size() == 0) {
                                filteredCarInfoArrayList.clear();
                                showNoCarsView();

                            } else {
                                // A null page number means a first load or refresh, so the list is
                                // replaced; a page number appends the new rows below the ones
                                // already shown.
                                if (numberOfPage == null) {
                                    filteredCarInfoArrayList.clear();
                                    filteredCarInfoArrayList.addAll(response.getData());
                                } else {
                                    filteredCarInfoArrayList.addAll(response.getData());
                                }
                                // Stored so the scroll listener can read the current and last page
                                // numbers.
                                mModel.setFilteredCars(response);
                                // For example, a total of 350 shows as "200+ results" and a total
                                // of 57 as "57 results", with the digits passed through
                                // ViewUtils.arabicToHindi.
                                if (response.getTotal() > 200) {
                                    String searchCountText = ViewUtils.arabicToHindi(getActivity(),
                                            "200") + "+ " + getString(R.string.results);
                                    mSearchResultTextView.setText(searchCountText);
                                } else {
                                    String searchCountText = ViewUtils.arabicToHindi(getActivity(),
                                            String.valueOf(response.getTotal())) + " " + getString(R.string.results);
                                    mSearchResultTextView.setText(searchCountText);
                                }

                                stopShimmerLayout();

                            }
                            // These updates and the flag reset happen only when the response
                            // carries a data list.
                            mSwipeRefresh.setRefreshing(false);

                            Model.getInstance().setSearchCars(filteredCarInfoArrayList);
                            mAdapter.setData(filteredCarInfoArrayList);
                            isScrollingBottom = false;
                            isLoading = false;

                        }

                    }
                });


            }

            @Override
            public void fail(APIError e) {
                // Views are touched only while an activity is present, but the flags are reset
                // either way so a later scroll can ask for the same page again.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), e.message(), Toast.LENGTH_SHORT).show();
                    if (filteredCarInfoArrayList.size() > 0
                            && filteredCarInfoArrayList.get(filteredCarInfoArrayList.size() - 1) instanceof CarLoader) {
                        filteredCarInfoArrayList.remove(filteredCarInfoArrayList.size() - 1);
                        Model.getInstance().setSearchCars(filteredCarInfoArrayList);
                        mAdapter.setData(filteredCarInfoArrayList);
                    }
                    mSwipeRefresh.setRefreshing(false);
                    stopShimmerLayout();
                }
                isScrollingBottom = false;
                isLoading = false;

            }
        });

        Endpoints endpoints = RestManager.getInstance(getActivity()).getServiceNoHeader();
        // A blank city is sent as null rather than as an empty string.
        String city2 = null;
        if (city != null && !city.trim().equalsIgnoreCase("")) {
            city2 = city;
        }


        // Dates are converted to the server format and then mapped through ViewUtils.hindiToArabic
        // before being sent.
        String str_start = DateTimeUtils.fullUserFormatToServer(startDate);
        str_start = ViewUtils.hindiToArabic(str_start);
        String str_end = DateTimeUtils.fullUserFormatToServer(endDate);
        str_end = ViewUtils.hindiToArabic(str_end);
        String airport = null;
        // The airport is sent only when no city is given, so a city always takes precedence.
        if (city != null && !city.trim().equalsIgnoreCase("")) {
            airport = null;
        } else {
            airport = airPort;
        }
        // numberOfPage is null for the first page and the page index for later pages.
        ServiceCall<FilteredCars> filteredCarsCall = endpoints.searchFilteredCars(city2, str_start,
                str_end
                , null, null,
                null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
                , numberOfPage, null, null, "asc", airport);
        searchFilteredCarsHandler.execute(filteredCarsCall);
    }

    @Override
    public void onCarClick(int carId) {
        // The dates travel with the car id and pre_selected_dates is set, so the profile opens
        // with this search's dates.
        Intent intent = new Intent(getActivity(), OtherCarProfileActivity.class);
        intent.putExtra("car_id", carId);
        intent.putExtra("start", startDate);
        intent.putExtra("end", endDate);
        intent.putExtra("pre_selected_dates", true);
        // Cleared so coming back from the profile does not reload the list in onResume.
        Model.getInstance().setRefreshCarList(false);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Model model = Model.getInstance();
        // Reloads from page one only when a filter exists and Model's refresh flag is set.
        if (model.getFilter() != null) {
            if (model.isRefreshCarList()) {
                getFilteredCars(null);
            }
        }
    }

    private void checkFilters(Integer numberOfPage) {
        // A filter with a counter of zero, or no filter at all, falls back to the plain search; a
        // positive counter routes the request through FilterCarData with the same page number.
        if (Model.getInstance().getFilter() != null) {
            if (Model.getInstance().getFilter().getCounter() > 0) {
                getFilteredCars(numberOfPage);
            } else {
                getCars(numberOfPage);
            }
        } else {
            getCars(numberOfPage);
        }
    }

    private void getFilteredCars(final Integer numberOfPage) {
        // The refresh spinner shows while the filtered data is prepared; onFinish turns it off.
        mSwipeRefresh.setRefreshing(true);
        // Same page rule as getCars: null starts over with an empty list, while a page number
        // keeps the rows already loaded.
        if (numberOfPage == null) {
            filteredCarInfoArrayList.clear();
        }
        FilterCarData filterCarData = new FilterCarData(
                filteredCarInfoArrayList, Model.getInstance().getFilter(),
                new FilterCarData.onFinishInterface() {
                    @Override
                    public void onFinish(List<FilteredCarInfo> filteredCarInfoList, int totalSize) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A total of zero shows the empty view; any other total hides it, since an
                        // earlier empty result may have left it visible.
                        if (totalSize == 0) {
                            showNoCarsView();
                        } else {
                            mShowHideLinearLayout.setVisibility(View.GONE);
                        }
                        // Rows from onFinish are appended to the list, which was emptied above for
                        // a first page.
                        filteredCarInfoArrayList.addAll(filteredCarInfoList);
                        mAdapter.setData(filteredCarInfoArrayList);
                        mSwipeRefresh.setRefreshing(false);

                        Model.getInstance().setSearchCars(filteredCarInfoArrayList);
                        String searchCountText = "";
                        if (totalSize > 200) {
                            searchCountText = ViewUtils.arabicToHindi(getActivity(),
                                    "200") + "+ " + getString(R.string.results);
                        } else {
                            searchCountText = ViewUtils.arabicToHindi(getActivity(),
                                    String.valueOf(totalSize)) + " " + getString(R.string.results);
                        }

                        stopShimmerLayout();
                        mSearchResultTextView.setText(searchCountText);

                        mSwipeRefresh.setRefreshing(false);
                        isScrollingBottom = false;
                        isLoading = false;
                    }
                }, new WeakReference<>(getActivity()), city, airPort, startDate,
                endDate, numberOfPage);
        filterCarData.execute();
    }

    private void getCarsByPage() {
        // Set before the isLoading check so further bottom-scroll events are ignored until a
        // response clears it.
        isScrollingBottom = true;
        if (!isLoading) {
            // The loader item shows progress at the end of the list; the success and fail
            // callbacks in getCars remove it again.
            filteredCarInfoArrayList.add(new CarLoader());
            mAdapter.setData(filteredCarInfoArrayList);
            Model.getInstance().setSearchCars(filteredCarInfoArrayList);
            isLoading = true;
            // Model's page data must be present here; the scroll listener checks it before calling
            // this method.
            checkFilters(Model.getInstance().getFilteredCars().getCurrent_page() + 1);
        }

    }

    /**
     * Shows the empty-result layout and stops both the refresh spinner and the shimmer.
     */
    public void showNoCarsView() {
        mShowHideLinearLayout.setVisibility(View.VISIBLE);
        mSwipeRefresh.setRefreshing(false);
        stopShimmerLayout();
    }

    /**
     * Must run before any path that calls stopShimmerLayout, which uses the shimmer view found
     * here.
     */
    private void setupShimmerLayout(View view) {
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout);
        startShimmerLayout();
    }

    /**
     * Refreshing calls this to put the placeholder back while the list reloads.
     */
    private void startShimmerLayout() {
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
    }

    /**
     * Hides the placeholder once results, an empty result or a failure arrive.
     */
    private void stopShimmerLayout() {
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

}
