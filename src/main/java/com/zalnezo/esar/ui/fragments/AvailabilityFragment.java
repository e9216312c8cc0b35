/*
 * Lets the owner set three availability options for the car being listed, advance notice and
 * shortest and longest trip, and sends them to the server before the listing flow moves to its
 * next step. onCreateView reads the unpublished car from the shared Model singleton. initView
 * fills the three spinners and wires the host activity's next button. setData then preselects the
 * car's saved values. Tapping next runs checkSpinners and then updateAvailability, which posts the
 * choices through PutNoticeHandler. On success it stores the returned car back into Model and asks
 * ListACarActivity to go forward.
 */
package com.zalnezo.esar.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.PutNoticeHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.utils.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class AvailabilityFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Each row layout is larger than its spinner, so a tap anywhere on the row opens that
        // spinner's dropdown through performClick.
        switch (view.getId()) {
            case R.id.confirm_trip_request_parent_layout:
                mAdvanceNoticeSpinner.performClick();
                break;

            case R.id.availability_short_trip_parent_layout:
                mShortestTripSpinner.performClick();
                break;

            case R.id.availability_long_trip_parent_layout:
                mLongestTripSpinner.performClick();
                break;

            default:
                break;
        }
    }

    private Spinner mAdvanceNoticeSpinner;
    private Spinner mShortestTripSpinner;
    private Spinner mLongestTripSpinner;

    /**
     * Replaced in onCreateView by the Model's unpublished car, which may be null; setData checks
     * for that before using it.
     */
    private Car mCar = new Car();
    private Model mModel;

    /**
     * The adapters are kept as fields so setData can look up label positions in left-to-right
     * mode.
     */
    private ArrayAdapter<CharSequence> noticeAdapter;
    private ArrayAdapter<CharSequence> shortestAdapter;
    private ArrayAdapter<CharSequence> longestAdapter;


    public static AvailabilityFragment newInstance() {
        return new AvailabilityFragment();
    }

    public AvailabilityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_availability, container, false);

        mModel = Model.getInstance();
        mCar = mModel.getUnPublishedCar();
        initView(v);

        return v;
    }

    private void initView(View v) {
        // Without an activity the spinners and the next button are never set up, and the method
        // returns early.
        if (getActivity() == null) {
            return;
        }
        // The toolbar title and the next button belong to the host activity's layout, not this
        // fragment's view, so they are looked up through getActivity.
        TextView header = getActivity().findViewById(R.id.toolbar_title_text_view);
        header.setText(R.string.availability);

        mAdvanceNoticeSpinner = v.findViewById(R.id.availability_notice_spinner);
        // In right-to-left mode the spinner shows the Arabic labels. The value sent to the server
        // still comes from the base array, matched by position.
        noticeAdapter = ArrayAdapter.createFromResource(getActivity(),
                ViewUtils.isRTL() ? R.array.notice_arabic : R.array.notice, R.layout.spinner_item);
        noticeAdapter.setDropDownViewResource(R.layout.spinner_item);
        mAdvanceNoticeSpinner.setAdapter(noticeAdapter);

        mShortestTripSpinner = v.findViewById(R.id.availability_shortest_trip_spinner);
        shortestAdapter = ArrayAdapter.createFromResource(getActivity(),
                ViewUtils.isRTL() ? R.array.shortest_trip_arabic : R.array.shortest_trip, R.layout.spinner_item);
        shortestAdapter.setDropDownViewResource(R.layout.spinner_item);
        mShortestTripSpinner.setAdapter(shortestAdapter);

        mLongestTripSpinner = v.findViewById(R.id.availability_longest_trip_spinner);
        longestAdapter = ArrayAdapter.createFromResource(getActivity(),
                ViewUtils.isRTL() ? R.array.longest_trip_arabic : R.array.longest_trip, R.layout.spinner_item);
        longestAdapter.setDropDownViewResource(R.layout.spinner_item);
        mLongestTripSpinner.setAdapter(longestAdapter);

        Button nextButton = getActivity().findViewById(R.id.list_a_car_next_button);
        // The next button is the activity's own view, so this step makes it clickable, restyles it
        // and points it at this fragment's handler.
        nextButton.setClickable(true);
        nextButton.setBackgroundResource(R.drawable.button_bg_selector);
        nextButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark));
        nextButton.setOnClickListener(onNextClick);

        // Must run after all three adapters are attached, because setSelection and getPosition
        // depend on them.
        setData();

        v.findViewById(R.id.availability_short_trip_parent_layout).setOnClickListener(this);
        v.findViewById(R.id.availability_long_trip_parent_layout).setOnClickListener(this);
        v.findViewById(R.id.confirm_trip_request_parent_layout).setOnClickListener(this);
    }

    private void setData() {
        // Preselection is skipped unless the car and all three saved values exist, so a new
        // listing keeps each spinner at its first entry.
        if (mCar == null || mCar.getShortestTrip() == null || mCar.getLongestTrip() == null || mCar.getUserNotice() == null) {
            return;
        }
        int noticeIndex;
        int shortestTripIndex;
        int longestTripIndex;

        // The car stores values taken from the base arrays, but the spinners hold Arabic labels
        // here. The index is therefore found in the base array, and this only works if each Arabic
        // array has the same order and length as its base array. Example: a saved notice equal to
        // the third base entry gives index 2, and the spinner shows the third Arabic label.
        if (ViewUtils.isRTL()) {
            noticeIndex = Arrays.asList(getResources().getStringArray(R.array.notice)).indexOf(mCar.getUserNotice());
            shortestTripIndex = Arrays.asList(getResources().getStringArray(R.array.shortest_trip)).indexOf(mCar.getShortestTrip());
            longestTripIndex = Arrays.asList(getResources().getStringArray(R.array.longest_trip)).indexOf(mCar.getLongestTrip());
        } else {
            // In left-to-right mode the adapter holds the base labels themselves, so the saved
            // strings can be matched directly.
            noticeIndex = noticeAdapter.getPosition(mCar.getUserNotice());
            shortestTripIndex = shortestAdapter.getPosition(mCar.getShortestTrip());
            longestTripIndex = longestAdapter.getPosition(mCar.getLongestTrip());
        }

        mAdvanceNoticeSpinner.setSelection(noticeIndex);
        mShortestTripSpinner.setSelection(shortestTripIndex);
        mLongestTripSpinner.setSelection(longestTripIndex);
    }

    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The request is sent only when all three spinners hold a real choice.
            if (checkSpinners())
                updateAvailability();
        }
    };

    private void updateAvailability() {
        // The dialog opened here is closed inside whichever callback runs and passes its guard.
        ViewUtils.showProgressDialog(getContext());
        String notice;
        String longestTrip;
        String shortestTrip;
        // This is the reverse of setData's mapping: the selected position is read from the spinner
        // and the base-array string at that position is sent, so the server never receives an
        // Arabic label.
        if (ViewUtils.isRTL()) {
            List<String> notices = Arrays.asList(getResources().getStringArray(R.array.notice));
            List<String> longestTrips = Arrays.asList(getResources().getStringArray(R.array.longest_trip));
            List<String> shortesTrips = Arrays.asList(getResources().getStringArray(R.array.shortest_trip));
            notice = notices.get(mAdvanceNoticeSpinner.getSelectedItemPosition());
            longestTrip = longestTrips.get(mLongestTripSpinner.getSelectedItemPosition());
            shortestTrip = shortesTrips.get(mShortestTripSpinner.getSelectedItemPosition());
        } else {
            notice = mAdvanceNoticeSpinner.getSelectedItem().toString();
            longestTrip = mLongestTripSpinner.getSelectedItem().toString();
            shortestTrip = mShortestTripSpinner.getSelectedItem().toString();
        }

        new PutNoticeHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
                                 @Override
                                 public void responseSuccess(final Response<Car> response) {
                                     // Results are ignored once the fragment is detached or
                                     // hidden. Otherwise the UI work is posted to the main thread
                                     // with runOnUiThread.
                                     if (getActivity() == null || !isAdded() || !isVisible()) {
                                         return;
                                     }

                                     getActivity().runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             ViewUtils.hideProgressDialog();
                                             if (response.getData() != null) {
                                                 // Writing the server's copy back into Model lets
                                                 // later steps of the flow read the updated car.
                                                 mModel.setUnPublishedCar(response.getData());
                                             }

                                             // The fragment moves forward only when it is hosted
                                             // by ListACarActivity; under any other host it stays
                                             // put after success.
                                             if (getActivity() instanceof ListACarActivity) {
                                                 ((ListACarActivity) getActivity()).goForward();
                                             }
                                         }
                                     });
                                 }

                                 @Override
                                 public void fail(final APIError error) {
                                     if (getActivity() == null || !isAdded() || !isVisible()) {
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
                             }
        ).execute(RestManager.getInstance(getActivity())
                .getAuthService().postNotice(mCar.getCarId(), notice, shortestTrip, longestTrip));
    }

    /**
     * Position 0 counts as no choice. Example: positions 1, 2 and 0 fail the check, show the toast
     * and return false.
     */
    private boolean checkSpinners() {
        if (mAdvanceNoticeSpinner.getSelectedItemPosition() != 0
                && mShortestTripSpinner.getSelectedItemPosition() != 0
                && mLongestTripSpinner.getSelectedItemPosition() != 0) {
            return true;
        }
        Toast.makeText(getActivity(), R.string.please_select_all_fields, Toast.LENGTH_SHORT).show();

        return false;
    }
}
