/*
 * Lets the user add or edit one FAQ entry of a car and save it to the server, or delete an
 * existing one. The "position" extra picks the mode: -1 adds a new entry, any other value edits
 * the entry at that index of the list read from the Model singleton, and "car_id" names the car.
 * Saving writes the edited text into mFaq, puts it into the list, then sends the whole list inside
 * the Model's car details through updateCarDetails. Deleting calls deleteCarFaqByCarId with the
 * entry's id, then removes it locally and writes the list back to the Model. After an add, fixList
 * copies server-assigned ids onto the local entries.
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
import com.zalnezo.esar.io.handlers.RemoveAdditionalFeature;
import com.zalnezo.esar.io.handlers.UpdateDetailsHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Details;
import com.zalnezo.esar.io.model.Faq;
import com.zalnezo.esar.io.model.FaqForApi;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends BaseActivity {

    private EditText mQuestionEditText;
    private EditText mAnswerEditText;
    /**
     * Entry being edited. In add mode it is a fresh object that is appended on save and replaced
     * after a successful add; in edit mode init points it at the element at position.
     */
    private FaqForApi mFaq = new FaqForApi();
    /**
     * Set by onRemoveClick before the delete request is built; its id goes into the request and
     * the same object is removed from the list on success.
     */
    private FaqForApi mFaqToRemove = new FaqForApi();
    private TextView mTitleToolbarTextView;
    /**
     * Index into mFaqList from the "position" extra; -1, also the default when the extra is
     * absent, means a new entry is being added.
     */
    private int position;
    private ArrayList<FaqForApi> mFaqList;
    private Button mRemoveButton;

    /**
     * -1 when the extra is absent; sent unchanged in both the update and the delete request.
     */
    private int carId;

    private WeakReference<Activity> mContext = new WeakReference<>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Loaded before init, because init indexes this list with position.
        mFaqList = Model.getInstance().getFaqList();
        position = getIntent().getIntExtra("position", -1);
        carId = getIntent().getIntExtra("car_id", -1);
        // setupToolbar runs first because it assigns mTitleToolbarTextView, which init overwrites
        // with the question in edit mode.
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);
        mTitleToolbarTextView.setText(R.string.faq);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        checkImageView.setOnClickListener(onCheckClick);
    }

    private void init() {
        mQuestionEditText = (EditText) findViewById(R.id.activity_faq_question_edit_text);
        mAnswerEditText = (EditText) findViewById(R.id.activity_faq_answer_edit_text);
        mRemoveButton = (Button) findViewById(R.id.activity_faq_remove_button);
        // Add mode hides the remove button and leaves both fields empty; edit mode prefills them.
        // A position outside the list makes get throw IndexOutOfBoundsException.
        if (position == -1) {
            mRemoveButton.setVisibility(View.GONE);
        } else {
            mFaq = mFaqList.get(position);
            mRemoveButton.setVisibility(View.VISIBLE);
            mRemoveButton.setOnClickListener(onRemoveClick);

            mQuestionEditText.setText(mFaq.getQuestion());
            mAnswerEditText.setText(mFaq.getAnswer());
            mTitleToolbarTextView.setText(mFaq.getQuestion());
        }
    }

    private View.OnClickListener onCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both fields must be non-empty or only a toast is shown and nothing is sent;
            // whitespace-only text passes this check.
            if (mAnswerEditText.getText().toString().isEmpty() || mQuestionEditText.getText().toString().isEmpty()) {
                Toast.makeText(FAQActivity.this, getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT).show();
            } else {
                ViewUtils.showProgressDialog(FAQActivity.this);
                mFaq.setQuestion(mQuestionEditText.getText().toString());
                mFaq.setAnswer(mAnswerEditText.getText().toString());
                // The appended entry is taken out again by the update failure callback, so a retry
                // does not add it twice.
                if (position == -1) {
                    mFaqList.add(mFaq);
                } else {
                    // Builds a new list that copies every element and puts mFaq at position, e.g.
                    // [a, b, c] with position 1 becomes [a, mFaq, c].
                    final ArrayList<FaqForApi> list = new ArrayList<>();
                    for (int i = 0; i < mFaqList.size(); i++) {
                        if (i != position) {
                            list.add(mFaqList.get(i));
                        } else {
                            // Set Updated Element
                            list.add(mFaq);
                        }
                    }

                    mFaqList = list;
                }
                updateFeature();
            }
        }
    };

    private View.OnClickListener onRemoveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtils.showProgressDialog(FAQActivity.this);
            // Picks the element at position; the id is read from mFaqToRemove when the request is
            // built below, so this loop must run first.
            for (int i = 0; i < mFaqList.size(); i++) {
                if (i == position) {
                    // item to remove
                    mFaqToRemove = mFaqList.get(i);
                }
            }
            new RemoveAdditionalFeature(new NetworkHandler.ResponseListener<Void>() {
                @Override
                public void responseSuccess(Void response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // List.remove(Object) drops the first element equal to mFaqToRemove.
                            // The shortened list is stored back in the Model before the screen
                            // closes.
                            mFaqList.remove(mFaqToRemove);
                            ViewUtils.hideProgressDialog();
                            Model.getInstance().setFaqList(mFaqList);
                            finish();
                        }
                    });
                }

                @Override
                public void fail(APIError error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the list and the fields are left as they were.
                            ViewUtils.hideProgressDialog();
                            Toast.makeText(FAQActivity.this, error.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).execute(RestManager.getInstance(FAQActivity.this).getAuthService().deleteCarFaqByCarId(carId, mFaqToRemove.getId()));
        }
    };

    /**
     * Replaces the FAQ list of the Model's car details with mFaqList and sends the whole details
     * object for carId. On success it clears the form and hides the remove button. After an add it
     * assigns ids from the returned car and starts a new mFaq, so the next save adds a separate
     * entry. After an edit it closes the screen.
     */
    private void updateFeature() {
        Details details = Model.getInstance().getCarDetails();
        details.setFaq(mFaqList);
        new UpdateDetailsHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                mQuestionEditText.setText("");
                mAnswerEditText.setText("");
                mRemoveButton.setVisibility(View.GONE);
                ViewUtils.hideProgressDialog();
                Toast.makeText(FAQActivity.this, getString(R.string.information_updated),
                        Toast.LENGTH_SHORT).show();
                if (position == -1) {
                    fixList(response.getData());
                    mFaq = new FaqForApi();
                } else {
                    finish();
                }
            }

            @Override
            public void fail(APIError error) {
                mContext.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (position == -1) {
                            // Undoes the append made in onCheckClick for add mode; in edit mode
                            // the list keeps the replaced entry.
                            mFaqList.remove(mFaq);
                        }
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(FAQActivity.this, error.message(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(FAQActivity.this).getAuthService().updateCarDetails(carId, details));
    }

    /**
     * For every server FAQ, scans the local list and gives its getCarFaqId to each local entry
     * whose question and answer match ignoring case. For example, server ("Fuel?", "Diesel", 7)
     * sets id 7 on local ("fuel?", "diesel"). When several server entries match one local entry,
     * the last one scanned wins.
     */
    private void fixList(Car car){
        List<Faq> faqs = car.getCarFaq().getData();
        for (int i = 0; i < faqs.size(); i++) {
            for (int j = 0; j < mFaqList.size(); j++) {
                if (faqs.get(i).getQuestion().equalsIgnoreCase(mFaqList.get(j).getQuestion()) &&
                faqs.get(i).getAnswer().equalsIgnoreCase(mFaqList.get(j).getAnswer())){
                    mFaqList.get(j).setId(faqs.get(i).getCarFaqId());
                }
            }
        }
    }
}
