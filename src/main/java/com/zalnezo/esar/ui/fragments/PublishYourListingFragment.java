/*
 * Last step of the car-listing flow: the screen labels the toolbar and wires the host activity's
 * shared Next button to finishCar. finishCar sends the finish request for the unpublished car held
 * in Model. On success it stores the returned car as both the unpublished and the current car,
 * clears the first-listing flag, and lets ListACarActivity move forward. Failures show the
 * server's message and leave the user on this screen.
 */
package com.zalnezo.esar.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;

public class PublishYourListingFragment extends BaseFragment {

    private Model model;

    public static PublishYourListingFragment newInstance() {
        return new PublishYourListingFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_your_listing, container, false);

        // Must be assigned before initView wires the button, because finishCar reads the
        // unpublished car's id from it.
        model = Model.getInstance();

        initView(view);

        return view;
    }

    /**
     * The title view and Next button belong to the host activity, not this fragment's layout, so
     * setup is skipped when no activity is attached.
     */
    private void initView(View view) {
        if (getActivity() == null) {
            return;
        }
        ((TextView) getActivity().findViewById(R.id.toolbar_title_text_view)).setText(R.string.publish_your_listing);
        Button button = getActivity().findViewById(R.id.list_a_car_next_button);
        button.setOnClickListener(onNextClick);
    }

    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishCar();
        }
    };

    /**
     * Requires Model to hold an unpublished car when tapped, since its id is read when the request
     * is built. The request goes through GetCarByIdHandler because the finish endpoint answers
     * with the car.
     */
    private void finishCar() {
        if (getActivity() == null || !isAdded() || !isVisible()) {
            return;
        }
        ViewUtils.showProgressDialog(getActivity());

        new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> value) {
                if (getActivity() == null || !isAdded() || !isVisible()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first-listing flag is cleared only when the server returns a car,
                        // but the dialog is hidden and the flow moves forward in both cases.
                        if (value.getData() != null) {
                            model.setUnPublishedCar(value.getData());
                            model.setCar(value.getData());
                            PrefUtils.setIsFirstListing(getActivity(), false);
                        }
                        ViewUtils.hideProgressDialog();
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
        }).execute(RestManager.getInstance(getActivity()).getAuthService().finishCar(model.getUnPublishedCar().getCarId()));
    }
}
