/*
 * Lets the owner pick a listing state, listed, unlisted or snoozed, or delete the listing. The
 * current status comes from the "car_status" argument. That status's row gets a check icon and is
 * made unclickable. Every other row and the delete button forward clicks to the host activity,
 * which must implement this class's OnClickListener and tell the views apart by id.
 */
package com.zalnezo.esar.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnezo.esar.R;

public class CarStatusChangeFragment extends BaseFragment {


    private LinearLayout mCarStatusListedLinearLayout;
    private LinearLayout mCarStatusUnlistedLinearLayout;
    private LinearLayout mCarStatusSnoozedLinearLayout;
    private ImageView mListedImageView;
    private ImageView mUnlistedImageView;
    private ImageView mSnoozedImageView;
    /**
     * Read from the arguments in onCreate and applied once the views exist.
     */
    private String carStatus;
    private OnClickListener listener;
    /**
     * One shared handler for all rows and the delete button. It passes the tapped view on, so the
     * host decides by id what to do.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.OnClick(v);
            }
        }
    };

    public static CarStatusChangeFragment newInstance() {
        return new CarStatusChangeFragment();
    }

    public CarStatusChangeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carStatus = getArguments().getString("car_status");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_car_status_change, container, false);
        // The host activity is cast to this fragment's OnClickListener. A host that does not
        // implement it causes a ClassCastException here.
        listener = (OnClickListener) getActivity();
        initView(v);
        return v;
    }

    private void initView(View v) {
        mCarStatusListedLinearLayout = v.findViewById(R.id.car_status_listed_layout);
        mCarStatusListedLinearLayout.setOnClickListener(onClickListener);
        mCarStatusUnlistedLinearLayout = v.findViewById(R.id.car_status_unlisted_layout);
        mCarStatusUnlistedLinearLayout.setOnClickListener(onClickListener);
        mCarStatusSnoozedLinearLayout = v.findViewById(R.id.car_status_snoozed_layout);
        mCarStatusSnoozedLinearLayout.setOnClickListener(onClickListener);
        // The delete button is not tied to any status and always stays clickable.
        v.findViewById(R.id.delete_listing_button).setOnClickListener(onClickListener);
        mListedImageView = v.findViewById(R.id.car_status_listed_image_view);
        mUnlistedImageView = v.findViewById(R.id.car_status_unlisted_image_view);
        mSnoozedImageView = v.findViewById(R.id.car_status_snoozed_image_view);
        setCarStatus(carStatus);
    }

    private void setCarStatus(String status) {
        // A null status is turned into an empty string so the switch can run.
        switch (status != null ? status : ""){
            case "listed":
                mCarStatusListedLinearLayout.setClickable(false);
                mListedImageView.setImageResource(R.drawable.ic_btn_verifications_24);
                break;
            case "unlisted":
                mCarStatusUnlistedLinearLayout.setClickable(false);
                mUnlistedImageView.setImageResource(R.drawable.ic_btn_verifications_24);
                break;
            case "snoozed":
                mCarStatusSnoozedLinearLayout.setClickable(false);
                mSnoozedImageView.setImageResource(R.drawable.ic_btn_verifications_24);
                break;
            // Null or unknown statuses are shown as listed, with the listed row disabled just as
            // for "listed".
            default:
                mCarStatusListedLinearLayout.setClickable(false);
                mListedImageView.setImageResource(R.drawable.ic_btn_verifications_24);
                break;
        }
    }
    public interface OnClickListener {
        void OnClick(View view);
    }
}
