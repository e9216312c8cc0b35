/*
 * Screen for adding or editing one additional feature of a car, working on the shared feature list
 * and car details held by Model. The intent extra "position" picks the mode: -1 adds a new entry,
 * while any other value edits the list element at that index. The check button writes the entered
 * name into the list and sends the whole car details through UpdateDetailsHandler. The remove
 * button deletes a saved feature through DeleteFeatureHandler. After a successful add, fixList
 * copies the ids the server assigned back onto the local list, and the form stays open so another
 * feature can be entered.
 */
package com.zalnezo.esar.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.DeleteFeatureHandler;
import com.zalnezo.esar.io.handlers.UpdateDetailsHandler;
import com.zalnezo.esar.io.model.AddFeature;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Details;
import com.zalnezo.esar.io.model.FeaturesForApi;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdditionalFeatureActivity extends BaseActivity {

    private Button mRemoveButton;
    private TextView mTitleToolbarTextView;
    private EditText mAdditionalEditText;
    /**
     * Feature being edited. In edit mode it is the same object as the list element, so setting its
     * name changes that element as well; after each successful add it is replaced with a new
     * object.
     */
    private FeaturesForApi mAdditionalFeature = new FeaturesForApi();
    /**
     * Starts as the list held by Model. Edit mode replaces the field with a rebuilt copy before
     * the update request is sent.
     */
    private ArrayList<FeaturesForApi> mAddFeatureList = new ArrayList<>();
    /**
     * Callbacks post UI work through this reference instead of holding the activity directly.
     */
    private WeakReference<Activity> mContext = new WeakReference<>(this);
    /**
     * position -1 means add mode. carId identifies the car in both the update and the delete
     * requests.
     */
    private int position, carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_feature);
        // The dialog stays up until init() finishes filling the views.
        ViewUtils.showProgressDialog(this);
        mAddFeatureList = Model.getInstance().getAdditionalFeatureList();
        // A missing extra gives -1, which selects add mode.
        position = getIntent().getIntExtra("position", -1);
        carId = getIntent().getIntExtra("car_id", -1);
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);

        mTitleToolbarTextView.setText(R.string.additional_feature);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        checkImageView.setOnClickListener(onCheckClick);
    }

    private void init() {
        mRemoveButton = findViewById(R.id.additional_feature_remove_button);
        mAdditionalEditText = findViewById(R.id.additional_feature_edit_text);
        if (position == -1) {
            mRemoveButton.setVisibility(View.GONE);
        } else {
            // Throws if position is outside the Model list, so callers must pass a valid index.
            mAdditionalFeature = mAddFeatureList.get(position);
            mRemoveButton.setVisibility(View.VISIBLE);
            mRemoveButton.setOnClickListener(onRemoveClick);
            mAdditionalEditText.setText(mAdditionalFeature.getFeature_name());
            mTitleToolbarTextView.setText(mAdditionalFeature.getFeature_name());
        }
        ViewUtils.hideProgressDialog();
    }

    private View.OnClickListener onCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only an empty field is rejected; a name made of spaces passes because the text is
            // not trimmed.
            if (mAdditionalEditText.getText().toString().isEmpty()) {
                Toast.makeText(AdditionalFeatureActivity.this, getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT).show();
            } else {
                ViewUtils.showProgressDialog(AdditionalFeatureActivity.this);
                mAdditionalFeature.setFeature_name(mAdditionalEditText.getText().toString());
                if (position == -1) {
                    // The entry is appended before the request, and the fail callback removes it
                    // again.
                    mAddFeatureList.add(mAdditionalFeature);
                } else {
                    // Rebuilds the list with the edited object at its index. For example, size 3
                    // and position 1 give [item0, edited, item2].
                    ArrayList<FeaturesForApi> list = new ArrayList<>();
                    for (int i = 0; i < mAddFeatureList.size(); i++) {
                        if (i != position) {
                            list.add(mAddFeatureList.get(i));
                        } else {
                            list.add(mAdditionalFeature);
                        }
                    }
                    mAddFeatureList = list;
                }
                updateFeature();
            }
        }
    };

    private View.OnClickListener onRemoveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null id means the feature was never saved on the server, so the screen just
            // closes.
            if (mAdditionalFeature.getId() != null)
                deleteFeature(mAdditionalFeature.getId());
            else
                finish();
        }
    };

    private void deleteFeature(int id) {
        ViewUtils.showProgressDialog(this);
        new DeleteFeatureHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                mContext.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen closes only when the server returns car data; otherwise it
                        // stays open with no message.
                        if (response.getData() != null) {
                            finish();
                        }
                    }
                });
                ViewUtils.hideProgressDialog();
            }

            @Override
            public void fail(final APIError error) {
                mContext.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(AdditionalFeatureActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().deleteFeature(carId, id));
    }

    private void updateFeature() {
        // The full car details are sent with the additional features swapped for the local list,
        // so the request carries every other detail field unchanged.
        Details carDetails = Model.getInstance().getCarDetails();
        carDetails.setAdditional_feature(mAddFeatureList);
        new UpdateDetailsHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                ViewUtils.hideProgressDialog();
                // The form is cleared in both modes. Add mode then stays open for the next entry,
                // while edit mode closes.
                mAdditionalEditText.setText("");
                mRemoveButton.setVisibility(View.GONE);
                Toast.makeText(AdditionalFeatureActivity.this, getString(R.string.information_updated), Toast.LENGTH_SHORT).show();
                if (position == -1) {
                    fixList(response.getData());
                    // A new object keeps the next add from renaming the feature that was just
                    // saved.
                    mAdditionalFeature = new FeaturesForApi();
                } else
                    finish();
            }

            @Override
            public void fail(final APIError error) {
                mContext.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // In add mode this undoes the append from onCheckClick. In edit mode the
                        // rebuilt list is left as it is.
                        if (position == -1)
                            mAddFeatureList.remove(mAdditionalFeature);
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(AdditionalFeatureActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().updateCarDetails(carId, carDetails));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Copies the server-assigned ids onto the local features with matching names
    private void fixList(Car data) {
        // Each server feature is compared with every local one, ignoring case. A server entry
        // "Sunroof" with id 7 sets id 7 on a local "sunroof", and when two server entries share a
        // name, the later one's id wins.
        List<AddFeature> list = data.getAdditionalFeature().getData();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mAddFeatureList.size(); j++) {
                if (list.get(i).getFeatureName().equalsIgnoreCase(mAddFeatureList.get(j).getFeature_name())) {
                    mAddFeatureList.get(j).setId(list.get(i).getFeatureId());
                }

            }
        }
    }
}
