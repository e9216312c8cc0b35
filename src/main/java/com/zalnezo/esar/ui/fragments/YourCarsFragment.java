/*
 * Shows a list of cars, either the signed-in user's own cars (userId 0) or another user's cars,
 * whose id comes from the "user_id" argument. initView wires the toolbar, attaches one of two
 * adapters depending on the host activity, shows a progress dialog and starts the fetch;
 * swipe-to-refresh reruns the same fetch. Network callbacks post their work to the UI thread,
 * where the result replaces mCarList, is pushed to whichever adapter exists, and decides between
 * the empty-state layout and the toolbar add button. checkForUnfinishedCar recomputes a flag from
 * mCarList after list updates, and the add button reads that flag to steer the user back to an
 * unfinished listing. The shared Model singleton reports deleted cars, which onResume removes from
 * the list locally.
 */
package com.zalnezo.esar.ui.fragments;

import android.app.Activity;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.GetCarsByUserIdHandler;
import com.zalnezo.esar.io.handlers.GetCarsHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.process.FilterCarsByStatus;
import com.zalnezo.esar.ui.activities.CarDetailListActivity;
import com.zalnezo.esar.ui.activities.FragmentsActivity;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.ui.activities.OtherCarProfileActivity;
import com.zalnezo.esar.ui.activities.RulesActivity;
import com.zalnezo.esar.ui.adapters.FavouritesCarsAdapter;
import com.zalnezo.esar.ui.adapters.YourCarsAdapter;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.CustomSwipeToRefresh;
import com.zalnezo.esar.utils.NetworkUtil;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The two onCarClick overloads serve the click interfaces of the two adapters, since only one
 * adapter is attached at a time.
 */
public class YourCarsFragment extends BaseFragment implements YourCarsAdapter.onCarClickInterface, FavouritesCarsAdapter.onCarClickInterface {
    /**
     * Backing list for the attached adapter; fetch callbacks clear and refill it or swap in a new
     * list, and removeDeletedCarFromList edits it in place.
     */
    private List<Car> mCarList = new ArrayList<>();
    private YourCarsAdapter mAdapter;
    private FavouritesCarsAdapter mOtherPeopleAdapter;
    private ImageView mAddImageView;
    private CustomSwipeToRefresh mSwipeRefresh;
    private Model mModel;
    /**
     * Captured once in onCreate; only the getAccount callbacks reach the activity through it.
     */
    private WeakReference<Activity> context;
    private RelativeLayout mShowHideLinearLayout;
    private Button mListACarButton;
    private Account mAccount;
    private TextView mTitleToolbarTextView;
    /**
     * True when any car in mCarList has a phase below 100; only checkForUnfinishedCar writes it.
     */
    private boolean isThereUnfinishedCar;
    /**
     * 0 selects the signed-in user's own cars; any other value is the id of the user whose cars
     * are shown, and it also changes click handling and which request is made.
     */
    private int userId = 0;

    /**
     * No arguments are set, so userId stays 0 and the fragment shows the signed-in user's own
     * cars.
     */
    public static YourCarsFragment getInstance() {
        return new YourCarsFragment();
    }


