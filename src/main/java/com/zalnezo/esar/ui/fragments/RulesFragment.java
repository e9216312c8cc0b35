/*
 * Fills one page of an illustrated guide to listing a car, picked by the "position" argument from
 * 0 to 4. The background image comes from one of two Constants image lists, chosen by layout
 * direction and loaded with Picasso. A switch sets two headings, two icons and two sentences for
 * the page. Only the last page shows the "you will need" label and a start button that opens
 * ListACarActivity.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RulesFragment extends BaseFragment {
    /**
     * The page index, 0 by default; it selects both the background image and the texts in the
     * switch.
     */
    private int position = 0;
    /**
     * Attached to the start button only on page 4, the one page where that button is shown.
     */
    private OnClickListener onStartClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ListACarActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent, so a Bundle without "position" shows the
            // first page.
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rules, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView firstTextView = view.findViewById(R.id.rules_first_text_view);
        TextView secondTextView = view.findViewById(R.id.rules_second_text_view);

        ImageView firstImageView = view.findViewById(R.id.rules_first_image_view);
        ImageView secondImageView = view.findViewById(R.id.rules_second_image_view);

        ImageView backgroundImageView = view.findViewById(R.id.rules_main_image_view);
        Button startButton = view.findViewById(R.id.rules_start_button);
        TextView youWillNeedTextView = view.findViewById(R.id.rules_you_will_need_text_view);
        TextView firstSentenceTextView = view.findViewById(R.id.rules_first_sentence_text_view);
        TextView secondSentenceTextView = view.findViewById(R.id.rules_second_sentence_text_view);
        // The position must be a valid index into the chosen image list, or get throws
        // IndexOutOfBoundsException.
        if (getActivity() != null) {
            List<Integer> currPagerImages = ViewUtils.isRTL() ? Constants.ruleImagesArabic : Constants.ruleImagesNormal;
            // intValue unboxes the drawable resource id, so Picasso loads a local resource rather
            // than a URL.
            Picasso.get().load(currPagerImages.get(position).intValue()).into(backgroundImageView);
        }

        // Any position outside 0 to 4 leaves all texts, icons and button visibility at their
        // layout defaults.
        switch (position) {
            case 0:
                firstTextView.setText(R.string.you_re_in_control);
                firstImageView.setImageResource(R.drawable.ic_control);
                firstSentenceTextView.setText(R.string.control_sentence);

                secondTextView.setText(R.string.set_limits);
                secondImageView.setImageResource(R.drawable.ic_setlimits);
                secondSentenceTextView.setText(R.string.set_limits_sentence);

                startButton.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the label's space, so the layout stays the same
                // height as on page 4.
                youWillNeedTextView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                firstTextView.setText(R.string.insurance);
                firstImageView.setImageResource(R.drawable.ic_insurance_safe);
                firstSentenceTextView.setText(R.string.insurance_sentence);

                secondTextView.setText(R.string.earnings);
                secondImageView.setImageResource(R.drawable.ic_earnings);
                secondSentenceTextView.setText(R.string.earnings_sentence);

                startButton.setVisibility(View.GONE);
                youWillNeedTextView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                firstTextView.setText(R.string.pricing);
                firstImageView.setImageResource(R.drawable.ic_pricing);
                firstSentenceTextView.setText(R.string.pricing_sentence);

                secondTextView.setText(R.string.payment);
                secondImageView.setImageResource(R.drawable.ic_payment);
                secondSentenceTextView.setText(R.string.payment_sentence);

                startButton.setVisibility(View.GONE);
                youWillNeedTextView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                firstTextView.setText(R.string.you_re_safe);
                firstImageView.setImageResource(R.drawable.ic_insurance_safe);
                firstSentenceTextView.setText(R.string.you_re_safe_sentence);

                secondTextView.setText(R.string.you_re_not_alone);
                secondImageView.setImageResource(R.drawable.ic_support);
                secondSentenceTextView.setText(R.string.you_re_not_alone_sentence);

                startButton.setVisibility(View.GONE);
                youWillNeedTextView.setVisibility(View.INVISIBLE);
                break;
            case 4:
                firstTextView.setText(R.string.upload_documents);
                firstImageView.setImageResource(R.drawable.ic_step1);
                firstSentenceTextView.setText(R.string.upload_documents_sentence);

                secondTextView.setText(R.string.photos_of_your_car);
                secondImageView.setImageResource(R.drawable.ic_step2);
                secondSentenceTextView.setText(R.string.photos_of_your_car_sentence);

                // Only the final page shows the start button and the label, which lead into the
                // listing flow.
                startButton.setVisibility(View.VISIBLE);
                youWillNeedTextView.setVisibility(View.VISIBLE);
                startButton.setOnClickListener(onStartClick);
                break;
        }
    }
}
