/*
 * Shows one trip's dates, deposit, pickup location and status, and sets up two action buttons and
 * a separate cancel button to match what the current user may do at the trip's stage. onStart
 * reads the trip from the shared Model singleton. setData fills the views, requests the trip's
 * image count and calls checkTrip, which picks a button layout from the trip's confirmation and
 * status strings and from whether the stored user id matches the car owner or renter. Action
 * clicks pass a reason code through askToConfirmTrip and showConfirmDialog to tripAction, which
 * sends the matching server request and, on success, replaces mTrip with the returned trip and
 * reruns checkTrip. Network callbacks return early once the fragment is detached and touch views
 * only on the UI thread.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetTripByIdHandler;
import com.zalnezo.esar.io.handlers.GetTripImagesHandler;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.model.TripData;
import com.zalnezo.esar.io.model.TripImages;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.CancelTripActivity;
import com.zalnezo.esar.ui.activities.OtherCarProfileActivity;
import com.zalnezo.esar.ui.activities.TripBillActivity;
import com.zalnezo.esar.ui.activities.TripPhotosActivity;
import com.zalnezo.esar.ui.activities.WriteReviewActivity;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;

import java.util.List;

public class TripDetailsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Reason codes passed from the click listeners through askToConfirmTrip and showConfirmDialog
     * to tripAction, where each one selects exactly one server call; a value not listed in those
     * switches produces no dialog and no request.
     */
    public static final int CONFIRM_TRIP = 1,
                            FINISH_TRIP = 3,
                            START_TRIP = 5,
                            ACCEPT_MODIFY_TRIP = 6,
                            REJECT_MODIFY_TRIP = 7;

    /**
     * Starts as an empty Trip, is replaced in onStart by whatever the Model holds, and is replaced
     * again by the server's copy after each successful trip action.
     */
    private Trip            mTrip               = new Trip();
    /**
     * Read from the "trip_id" argument in onCreate and stays 0 when no arguments were set; it is
     * used for the image request and the cancel, review and photo screens, while tripAction uses
     * mTrip.getTripId() instead.
     */
    private int             tripId;
    private Model           mModel;
    private Button          mCancelTripButton,  mRightButton,
                            mLeftButton;

    /**
     * Count of images from the latest successful image response; starts at 0, and START_TRIP
     * refuses to open its dialog while it is below 1.
     */
    private int mImageSum;
    private TextView mTripStartTextView,mPickupAndReturnLocationTextView,
                    mTripEndTextView,   mDepositTextView,
                    mTripStatusDescriptionTextView,
                    mTripEarningsTextView;
    private LinearLayout mDepositLinearLayout;
    private ImageView       mPickUpImageView;

    /**
     * Decides the role by comparing the trip's renter id with the stored user id: a renter opens
     * the cancel screen directly, while anyone else must first accept a warning dialog.
     */
    private View.OnClickListener tripCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The Intent and the dialog both need the activity, so a click arriving after the
            // fragment is detached does nothing.
            if (getActivity() == null) {
                return;
            }
            boolean isRenter;
            if (mTrip.getCarRenter() == PrefUtils.getUserIdPreference(getContext())) {
                isRenter = true;
            } else {
                isRenter = false;
            }
            // Built before the branch and declared final so the dialog's positive callback can
            // start this same intent later.
            final Intent intent = new Intent(getActivity(), CancelTripActivity.class);
            intent.putExtra("trip_id",tripId);
            intent.putExtra("is_renter",isRenter);
            if(isRenter) {
                startActivity(intent);
            } else {
                final ConfirmDialog confirmDialog;
                // OK dismisses the dialog and then opens the cancel screen; Cancel only dismisses,
                // so nothing is sent.
                confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.if_you_cancel_sentence),
                        getString(R.string.ok), getString(R.string.cancel), false, "");
                confirmDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        confirmDialog.dismiss();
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
        }
    };

    /**
     * Owner confirming a pending request; after the dialog's OK, tripAction sends acceptTripById.
     */
    private View.OnClickListener tripRequestClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            askToConfirmTrip(CONFIRM_TRIP);
        }
    };


    /**
     * Records the trip id being modified in the Model singleton, then opens the car profile with
     * the trip's current start and end converted from server to user format and pre_selected_dates
     * set to true.
     */
    private View.OnClickListener modifyTripClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Model.getInstance().setModifiedTripId(mTrip.getTripId());
            Intent intent = new Intent(getActivity(), OtherCarProfileActivity.class);
            intent.putExtra("car_id", mTrip.getCarId());
            intent.putExtra("trip_id",mTrip.getTripId());
            intent.putExtra("start",
                    DateTimeUtils.fullServerToFullUser(mTrip.getStartDate()));
            intent.putExtra("end",
                    DateTimeUtils.fullServerToFullUser(mTrip.getEndDate()));
            intent.putExtra("pre_selected_dates", true);
            startActivity(intent);
        }
    };

    /**
     * Start is gated by askToConfirmTrip on mImageSum, so it only reaches the dialog after at
     * least one trip photo has been counted.
     */
    private View.OnClickListener preTripClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            askToConfirmTrip(START_TRIP);
        }
    };

    /**
     * Owner marking a started trip as finished; on OK, tripAction sends finishTripById.
     */
    private View.OnClickListener postTripClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            askToConfirmTrip(FINISH_TRIP);
        }
    };


    /**
     * Owner rejecting or accepting the renter's change request; on OK, these map to
     * tripModifyReject and tripModifyAccept.
     */
    private View.OnClickListener rejectModifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            askToConfirmTrip(REJECT_MODIFY_TRIP);
        }
    };

    private View.OnClickListener acceptModifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            askToConfirmTrip(ACCEPT_MODIFY_TRIP);
        }
    };


    /**
     * Opens the review screen for this fragment's tripId; it is attached only while the finished
     * trip has no review from the current user.
     */
    private View.OnClickListener writeReviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), WriteReviewActivity.class);
            intent.putExtra("trip_id",tripId);
            startActivity(intent);
        }
    };

    /**
     * Returns an instance with no arguments; the caller must set a bundle containing "trip_id"
     * before the fragment is attached, otherwise tripId stays 0.
     */
    public static TripDetailsFragment getInstance(){
        return new TripDetailsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the singleton reference so onStart can read the current trip each time the
        // fragment becomes visible.
        mModel = Model.getInstance();
        if(getArguments() != null){
            tripId = getArguments().getInt("trip_id");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_details, container, false);
        // Views are bound here so that onStart, which runs after onCreateView, can fill them.
        initView(view);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Rereads the trip on every start, so coming back from the cancel, modify or photo screens
        // redraws whatever the Model now holds and requests the image count again.
        mTrip = mModel.getSingleTrip();
        if(mTrip!=null){
            setData();
        }
    }

    /**
     * The three parent layouts send their clicks to this fragment's onClick, which dispatches on
     * view id; the action buttons get their listeners later, from the layout methods called by
     * checkTrip.
     */
    private void initView(View view) {
        mCancelTripButton = (Button) view.findViewById(R.id.cancel_trip_button);
        mTripStartTextView = (TextView) view.findViewById(R.id.profile_trip_canceled_trip_start_text_view);
        mTripEndTextView = (TextView) view.findViewById(R.id.profile_trip_canceled_trip_end_text_view);
        mPickupAndReturnLocationTextView = (TextView) view.findViewById(R.id.profile_trip_canceled_pickup_and_return_location_text_view);
        mDepositLinearLayout = (LinearLayout) view.findViewById(R.id.trip_details_deposit_linear_layout);
        mDepositTextView = (TextView) view.findViewById(R.id.trip_details_deposit_text_view);

        view.findViewById(R.id.trip_photos_parent_layout).setOnClickListener(this);
        view.findViewById(R.id.trip_details_total_earnings_parent_layout).setOnClickListener(this);
        view.findViewById(R.id.trip_details_about_the_car_parent_layout).setOnClickListener(this);
        mLeftButton = (Button) view.findViewById(R.id.trip_details_left_action_button);
        mRightButton = (Button) view.findViewById(R.id.trip_details_right_action_button);
        mPickUpImageView = (ImageView) view.findViewById(R.id.trip_details_pickup_image_view);
        mTripStatusDescriptionTextView = (TextView) view.findViewById(R.id.trip_status_description_text_view);
        mTripEarningsTextView = (TextView) view.findViewById(R.id.total_earnings_text_view);
    }

    /**
     * Order: dates, deposit row, location, a background image-count request, then the button
     * layout; the image request finishes later, so mImageSum may still be 0 when the buttons first
     * appear.
     */
    private void setData(){
        mTripEndTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(mTrip.getEndDate()));
        mTripStartTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(mTrip.getStartDate()));
        // Each link of the bill chain is checked in turn, so a missing bill, an empty list or a
        // first entry without a deposit hides the row instead of throwing.
        if(mTrip.getTripBill()!= null && mTrip.getTripBill().getData()!= null
                && !mTrip.getTripBill().getData().isEmpty()
                && mTrip.getTripBill().getData().get(0)!= null
                && mTrip.getTripBill().getData().get(0).getDeposit() != null) {
            mDepositLinearLayout.setVisibility(View.VISIBLE);
            // The deposit's digits go through ViewUtils.arabicToHindi, and the currency string is
            // appended after the converted number.
            String deposit = ViewUtils.arabicToHindi(getActivity(),
                    String.valueOf(mTrip.getTripBill().getData().get(0).getDeposit()))
                    + getString(R.string.sr);
            mDepositTextView.setText(deposit);
        } else {
            mDepositLinearLayout.setVisibility(View.GONE);
        }
        String location;
        // Airport delivery shows the pickup and return text, using the Arabic field when the
        // layout is right-to-left; any other trip shows the city, with a fallback text when it is
        // null, and switches the icon to the owner-location drawable.
        if (mTrip.isDeliveryOnAirport()) {
            if (ViewUtils.isRTL()) {
                location = mTrip.getPickupReturnLocationArabic();
            } else {
                location = mTrip.getPickupReturnLocation();
            }
        } else {
            if (mTrip.getCity() != null) {
                location = mTrip.getCity();
            } else {
                location ="To be fully implemented";
            }
            mPickUpImageView.setImageResource(R.drawable.ic_ownerlocation);
        }
        mPickupAndReturnLocationTextView.setText(location);
        getTripPhotos();
        checkTrip();
    }

    /**
     * Requests this trip's images and keeps only their count; a failure shows the error as a toast
     * and leaves mImageSum unchanged.
     */
    private void getTripPhotos() {
        GetTripImagesHandler handler = new GetTripImagesHandler(
                new NetworkHandler.ResponseListener<Response<List<TripImages>>>() {
            @Override
            public void responseSuccess(final Response<List<TripImages>> response) {
                // The response can arrive after the fragment has left its activity, so it returns
                // before calling getActivity() on a detached fragment.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // mImageSum is written on the UI thread, the same thread that reads it when the
                // start button is clicked; a null data list leaves the previous count in place.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mImageSum = response.getData().size();
                        }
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
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        handler.execute(RestManager.getInstance(getActivity())
                .getAuthService().getTripImages(tripId));
    }

    /**
     * Owner with a pending request: Decline opens the cancel flow, including the owner's warning
     * dialog, and Confirm sends the acceptance.
     */
    private void setButtonsForPendingTripRequestOwner() {
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setText(getString(R.string.decline));
        mLeftButton.setOnClickListener(tripCancelClickListener);

        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(getString(R.string.confirm));
        mRightButton.setOnClickListener(tripRequestClickListener);
    }

    /**
     * Renter with a pending request sees only the separate cancel button; both action buttons are
     * hidden and their listeners cleared.
     */
    private void setButtonsForPendingTripRequestRenter() {
        mLeftButton.setVisibility(View.GONE);
        mCancelTripButton.setVisibility(View.VISIBLE);
        mCancelTripButton.setOnClickListener(tripCancelClickListener);
        mLeftButton.setOnClickListener(null);

        mRightButton.setVisibility(View.GONE);
        mRightButton.setOnClickListener(null);
    }

    /**
     * Owner of a confirmed trip that has not started: cancel on the left, start on the right.
     */
    private void setButtonsForPreTripOwner(){
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setText(getString(R.string.cancel_trip_details));
        mLeftButton.setOnClickListener(tripCancelClickListener);

        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(getString(R.string.start_trip));
        mRightButton.setOnClickListener(preTripClickListener);
    }

    /**
     * Renter before the start: the left button is hidden but still gets its text and cancel
     * listener, and the right button opens the modify flow.
     */
    private void setButtonsForPreTripRenter(){
        mLeftButton.setVisibility(View.GONE);
        mLeftButton.setText(getString(R.string.cancel_trip_details));
        mLeftButton.setOnClickListener(tripCancelClickListener);

        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(getString(R.string.modify));
        mRightButton.setOnClickListener(modifyTripClickListener);
    }

    /**
     * Same layout as the pending renter case: only the separate cancel button stays visible.
     */
    private void setButtonsPreTripNoModifyTrip() {
        mLeftButton.setVisibility(View.GONE);
        mCancelTripButton.setVisibility(View.VISIBLE);
        mCancelTripButton.setOnClickListener(tripCancelClickListener);
        mLeftButton.setOnClickListener(null);

        mRightButton.setVisibility(View.GONE);
        mRightButton.setOnClickListener(null);
    }

    /**
     * Finished trip the current user has not reviewed: the left button opens the review screen and
     * the right button is hidden.
     */
    private void setButtonsPostTrip(){
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setOnClickListener(writeReviewClickListener);
        mLeftButton.setText(getString(R.string.write_review));


        mRightButton.setVisibility(View.GONE);
        mRightButton.setOnClickListener(null);
    }

    /**
     * Hides and detaches all three buttons, including the cancel button, which the other layouts
     * except the two cancel-only ones leave untouched.
     */
    private void setButtonsPostTripNoReview(){
        mLeftButton.setVisibility(View.GONE);
        mLeftButton.setOnClickListener(null);

        mCancelTripButton.setVisibility(View.GONE);
        mCancelTripButton.setOnClickListener(null);

        mRightButton.setVisibility(View.GONE);
        mRightButton.setOnClickListener(null);
    }

    /**
     * Owner of a started trip can only finish it.
     */
    private void setButtonsPostTripOwner(){
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setText(getString(R.string.finish_trip));
        mLeftButton.setOnClickListener(postTripClickListener);

        mRightButton.setVisibility(View.GONE);
        mRightButton.setOnClickListener(null);
    }

    /**
     * Renter of a started trip: the left button is hidden but wired to cancel, and the right
     * button opens the modify flow.
     */
    private void setButtonsPostTripRenter(){
        mLeftButton.setVisibility(View.GONE);
        mLeftButton.setText(getString(R.string.cancel_trip_details));
        mLeftButton.setOnClickListener(tripCancelClickListener);


        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(getString(R.string.modify));
        mRightButton.setOnClickListener(modifyTripClickListener);
    }

    /**
     * Owner facing a renter's change request: the left button, labelled with the cancel-trip text,
     * rejects the change and the right button accepts it.
     */
    private void setButtonsForModifyTripRequestOwner() {
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setText(getString(R.string.cancel_trip_details));
        mLeftButton.setOnClickListener(rejectModifyClickListener);

        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(getString(R.string.confirm));
        mRightButton.setOnClickListener(acceptModifyClickListener);
    }


    /**
     * Handles the three parent layouts bound in initView; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trip_details_about_the_car_parent_layout:
                Intent intent = new Intent(getActivity(), OtherCarProfileActivity.class);
                intent.putExtra("car_id", mTrip.getCarId());
                startActivity(intent);
                break;
            case R.id.trip_details_total_earnings_parent_layout:
                Intent intentBill = new Intent(getActivity(), TripBillActivity.class);
                // Tells the bill screen whether the stored user id equals the car owner's id.
                intentBill.putExtra("is_owner",
                        mTrip.getCarOwner() == PrefUtils.getUserIdPreference(getActivity()));
                startActivity(intentBill);
                break;
            case R.id.trip_photos_parent_layout:
                // Photos open only when both owner and renter confirmation strings equal
                // "confirmed"; equals is called on them, so both must be non-null, and otherwise a
                // toast explains that the trip is not confirmed.
                if(mTrip.getTripConfirmedByRenter().equals("confirmed") &&
                        mTrip.getTripConfirmedByOwner().equals("confirmed")) {
                    PermissionUtils.setUri(getActivity(), null);
                    final Intent intent1 = new Intent(getActivity(), TripPhotosActivity.class);
                    intent1.putExtra("trip_id", tripId);
                    // The trip's current status string is forwarded to the photo screen along with
                    // tripId.
                    intent1.putExtra("trip_status", mTrip.getTripStatus());
                    startActivity(intent1);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.trip_not_confirmed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Picks the question for each reason; START_TRIP first checks mImageSum, and with 0 images it
     * shows a toast and opens no dialog. ACCEPT_MODIFY_TRIP reuses the same question as
     * CONFIRM_TRIP.
     */
    private void askToConfirmTrip(final int reason) {
        switch (reason) {
            case CONFIRM_TRIP:
                showConfirmDialog(getString(R.string.confirm_trip_question), reason);
                break;
            case START_TRIP:
                if (mImageSum < 1) {
                    Toast.makeText(getActivity(), getString(R.string.need_to_upload_trip_photo), Toast.LENGTH_SHORT).show();
                } else {
                    showConfirmDialog(getString(R.string.are_you_sure_you_want_to_start_this_trip), reason);
                }
                break;
            case FINISH_TRIP:
                showConfirmDialog(getString(R.string.are_you_sure_this_trip_is_finished), reason);
                break;

            case ACCEPT_MODIFY_TRIP:
                showConfirmDialog(getString(R.string.confirm_trip_question), reason);
                break;
            case REJECT_MODIFY_TRIP:
                showConfirmDialog(getString(R.string.reject_modify_trip), reason);
        }
    }


    /**
     * OK dismisses the dialog and calls tripAction with the trip id read from mTrip at click time;
     * Cancel only dismisses.
     */
    private void showConfirmDialog(String title, final int reason) {
        final ConfirmDialog confirmDialog;
        confirmDialog = new ConfirmDialog(getActivity(), title,
                getString(R.string.ok), getString(R.string.cancel), false, "");
        confirmDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                confirmDialog.dismiss();
                tripAction(mTrip.getTripId(), reason);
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

    /**
     * The checks are separate if statements rather than an else-if chain, so every matching block
     * runs and the last one to set the buttons decides. Example: owner, confirmed, status
     * "waiting", renter confirmed an update and the owner's update status is "waiting": the first
     * pre-trip block sets start/cancel, the block requiring no renter update is skipped, and the
     * next block replaces it with accept/reject.
     */
    private void checkTrip() {
        // Hidden first, so only the finished, canceled and auto_cancel blocks below show a status
        // message.
        mTripStatusDescriptionTextView.setVisibility(View.GONE);
        // Renters see the total-cost label; owners keep the label from the layout.
        if (mTrip.getCarRenter() == PrefUtils.getUserIdPreference(getActivity())) {
            mTripEarningsTextView.setText(getString(R.string.total_cost));
        }
        if (mTrip.getTripConfirmedByOwner().equals("waiting")) {
            if (mTrip.getCarOwner() == PrefUtils.getUserIdPreference(getActivity())) {
                setButtonsForPendingTripRequestOwner();
            } else {
                setButtonsForPendingTripRequestRenter();
            }
        }
        // Confirmed by the owner but not started yet; this sets the normal pre-trip buttons, which
        // later blocks may overwrite.
        if (mTrip.getTripConfirmedByOwner().equals("confirmed") &&
                mTrip.getTripStatus().equals("waiting")) {
            if (mTrip.getCarOwner() == PrefUtils.getUserIdPreference(getActivity())) {
                setButtonsForPreTripOwner();
            } else {
                setButtonsForPreTripRenter();
            }
        }
        if (mTrip.getTripConfirmedByOwner().equals("waiting")) {
            if (mTrip.getCarOwner() == PrefUtils.getUserIdPreference(getActivity())) {
                setButtonsForPendingTripRequestOwner();
            } else {
                setButtonsForPendingTripRequestRenter();
            }
        }
        // With no update confirmed by the renter, this repeats the pre-trip layout chosen above.
        if (mTrip.getTripConfirmedByOwner().equals("confirmed") &&
                mTrip.getTripStatus().equals("waiting") && !mTrip.isTripUpdateConfirmedByRenter()) {
            if (mTrip.getCarOwner() == PrefUtils.getUserIdPreference(getActivity())) {
                setButtonsForPreTripOwner();
            } else {
                setButtonsForPreTripRenter();
            }
        }
        // The renter has confirmed an update. An owner with a non-null update status gets
        // accept/reject while it is "waiting" and the normal pre-trip buttons when it is
        // "confirmed"; any other value keeps the layout set above. A renter, or an owner whose
        // update status is null, gets only the cancel button.
        if (mTrip.getTripConfirmedByOwner().equals("confirmed") &&
                mTrip.getTripStatus().equals("waiting") && mTrip.isTripUpdateConfirmedByRenter()) {
            if (mTrip.getCarOwner() == PrefUtils.getUserIdPreference(getActivity()) &&
                    mTrip.getTripUpdateConfirmedByOwner() != null) {
                if (mTrip.getTripUpdateConfirmedByOwner().equals("waiting")) {
                    setButtonsForModifyTripRequestOwner();
                }
                if (mTrip.getTripUpdateConfirmedByOwner().equals("confirmed")) {
                    setButtonsForPreTripOwner();
                }
            } else {
                setButtonsPreTripNoModifyTrip();
            }
        }
        // Started trip: the owner sees accept/reject when a change is still waiting for them
        // (matched case-insensitively here) and the renter has confirmed it, otherwise the finish
        // button; the renter gets the modify button.
        if (mTrip.getTripConfirmedByOwner().equals("confirmed") &&
                mTrip.getTripStatus().equals("started")){
            if (mTrip.getCarOwner() == PrefUtils.getUserIdPreference(getActivity())) {
                if (mTrip.getTripUpdateConfirmedByOwner() != null && mTrip.getTripUpdateConfirmedByOwner().equalsIgnoreCase("waiting")
                        && mTrip.isTripUpdateConfirmedByRenter()) {
                    setButtonsForModifyTripRequestOwner();
                } else {
                    setButtonsPostTripOwner();
                }
            } else {
                setButtonsPostTripRenter();
            }
        }
        // Finished trip: the review list decides whether the review button appears. Only entries 0
        // and 1 are checked against the stored user id; for example, with two reviews by users A
        // and B and the current user B, all buttons are hidden. Without a usable first review, the
        // review button is shown.
        if (mTrip.getTripStatus().equals("finished")) {
            if (mTrip.getReview().getData() != null
                    && mTrip.getReview().getData().getReviewMessage().getData() != null
                    && mTrip.getReview().getData().getReviewMessage().getData().size() >= 1
                    && mTrip.getReview().getData().getReviewMessage().getData().get(0).getRatingStars() != null
                    && mTrip.getReview().getData().getReviewMessage().getData().get(0).getReviewMessage() != null) {
                if ((mTrip.getReview().getData().getReviewMessage().getData().size() == 1 &&
                        mTrip.getReview().getData().getReviewMessage().getData().get(0).getUserId() == PrefUtils.getUserIdPreference(getActivity())) ||
                        (mTrip.getReview().getData().getReviewMessage().getData().size() > 1 &&
                                (mTrip.getReview().getData().getReviewMessage().getData().get(1).getUserId() == PrefUtils.getUserIdPreference(getActivity()) ||
                                        mTrip.getReview().getData().getReviewMessage().getData().get(0).getUserId() == PrefUtils.getUserIdPreference(getActivity())))) {
                    setButtonsPostTripNoReview();
                } else {
                    setButtonsPostTrip();
                }
            } else {
                setButtonsPostTrip();
            }
            // The finished message is shown whichever button layout was chosen above.
            mTripStatusDescriptionTextView.setVisibility(View.VISIBLE);
            mTripStatusDescriptionTextView.setText(getString(R.string.this_trip_has_been_finished));
        }
        // Canceled and auto-canceled trips both hide every button and differ only in the message
        // shown.
        if (mTrip.getTripStatus().equals("canceled")) {
            setButtonsPostTripNoReview();
            mTripStatusDescriptionTextView.setVisibility(View.VISIBLE);
            mTripStatusDescriptionTextView.setText(getString(R.string.trip_has_been_canceled));
        }
        if (mTrip.getTripStatus().equals("auto_cancel")) {
            setButtonsPostTripNoReview();
            mTripStatusDescriptionTextView.setVisibility(View.VISIBLE);
            mTripStatusDescriptionTextView.setText(getString(R.string.trip_auto_canceled));
        }
    }

    /**
     * Shows a progress dialog, sends one request chosen by reason, and hides the dialog in both
     * the success and failure callbacks. On success it reruns only checkTrip, so dates, deposit,
     * location and image count stay as drawn from the earlier trip.
     */
    private void tripAction(int tripId, int reason){
        if (getActivity() == null || !isAdded()) {
            return;
        }
        ViewUtils.showProgressDialog(getActivity());
        GetTripByIdHandler handler = new GetTripByIdHandler(new NetworkHandler.ResponseListener<TripData>() {
            @Override
            public void responseSuccess(final TripData response) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response without data leaves mTrip and the buttons as they were, but
                        // still hides the progress dialog.
                        if (response.getData() != null) {
                            mTrip = response.getData();
                            checkTrip();
                        }
                        ViewUtils.hideProgressDialog();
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
                    }
                });
            }
        });
        // Each reason maps to one auth-service call, and every call returns a TripData handled by
        // the same listener; the tripId parameter here shadows the field of the same name.
        switch (reason) {
            case CONFIRM_TRIP:
                handler.execute(RestManager.getInstance(getActivity()).getAuthService().acceptTripById(tripId));
                break;
            case START_TRIP:
                handler.execute(RestManager.getInstance(getActivity()).getAuthService().startTripById(tripId));
                break;
            case FINISH_TRIP:
                handler.execute(RestManager.getInstance(getActivity()).getAuthService().finishTripById(tripId));
                break;

            case ACCEPT_MODIFY_TRIP:
                handler.execute(RestManager.getInstance(getActivity()).getAuthService().tripModifyAccept(tripId));
                break;
            case REJECT_MODIFY_TRIP:
                handler.execute(RestManager.getInstance(getActivity()).getAuthService().tripModifyReject(tripId));
                break;
        }
    }
}