    @Override
    public void onCarClick(int carId, int carPhase) {
        if (getActivity() == null) {
            return;
        }

        // phase 100 marks a fully listed car
        if (userId == 0) { //mycars list
            if (carPhase != 100) {
                askToContinueListing();
            } else {
                Intent intent = new Intent(getActivity(), CarDetailListActivity.class);
                intent.putExtra("car_id", carId);
                startActivity(intent);
            }
        } else {
            // Another user's cars: a car that is not fully listed only gets an informational
            // dialog and never opens a profile.
            if (carPhase != 100) {
               showCantSeeListing();
            } else {
                Intent intent = new Intent(getActivity(), OtherCarProfileActivity.class);
                intent.putExtra("car_id", carId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here rather than in the callbacks, so getAccount can still reach the activity
        // through the weak reference while its request is pending.
        context = new WeakReference<>(getActivity());

        mModel = Model.getInstance();

        if(getArguments() != null){
            // A missing argument leaves the default 0, which means the signed-in user's list.
            userId = getArguments().getInt("user_id", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen records a deletion in Model; on return the car is dropped from the local
        // list instead of refetching, and both the flag and a nonzero id are required.
        if (mModel.isCarDeleted() && mModel.getDeletedCarId() != 0) {
            removeDeletedCarFromList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_your_cars, container, false);
        // Seeds mAccount from the cached profile so onAddClick has an account before getAccount
        // answers.
        Account account = new Gson().fromJson(PrefUtils.getProfile(getActivity()), Account.class);
        mAccount = account;

        // initView also starts the first fetch, so the view must be inflated before it runs.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * When this returns early, the Model deletion flags stay set, so the next onResume tries
     * again.
     */
    private void removeDeletedCarFromList() {
        if (getActivity() == null || mCarList == null || mCarList.size() == 0) {
            return;
        }

        // The search runs on a new thread; only the adapter and visibility updates are posted back
        // to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Car carToRemove = null;

                // There is no break, so with duplicate ids the last matching car is the one
                // removed.
                for (Car car : mCarList) {

                    if (car.getCarId() == mModel.getDeletedCarId()) {
                        carToRemove = car;
                    }
                }

                // The Model flags are cleared only when a match was found; an id not in the list
                // keeps them set.
                if (carToRemove != null) {
                    mCarList.remove(carToRemove);
                    mModel.setCarDeleted(false);
                    mModel.setDeletedCarId(0);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same host test as initView, so this reaches the adapter that was
                            // actually created.
                            if (getActivity() instanceof MainActivity) {
                                mAdapter.setData(mCarList);
                            } else {
                                mOtherPeopleAdapter.setData(mCarList);
                            }
                            checkForUnfinishedCar();

                            // Removing the last car switches to the empty-state layout and hides
                            // the toolbar add button.
                            if (mCarList.size() == 0) {
                                mShowHideLinearLayout.setVisibility(View.VISIBLE);
                                mAddImageView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    private void initView(View view) {
        if (getActivity() == null) {
            return;
        }

        View toolbarView = view.findViewById(R.id.fragment_your_cars_toolbar_view);
        mShowHideLinearLayout = view.findViewById(R.id.your_cars_fragment_show_hide_linear_layout);
        mListACarButton = view.findViewById(R.id.your_cars_no_cars_list_a_car_button);
        mListACarButton.setOnClickListener(onAddClick);

        // Exact class comparison: inside FragmentsActivity the fragment's own toolbar view is
        // hidden and the host's title view is used, and mAddImageView is not assigned on this
        // path.
        if (getActivity() != null && getActivity().getClass() == FragmentsActivity.class) {
            toolbarView.setVisibility(View.GONE);
            mTitleToolbarTextView = getActivity().findViewById(R.id.toolbar_title_text_view);
        } else {

            // Any other host has its shared toolbar changed: the logo is replaced by the title,
            // and the toolbar's image view becomes the add button.
            ImageView logoImageView = getActivity().findViewById(R.id.logo_image_view);
            TextView titleTextView = getActivity().findViewById(R.id.toolbar_title_text_view);
            titleTextView.setText(getString(R.string.your_cars));
            mAddImageView = getActivity().findViewById(R.id.main_toolbar_image_view);
            mAddImageView.setImageResource(R.drawable.ic_ac_add);

            logoImageView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            // add button stays hidden until cars are loaded
            mAddImageView.setVisibility(View.INVISIBLE);
        }

        RecyclerView recyclerView = view.findViewById(R.id.your_cars_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Exactly one adapter is created: MainActivity gets YourCarsAdapter, any other host gets
        // FavouritesCarsAdapter, and every later setData repeats this instanceof test.
        if (getActivity() instanceof MainActivity) {
            mAdapter = new YourCarsAdapter(new WeakReference<>(getActivity()));
            mAdapter.setOnCarClickInterface(this);
            recyclerView.setAdapter(mAdapter);
        } else {
            mOtherPeopleAdapter = new FavouritesCarsAdapter(new WeakReference<>(getActivity()));
            mOtherPeopleAdapter.setOnCarClickInterface(this);
            recyclerView.setAdapter(mOtherPeopleAdapter);
        }

        mListACarButton.setOnClickListener(onAddClick);

        mSwipeRefresh = view.findViewById(R.id.your_cars_swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.dark), ContextCompat.getColor(getActivity(), R.color.yellow));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh repeats the request that fits userId; when offline no callback will
                // arrive, so the spinner is stopped here.
                if (NetworkUtil.hasInternetAccess(getActivity(), true)) {
                    if (userId == 0) {
                        getCars();
                    } else {
                        getOtherCars();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });

        // Both paths show a progress dialog that only the request callbacks hide; the own-cars
        // path also refreshes the cached account.
        if(userId == 0) {
            ViewUtils.showProgressDialog(getActivity());
            getAccount();
            getCars();
        } else {
            ViewUtils.showProgressDialog(getActivity());
            getOtherCars();
        }
    }

    private void askToContinueListing() {
        // OK opens ListACarActivity with no car id; cancel only dismisses.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.unfinished_car), getString(R.string.ok), getString(R.string.cancel), false, "");
        confirmDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                confirmDialog.dismiss();
                Intent intent = new Intent(getActivity(), ListACarActivity.class);
                startActivity(intent);
            }
        });
        confirmDialog.setOnNegativeButtonClickListener(new ConfirmDialog.onNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void showCantSeeListing() {
        // Single-choice dialog: the negative label is left empty and only a positive listener is
        // set.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.cant_see_listing), getString(R.string.ok), "", false, "");
        confirmDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void getCars() {
        new GetCarsHandler(new NetworkHandler.ResponseListener<Response<List<Car>>>() {
            @Override
            public void responseSuccess(final Response<List<Car>> response) {
                // The response can arrive after the fragment is detached; with no activity it is
                // dropped.
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run () {
                        // Loading indicators stop before the payload checks, so a null payload
                        // still ends the loading state.
                        mSwipeRefresh.setRefreshing(false);
                        ViewUtils.hideProgressDialog();

                        if (response.getData() == null) {
                            return;
                        }

                        // An empty result clears the list and shows the empty-state layout instead
                        // of the cars.
                        if (response.getData().size() == 0) {
                            mCarList.clear();
                            if (getActivity() instanceof MainActivity) {
                                mAdapter.setData(mCarList);
                            } else {
                                mOtherPeopleAdapter.setData(mCarList);
                            }
                            checkForUnfinishedCar();
                            mShowHideLinearLayout.setVisibility(View.VISIBLE);
                        } else {
                            // A non-empty result is handled only outside FragmentsActivity;
                            // FilterCarsByStatus receives the raw data, and its result replaces
                            // the mCarList reference.
                            if (getActivity().getClass() != FragmentsActivity.class) {
                                new FilterCarsByStatus(new FilterCarsByStatus.onFinishInterface() {
                                    @Override
                                    public void onFinish(List<Car> carsList) {
                                        mCarList = carsList;

                                        // An empty result from FilterCarsByStatus shows the empty
                                        // state again; here mAdapter is used directly without the
                                        // host check.
                                        if (mCarList.size() == 0) {
                                            mCarList.clear();
                                            mAdapter.setData(mCarList);
                                            checkForUnfinishedCar();
                                            mShowHideLinearLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            // Cars present: hide the empty state and enable the
                                            // toolbar add button, which initView assigned on this
                                            // host.
                                            mShowHideLinearLayout.setVisibility(View.GONE);
                                            mAddImageView.setVisibility(View.VISIBLE);
                                            mAddImageView.setOnClickListener(onAddClick);

                                            if (getActivity() instanceof MainActivity) {
                                                mAdapter.setData(mCarList);
                                            } else {
                                                mOtherPeopleAdapter.setData(mCarList);
                                            }
                                            checkForUnfinishedCar();
                                        }
                                    }
                                }, response.getData()).execute();
                            }
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
            }
        }).execute(RestManager.getInstance(getContext()).getAuthService().getCars());
    }

    /**
     * Fetches the signed-in user through getOtherUser with the stored user id, then updates
     * mAccount and the cached profile that onCreateView reads, so onAddClick sees the current
     * listed-car count.
     */
    private void getAccount() {
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                // The result is dropped when the fragment is detached or not visible, leaving the
                // cached account in place.
                if (!isAdded() || !isVisible()) {
                    return;
                }

                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mAccount = response.getData();
                            String account = new Gson().toJson(mAccount);
                            PrefUtils.setProfile(context.get(), account);
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                if (!isAdded() || !isVisible()) {
                    return;
                }

                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context.get(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(context.get()).getAuthService().getOtherUser(PrefUtils.getUserIdPreference(context.get())));
    }

    /**
     * Loads another user's cars by userId and shows only the fully listed ones.
     */
    private void getOtherCars() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        new GetCarsByUserIdHandler(new NetworkHandler.ResponseListener<Response<List<Car>>>() {
                @Override
                public void responseSuccess(final Response<List<Car>> response) {
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getData() != null) {
                                mCarList.clear();

                                // Keeps only phase-100 cars, e.g. phases 100, 60 and 100 leave two
                                // cars on screen.
                                for (Car car : response.getData()) {
                                    if (car.getCarInPhase() == 100) {
                                        mCarList.add(car);
                                    }
                                }

                                if (mCarList.size() > 0) {
                                    mShowHideLinearLayout.setVisibility(View.GONE);

                                    // The toolbar add button exists only outside
                                    // FragmentsActivity, where initView assigned mAddImageView.
                                    if (getActivity().getClass() != FragmentsActivity.class) {
                                        mAddImageView.setVisibility(View.VISIBLE);
                                        mAddImageView.setOnClickListener(onAddClick);
                                    }

                                    if (getActivity() instanceof MainActivity) {
                                        mAdapter.setData(mCarList);
                                    } else {
                                        mOtherPeopleAdapter.setData(mCarList);
                                        checkForUnfinishedCar();
                                    }

                                    checkForUnfinishedCar();
                                } else {
                                    // No fully listed cars: show the empty-state layout.
                                    mShowHideLinearLayout.setVisibility(View.VISIBLE);
                                    mListACarButton.setOnClickListener(onAddClick);
                                }
                            }

                            // Runs on every success, including a null payload, so loading always
                            // ends.
                            ViewUtils.hideProgressDialog();
                            mSwipeRefresh.setRefreshing(false);
                        }
                    });
                }

                @Override
                    public void fail(final APIError error) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.hideProgressDialog();
                                Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                                mSwipeRefresh.setRefreshing(false);
                            }
                        });
                    }
                }).execute(RestManager.getInstance(getActivity()).getService().getUserCarsById(userId));
    }

   /**
    * Clicks on the toolbar icon and on the empty-state button both come here.
    */
   private View.OnClickListener onAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An unfinished car takes priority: the user is asked to resume it before starting
            // another.
            if (isThereUnfinishedCar) {
                askToContinueListing();
            } else {
                Intent intent;

                // A user with no listed cars sees RulesActivity first, and anyone else goes
                // straight to ListACarActivity.
                if (mAccount.getListedCars() == 0) {
                    intent = new Intent(getActivity(), RulesActivity.class);
                } else {
                    intent = new Intent(getActivity(), ListACarActivity.class);
                }

                startActivity(intent);
            }
        }
    };

   /**
    * Resets the flag, then sets it if any car's phase is below 100, e.g. phases 100 and 30 give
    * true and an empty list gives false.
    */
   private void checkForUnfinishedCar() {
       isThereUnfinishedCar = false;
       for (Car car : mCarList) {
           if (car.getCarInPhase() < 100) {
               isThereUnfinishedCar = true;
           }
       }
   }

    /**
     * This overload opens the car's profile without checking its phase.
     */
    @Override
    public void onCarClick(int carId) {
        Intent intent = new Intent(getActivity(), OtherCarProfileActivity.class);
        intent.putExtra("car_id", carId);
        startActivity(intent);
    }
}
