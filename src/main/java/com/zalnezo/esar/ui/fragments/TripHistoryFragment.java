/*
 * Shows a trip history list with pull-to-refresh, loading trips in one of two modes picked by the
 * hosting activity's class. Hosted by FragmentsActivity, it fetches the trips of the car id passed
 * in the arguments, sorts and reverses them, and builds status filters opened from the activity's
 * toolbar icon. Hosted elsewhere, it fetches all trips, caches them in the Model singleton, runs
 * them through FilterTripsByStatus and shows them newest-first. Network callbacks return early if
 * the fragment is detached, and the UI work runs through runOnUiThread. Choosing a filter rebuilds
 * mFilteredTripList from mTripList by trip status and hands it to the adapter.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetTripHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.FilterDashboard;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.process.FilterTripsByStatus;
import com.zalnezo.esar.io.process.SortAllTrips;
import com.zalnezo.esar.ui.activities.FragmentsActivity;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.ui.activities.RentCarActivity;
import com.zalnezo.esar.ui.activities.RulesActivity;
import com.zalnezo.esar.ui.activities.TripDetailsAndMessagesActivity;
import com.zalnezo.esar.ui.adapters.DashboardTripsAdapter;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.CustomSwipeToRefresh;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.FilterDashboardDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TripHistoryFragment extends BaseFragment implements DashboardTripsAdapter.onTripClickInterface {

    /**
     * Its refresh listener reruns whichever loader initView chose. Each success or failure path
     * stops the spinner.
     */
    private CustomSwipeToRefresh mSwipeRefresh;
    private DashboardTripsAdapter mAdapter;
    /**
     * Empty-state layout holding the find-a-car and list-a-car buttons. Shown by showNoTripsView
     * and hidden again at the start of each filterTrips call.
     */
    private RelativeLayout mShowHideLinearLayout;
    private TextView mTitleTextView;

    /**
     * Trips that the filters and the adapter read. It is replaced when a load finishes: with the
     * server list in car mode, and with the status-filtered, reversed list in the other mode.
     */
    private List<Trip> mTripList = new ArrayList<>();
    /**
     * Toolbar icon owned by the activity, not by this fragment's layout. setupToolbar or initView
     * looks it up, and onDestroy hides it.
     */
    private ImageView mAppBarImageView;

    /**
     * The value -1 means no car was given; getTripsByCar sends no request while it stays -1. If
     * arguments exist without "car_id", Bundle.getInt returns 0, not -1.
     */
    private int carId = -1;

    /**
     * The {@link FilterDashboard} object list.
     */
    private List<FilterDashboard> mFilterDashboardList = new ArrayList<>();

    /**
     * The {@link SortAllTrips} executable.
     */
    private SortAllTrips mSortAllTrips;

    /**
     * The filtered {@link Trip} list.
     */
    private List<Trip> mFilteredTripList = new ArrayList<>();

    /**
     * The {@link FilterTripsByStatus} executable.
     */
    private FilterTripsByStatus mFilterTripsByStatus;


    /**
     * Opens the filter dialog over mFilterDashboardList. The cars filter is requested only when
     * the host is not FragmentsActivity.
     */
    private View.OnClickListener onFilterClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                boolean showCarsFilter = (getActivity() != null && getActivity().getClass() != FragmentsActivity.class);
                FilterDashboardDialog filterDashboardDialog = new FilterDashboardDialog(new WeakReference<>(getActivity()), mFilterDashboardList, showCarsFilter);
                filterDashboardDialog.setOnFilterClickInterface(new FilterDashboardDialog.onFilterClickInterface() {
                    @Override
                    public void onFilterClicked(FilterDashboard filterDashboard, int position) {
                        // Exactly one entry is left active, so reopening the dialog shows the last
                        // choice.
                        for (int i = 0; i < mFilterDashboardList.size(); i++) {
                            mFilterDashboardList.get(i).setActive(false);
                        }
                        mFilterDashboardList.get(position).setActive(true);
                        filterTrips(filterDashboard);
                    }
                });
                filterDashboardDialog.show();
            }
        }
    };
    private View.OnClickListener onFindCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the rent screen with the two DateTimeUtils.getDate results as its start and
            // end values.
            RentCarActivity.openScreen(requireContext(), DateTimeUtils.getDate(1), DateTimeUtils.getDate(3));
        }
    };
    private View.OnClickListener onListCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The profile is stored as JSON in preferences and parsed into an Account here. An
            // account with zero listed cars is sent to RulesActivity first; any other count goes
            // straight to ListACarActivity.
            Account acc = new Gson().fromJson(PrefUtils.getProfile(getActivity()), Account.class);
            Intent in = acc.getListedCars() == 0 ? new Intent(getActivity(), RulesActivity.class) : new Intent(getActivity(), ListACarActivity.class);
            startActivity(in);
        }
    };
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Uses the same class check as initView, so a refresh always repeats the load the
            // screen started with.
            if (getActivity() != null && getActivity().getClass() == FragmentsActivity.class) {
                getTripsByCar();
            } else {
                getTrips();
            }
        }
    };

    /**
     * The adapter calls this on a tap. Under MainActivity it swaps in
     * TripAndMessagesParentFragment with the trip and chat ids, opening tab 0 and tagging the
     * origin as "history_fr". Under FragmentsActivity it starts TripDetailsAndMessagesActivity.
     * Any other host ignores the tap.
     */
    @Override
    public void onTripClick(int tripId, int chatId) {
        if (getActivity() instanceof MainActivity) {
            TripAndMessagesParentFragment fr = new TripAndMessagesParentFragment();
            Bundle args = new Bundle();
            args.putInt("trip_id", tripId);
            args.putInt("chat_id", chatId);
            args.putInt("active_tab", 0);
            args.putString("which_fr", "history_fr");
            fr.setArguments(args);
            switchFragment(fr, "trip_mess_fr", false);
        } else if (getActivity() instanceof FragmentsActivity) {
            Intent in = new Intent(getActivity(), TripDetailsAndMessagesActivity.class);
            in.putExtra("chat_id", chatId);
            in.putExtra("trip_id", tripId);
            startActivity(in);
        }
    }

    /**
     * No arguments are set, so carId stays -1 and only the all-trips mode can load.
     */
    public static TripHistoryFragment getInstance() {
        return new TripHistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carId = getArguments().getInt("car_id");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts from the trips cached in Model by an earlier getTrips call, so the filters have
        // data before the new request returns.
        mTripList = Model.getInstance().getTripList();
        // The check is for the exact class, so a MainActivity subclass would not get the toolbar
        // title and icon.
        if (getActivity() != null && getActivity().getClass() == MainActivity.class) setupToolbar();

        View v = inflater.inflate(R.layout.fragment_trip_history, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupToolbar() {
        if (getActivity() == null) return;

        mTitleTextView = getActivity().findViewById(R.id.toolbar_title_text_view);
        mTitleTextView.setText(getString(R.string.trip_history));
        mTitleTextView.setVisibility(View.VISIBLE);
        mAppBarImageView = getActivity().findViewById(R.id.main_toolbar_image_view);
        mAppBarImageView.setImageResource(R.drawable.ic_ac_filter);
        mAppBarImageView.setVisibility(View.VISIBLE);
    }

    private void initView(View view) {
        if (getActivity() == null) return;
        View toolbarView = view.findViewById(R.id.trip_history_toolbar_view);
        mShowHideLinearLayout = view.findViewById(R.id.trip_history_show_hide_relative_layout);
        mSwipeRefresh = view.findViewById(R.id.trip_history_swipe_refresh);
        // Spinner colours are resolved against the activity, which the guard above requires to be
        // present.
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.dark), ContextCompat.getColor(getActivity(), R.color.yellow));
        Button mFindCarButton = view.findViewById(R.id.trip_history_no_trips_find_a_car_button);
        Button mListCarButton = view.findViewById(R.id.trip_history_no_trips_list_a_car_button);
        mFindCarButton.setOnClickListener(onFindCarClick);
        mListCarButton.setOnClickListener(onListCarClick);

        RecyclerView mRecyclerView = view.findViewById(R.id.trip_history_recycler_view);
        mAdapter = new DashboardTripsAdapter(new WeakReference<>(getActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size and disabled nested scrolling let the list scroll inside the surrounding
        // layout without the RecyclerView measuring itself again on every data change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnTripClickInterface(this);

        mSwipeRefresh.setOnRefreshListener(mOnRefreshListener);

        // Car mode hides this fragment's own toolbar and uses the activity's check icon as the
        // filter button. The icon gets a click listener only once prepareFilters runs.
        if (getActivity() != null && getActivity().getClass() == FragmentsActivity.class) {
            toolbarView.setVisibility(View.GONE);

            mAppBarImageView = getActivity().findViewById(R.id.toolbar_check_image_view);
            mAppBarImageView.setVisibility(View.VISIBLE);
            mAppBarImageView.setImageResource(R.drawable.ic_ac_filter);

            // The progress dialog stays up until the success or failure path of the loader hides
            // it.
            ViewUtils.showProgressDialog(getActivity());
            getTripsByCar();

        } else {
            ViewUtils.showProgressDialog(getActivity());
            getTrips();

            // In the all-trips mode the filter icon is hidden, because prepareFilters is never
            // called on this path.
            mAppBarImageView.setVisibility(View.GONE);
        }
    }

    private void getTripsByCar() {
        if (getActivity() == null || !isAdded()) return;

        GetTripHandler handler = new GetTripHandler(new NetworkHandler.ResponseListener<Response<List<Trip>>>() {
            @Override
            public void responseSuccess(Response<List<Trip>> data) {
                // The response can arrive after the user has left, so updating a detached fragment
                // is skipped.
                if (getActivity() == null || !isAdded()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTripList = data.getData();
                        // With no trips, the empty view is shown and the filters are never built,
                        // so the icon stays without a listener.
                        if (mTripList.size() == 0) {
                            showNoTripsView();
                        } else {
                            // SortAllTrips reverses its result in place before the adapter gets
                            // it. For example, a sorted A, B, C is shown as C, B, A. The adapter
                            // update is posted to the UI thread again inside the callback.
                            mSortAllTrips = new SortAllTrips(mTripList, new SortAllTrips.onFinishInterface() {
                                @Override
                                public void onFinish(List<Trip> sortedTrips) {
                                    // Reverse the order of the sorted trips
                                    Collections.reverse(sortedTrips);
                                    if (getActivity() == null || !isAdded()) return;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.setData(sortedTrips);
                                        }
                                    });
                                }
                            });
                            mSortAllTrips.execute();
                            if (mTripList.size() == 0) {
                                mAppBarImageView.setVisibility(View.GONE);
                            } else {
                                prepareFilters();
                            }
                        }
                        // Runs after execute() has been called, so the spinner and dialog may
                        // close before the sorted data reaches the adapter.
                        mSwipeRefresh.setRefreshing(false);
                        ViewUtils.hideProgressDialog();
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                if (getActivity() == null || !isAdded()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(false);
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // No request is sent without a car id.
        if (carId != -1) {
            handler.execute(RestManager.getInstance(getActivity()).getAuthService().getTripsByCarId(carId));
        }
    }

    /**
     * Builds five fixed entries once, reusing the carId field as a filter code that filterTrips
     * matches: -99 all, -97 waiting, -96 started, -95 canceled, -94 finished. Only "All" starts
     * active.
     */
    private void prepareFilters() {
        if (getActivity() == null) return;

        if (mFilterDashboardList.size() == 0) {
            FilterDashboard filterDashboard1 = new FilterDashboard();
            filterDashboard1.setCarId(-99);
            String all = getString(R.string.all);
            // Capitalizes the first letter of the resource string, so a value such as "all"
            // becomes "All". substring(0, 1) needs the string to have at least one character.
            all = all.substring(0, 1).toUpperCase() + all.substring(1);
            filterDashboard1.setCarName(all);
            filterDashboard1.setActive(true);
            mFilterDashboardList.add(filterDashboard1);

            FilterDashboard filterDashboard2 = new FilterDashboard();
            filterDashboard2.setCarId(-97);
            String waiting = getString(R.string.waiting);
            waiting = waiting.substring(0, 1).toUpperCase() + waiting.substring(1);
            filterDashboard2.setCarName(waiting);
            filterDashboard2.setActive(false);
            mFilterDashboardList.add(filterDashboard2);

            FilterDashboard filterDashboard3 = new FilterDashboard();
            filterDashboard3.setCarId(-96);
            String started = getString(R.string.started);
            started = started.substring(0, 1).toUpperCase() + started.substring(1);
            filterDashboard3.setCarName(started);
            filterDashboard3.setActive(false);
            mFilterDashboardList.add(filterDashboard3);

            FilterDashboard filterDashboard5 = new FilterDashboard();
            filterDashboard5.setCarId(-95);
            String canceled = getString(R.string.canceled);
            canceled = canceled.substring(0, 1).toUpperCase() + canceled.substring(1);
            filterDashboard5.setCarName(canceled);
            filterDashboard5.setActive(false);
            mFilterDashboardList.add(filterDashboard5);

            FilterDashboard filterDashboard6 = new FilterDashboard();
            filterDashboard6.setCarId(-94);
            String finished = getString(R.string.finished);
            finished = finished.substring(0, 1).toUpperCase() + finished.substring(1);
            filterDashboard6.setCarName(finished);
            filterDashboard6.setActive(false);
            mFilterDashboardList.add(filterDashboard6);
        }
        // The listener is attached on every call, while the size check above stops the list from
        // being filled twice across refreshes.
        mAppBarImageView.setOnClickListener(onFilterClick);
    }

    private void getTrips() {
        if (getActivity() == null || !isAdded()) return;

        GetTripHandler handler = new GetTripHandler(new NetworkHandler.ResponseListener<Response<List<Trip>>>() {
            @Override
            public void responseSuccess(Response<List<Trip>> data) {
                // Unlike car mode, this path also needs the fragment to be visible, so a response
                // that arrives while the fragment is hidden is dropped.
                if (getActivity() == null || !isAdded() || !isVisible()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Caches the full server list, which the next onCreateView reads into
                        // mTripList.
                        Model.getInstance().setTripList(data.getData());
                        mFilterTripsByStatus = new FilterTripsByStatus(new FilterTripsByStatus.onFinishInterface() {
                            @Override
                            public void onFinish(List<Trip> filteredTrips) {
                                // The filtered result replaces mTripList, so later filterTrips
                                // calls work on this subset rather than on the full server list.
                                mTripList = filteredTrips;
                                if (mTripList.size() == 0) {
                                    showNoTripsView();
                                } else {
                                    // Reverse the order of the filtered trips
                                    Collections.reverse(mTripList);
                                    mAdapter.setData(mTripList);
                                }
                                // Here the spinner and dialog stop inside the callback, only after
                                // the list has been set.
                                mSwipeRefresh.setRefreshing(false);
                                ViewUtils.hideProgressDialog();
                            }
                        }, data.getData());
                        mFilterTripsByStatus.execute();
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                if (getActivity() == null || !isAdded() || !isVisible()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(false);
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Unlike car mode, this request is always sent.
        handler.execute(RestManager.getInstance(getActivity()).getAuthService().getTrips());
    }

    @Override
    public void onDestroy() {
        // The icon belongs to the activity, so it would stay visible on the next screen unless it
        // is hidden here.
        mAppBarImageView.setVisibility(View.GONE);
        super.onDestroy();
    }

    /**
     * The current adapter contents are not cleared here. filterTrips follows this call with
     * setData to empty the list.
     */
    public void showNoTripsView() {
        mShowHideLinearLayout.setVisibility(View.VISIBLE);
        mSwipeRefresh.setRefreshing(false);
    }

    /**
     * Filters the list of trips to show the ones according to the status of the clicked filter.
     *
     * @param filterDashboard The {@link FilterDashboard} object to be based on.
     */
    private void filterTrips(FilterDashboard filterDashboard) {
        // The same list instance is cleared and refilled on each call and then passed to the
        // adapter, so the adapter always holds this instance after a filter.
        mFilteredTripList.clear();
        // A code not listed below leaves the list empty, which shows the empty view.
        switch (filterDashboard.getCarId()) {
            case -99:
                mFilteredTripList.addAll(mTripList);
                break;

            case -97:
                for (Trip trip : mTripList) {
                    String tripStatus = trip.getTripStatus();
                    if (tripStatus.equals("waiting")) {
                        mFilteredTripList.add(trip);
                    }
                }
                break;

            case -96:
                for (Trip trip : mTripList) {
                    String tripStatus = trip.getTripStatus();
                    if (tripStatus.equals("started")) {
                        mFilteredTripList.add(trip);
                    }
                }
                break;

            case -94:
                for (Trip trip : mTripList) {
                    String tripStatus = trip.getTripStatus();
                    if (tripStatus.equals("finished")) {
                        mFilteredTripList.add(trip);
                    }
                }
                break;

            case -95:
                for (Trip trip : mTripList) {
                    String tripStatus = trip.getTripStatus();
                    // Both manual and automatic cancellations count as canceled. For example,
                    // statuses waiting, auto_cancel and finished under code -95 keep only the
                    // second trip.
                    if (tripStatus.equals("canceled") || tripStatus.equals("auto_cancel")) {
                        mFilteredTripList.add(trip);
                    }
                }
                break;
        }

        // Hides the empty view first and shows it again only if no trip matched, so switching from
        // an empty filter back to a full one clears it.
        mShowHideLinearLayout.setVisibility(View.GONE);
        if (mFilteredTripList.size() == 0) {
            showNoTripsView();
        }
        mAdapter.setData(mFilteredTripList);
    }

}
