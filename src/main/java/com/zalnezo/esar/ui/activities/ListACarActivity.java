/*
 * Runs a multi-step car-listing wizard whose current step is the phase number of the unpublished
 * car held in the shared Model singleton. onCreate fetches the user's unfinished cars, stores the
 * first one (or null) in the Model and, after a short delay, calls goForward. goForward reads that
 * phase and swaps the matching step fragment into the content frame. Back navigation asks the
 * server to lower the phase and then reruns goForward with the car the server returns; the toolbar
 * delete icon removes the car and closes the screen. The stored profile JSON is parsed again on
 * every goForward, so account flags saved by earlier steps are picked up.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.BackHandler;
import com.zalnezo.esar.io.handlers.DeleteCarHandler;
import com.zalnezo.esar.io.handlers.GetUnfinishedCarHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.fragments.AvailabilityFragment;
import com.zalnezo.esar.ui.fragments.BankAccountFragment;
import com.zalnezo.esar.ui.fragments.BaseFragment;
import com.zalnezo.esar.ui.fragments.CarInformationFragment;
import com.zalnezo.esar.ui.fragments.DetailsFragment;
import com.zalnezo.esar.ui.fragments.MobileVerificationFragment;
import com.zalnezo.esar.ui.fragments.PhotosFragment;
import com.zalnezo.esar.ui.fragments.PublishYourListingFragment;
import com.zalnezo.esar.ui.fragments.VehicleProtectionFragment;
import com.zalnezo.esar.ui.fragments.WorkingTimeFragment;
import com.zalnezo.esar.ui.fragments.YourInfoFragment;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.google.gson.Gson;

import java.util.List;

public class ListACarActivity extends BaseActivity {

    private Button mNextButton;
    /**
     * Phase read by the last goForward call. Both back navigation and delete-icon visibility read
     * it. It starts at 0, so pressing back before the first load goes straight to MainActivity.
     */
    private int carInPhase = 0;
    private Model mModel;
    /**
     * The constructed Account is replaced in onCreate, and again in every goForward, by the
     * profile parsed from preferences.
     */
    private Account mAccount = new Account();
    private ImageView mDeleteCarImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_a_car);
        mModel = Model.getInstance();
        // The profile is stored in preferences as JSON, and Gson rebuilds the Account from it.
        mAccount = new Gson().fromJson(PrefUtils.getProfile(this), Account.class);

        // initView must run before setUpToolbar: both use toolbar_check_image_view, initView hides
        // it and setUpToolbar turns it into the delete button.
        initView();
        setUpToolbar();

        // The first goForward is reached only through this request's success path, so the content
        // frame stays empty until the server answers.
        getUnfinishedCar();
    }

    public void initView() {
        mNextButton = findViewById(R.id.list_a_car_next_button);
        mNextButton.setOnClickListener(onNextClick);
        findViewById(R.id.toolbar_back_image_view).setOnClickListener(onBackClick);
        // This check icon is reused as the delete-car button, so it starts hidden until goForward
        // decides whether the current phase shows it.
        findViewById(R.id.toolbar_check_image_view).setVisibility(View.GONE);
    }

    View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goForward();
        }
    };

    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            justGoBack();
        }
    };

    private void setUpToolbar() {
        mDeleteCarImageView = findViewById(R.id.toolbar_check_image_view);
        mDeleteCarImageView.setImageResource(R.drawable.ic_ac_delete);
        mDeleteCarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog guards deletion, and the negative button only dismisses it.
                ConfirmDialog confirmDialog = new ConfirmDialog(ListACarActivity.this, getString(R.string.delete_car_question), getString(R.string.ok),
                        getString(R.string.cancel), false, "");
                confirmDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Deletes the car currently in the Model. The progress dialog shown after
                        // dismissing is hidden again by deleteCarById's callbacks.
                        deleteCarById(mModel.getUnPublishedCar().getCarId());
                        confirmDialog.dismiss();
                        ViewUtils.showProgressDialog(ListACarActivity.this);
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
        });
    }

    /**
     * Sends the delete request through DeleteCarHandler, with both callbacks switched to the UI
     * thread. Only success finishes the activity; a failure keeps the wizard on its current step
     * and shows the server's message.
     */
    private void deleteCarById(int carId) {
        new DeleteCarHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> carResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(ListACarActivity.this, getString(R.string.car_deleted), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(ListACarActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).execute(RestManager.getInstance(this).getAuthService().deleteListing(carId));
    }

    private void setDeleteCarButtonVisibility() {
        // The icon is hidden at phase 0 (no car yet), 60 and 100, and shown for every other phase.
        // For example, phase 30 shows it and phase 60 hides it.
        if (carInPhase == 0 || carInPhase == 60 || carInPhase == 100) {
            mDeleteCarImageView.setVisibility(View.GONE);
        } else {
            mDeleteCarImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the step fragment for the Model car's phase and sets the Next button label. Phase 100
     * instead clears the Model car and opens SetupListingActivity. It is called after the initial
     * load, after a successful back step and on each Next click, and it always starts from the
     * Model rather than from the previous screen.
     */
    public void goForward() {
        ViewUtils.hideProgressDialog();
        // Parsed again each time so that account flags saved by earlier steps (phone, working
        // time, bank account) are seen by the phase-20 checks.
        mAccount = new Gson().fromJson(PrefUtils.getProfile(this), Account.class);
        BaseFragment fragment = null;
        // Clears the picture URI kept by PermissionUtils and in preferences before each step
        // change.
        PermissionUtils.setUri(this, null);
        PrefUtils.setPictureUri(this, null);

        if (mModel != null && mModel.getUnPublishedCar() != null) {
            // With no Model car the phase is treated as 0, which shows CarInformationFragment.
            carInPhase = mModel.getUnPublishedCar().getCarInPhase();
        } else {
            carInPhase = 0;
        }

        switch (carInPhase) {
            // Phases 0 and 10 share the first step.
            case 0:
            case 10:
                fragment = CarInformationFragment.newInstance();
                mNextButton.setText(getString(R.string.next));
                break;
            // Phase 20 checks the account in a fixed order and shows the first unfinished item: ID
            // image path, phone verification, working time, bank account. When all are set it
            // shows AvailabilityFragment. For example, with an image path, a verified phone and
            // working time but no bank account, the result is BankAccountFragment.
            case 20:
                if (mAccount.getProfile().getData().getImageIdPath() == null ) {
                    fragment = YourInfoFragment.newInstance();
                    mNextButton.setText(getString(R.string.next));
                } else if (!mAccount.isVerifiedPhone()) {
                    fragment = MobileVerificationFragment.newInstance();
                    // Only the phone step labels the button as sending a code.
                    mNextButton.setText(getString(R.string.send_code));
                } else if (!mAccount.isWorkingTime()) {
                    fragment = WorkingTimeFragment.newInstance();
                    mNextButton.setText(getString(R.string.next));
                } else if (!mAccount.isBankAccount()) {
                    fragment = BankAccountFragment.newInstance();
                    mNextButton.setText(getString(R.string.next));
                } else {
                    fragment = AvailabilityFragment.newInstance();
                    mNextButton.setText(getString(R.string.next));
                }
                break;
            case 30:
                fragment = DetailsFragment.newInstance();
                mNextButton.setText(getString(R.string.next));
                break;
            case 40:
                fragment = VehicleProtectionFragment.newInstance();
                mNextButton.setText(getString(R.string.next));
                break;
            case 50:
                fragment = PhotosFragment.newInstance();
                mNextButton.setText(getString(R.string.next));
                break;
            case 60:
                fragment = PublishYourListingFragment.newInstance();
                // Last editable step; the button changes to Publish.
                mNextButton.setText(getString(R.string.publish));
                break;
        }

        setDeleteCarButtonVisibility();

        // Phase 100 ends the wizard: the Model car is cleared so a later visit starts fresh, and
        // SetupListingActivity starts without this activity being finished here.
        if (carInPhase != 100) {
            changeFragment(fragment);
        } else {
            mModel.setUnPublishedCar(null);
            startActivity(new Intent(this, SetupListingActivity.class));
        }
        ViewUtils.hideProgressDialog();
    }

    private void getUnfinishedCar() {
        // The progress dialog stays up until goForward hides it on success, or until the fail
        // branch hides it.
        ViewUtils.showProgressDialog(this);
        new GetUnfinishedCarHandler(new NetworkHandler.ResponseListener<Response<List<Car>>>() {
            @Override
            public void responseSuccess(Response<List<Car>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null && response.getData() != null && response.getData().size() > 0) {
                            // Only the first unfinished car in the list is used. A null or empty
                            // list clears the Model car, so goForward starts at phase 0.
                            mModel.setUnPublishedCar(response.getData().get(0));
                        } else {
                            mModel.setUnPublishedCar(null);
                        }

                        // The Handler is created on the UI thread, so the call 500 ms later runs
                        // on the main looper, and the inner runOnUiThread executes goForward
                        // directly.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        goForward();
                                    }
                                });
                            }
                        }, 500);
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            Toast.makeText(ListACarActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).execute(RestManager.getInstance(this).getAuthService().getUnfinishedCar());
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The system back key takes the same path as the toolbar back arrow.
     */
    @Override
    public void onBackPressed() {
        justGoBack();
    }

    private void justGoBack() {
        // At phase 10 or below, or with no car loaded, back leaves the wizard for MainActivity.
        // Otherwise the server is asked to step the car back; for example, at phase 40 it sends
        // goBack(carId, 40).
        if (carInPhase <= 10 || Model.getInstance().getUnPublishedCar() == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            ViewUtils.showProgressDialog(this);
            decreaseCarInPhase(Model.getInstance().getUnPublishedCar().getCarId());
        }
    }

    /**
     * Sends the car id with the current carInPhase. On success, the car returned by the server
     * replaces the Model car and goForward rebuilds the screen from its new phase. A success with
     * no data only hides the dialog and leaves the current step shown.
     */
    private void decreaseCarInPhase(int carId) {
        new BackHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            Model.getInstance().setUnPublishedCar(response.getData());
                            ViewUtils.hideProgressDialog();
                            goForward();
                        } else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(ListACarActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().goBack(carId, carInPhase));
    }

    /**
     * Replaces whatever step occupies the content frame. commitAllowingStateLoss lets the commit
     * go through even when it arrives after state has been saved (for example from the delayed
     * post or network callbacks), at the cost of that change not being kept in the saved state.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_list_a_car_content_frame, fragment);
        transaction.commitAllowingStateLoss();
    }

}
