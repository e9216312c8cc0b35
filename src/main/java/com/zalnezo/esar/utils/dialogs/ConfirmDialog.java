/*
 * Builds a non-cancelable confirmation dialog from constructor strings and wires its two buttons
 * to optional callbacks. The constructor stores every setting before initView runs, and initView
 * reads them to set texts and to hide the negative button, the title area or the input field when
 * their string is empty or the flag is false. The positive button only notifies its listener and
 * leaves closing to the caller. The negative button notifies and then dismisses. Callers read
 * typed input through getText, typically from the positive callback.
 */
package com.zalnezo.esar.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.utils.SyncUtils;

public class ConfirmDialog extends Dialog {
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private String mText;
    private String mTitle;
    private onNegativeButtonClickListener mOnNegativeButtonClickListener;
    private onPositiveButtonClickListener mOnPositiveButtonClickListener;
    private boolean mHasEditText;
    private EditText mEditText;

    /**
     * Constructor
     *
     * @param context               context
     * @param text                  dialog text
     * @param positiveButtonText    positive button text
     * @param negativeButtonText    negative button text
     * @param hasEditText           flag indicating dialog has edit text
     * @param title                 dialog title
     */
    public ConfirmDialog(Context context, String text, String positiveButtonText,
                         String negativeButtonText, boolean hasEditText, String title) {

        super(context);
        SyncUtils.languageSetup(context);
        // Back presses and outside touches cannot close it, so only the negative button or the
        // caller's own dismiss ends it.
        setCancelable(false);

        mTitle = title;
        mText = text;
        mPositiveButtonText = positiveButtonText;
        mNegativeButtonText = negativeButtonText;
        mHasEditText = hasEditText;

        // The layout must be set before initView, because initView finds its views in it, and the
        // fields above must already hold their values because initView reads them.
        setContentView(R.layout.forgot_password_dialog);
        initView();
    }

    private void initView() {
        Button confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setText(mPositiveButtonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be unset. There is no dismiss here, so the dialog stays open
                // until the caller closes it, for example after checking the entered text.
                if (mOnPositiveButtonClickListener != null) {
                    mOnPositiveButtonClickListener.onPositiveButtonClick();
                }
            }
        });

        Button negativeButton = findViewById(R.id.no_thanks_button);
        // The negative text must be non-null because equals is called on it. An empty string
        // removes the button from the layout entirely.
        if (mNegativeButtonText.equals("")) {
            // Hide the negative button
            negativeButton.setVisibility(View.GONE);
        } else { // set text and click listener
            negativeButton.setText(mNegativeButtonText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnNegativeButtonClickListener != null) {
                        mOnNegativeButtonClickListener.onNegativeButtonClick();
                    }
                    // Dismissing comes after the callback, so the listener runs while the dialog
                    // is still showing.
                    dismiss();
                }
            });
        }

        TextView titleText = findViewById(R.id.payment_message);
        // An empty title hides the whole title container, not just the text view. As with the
        // negative text, the title must be non-null.
        if (mTitle.equals(""))
            findViewById(R.id.payment_linear_layout).setVisibility(View.GONE);
        else
            titleText.setText(mTitle);

        TextView dialogTextView = findViewById(R.id.dialog_text);
        dialogTextView.setText(mText);

        mEditText = findViewById(R.id.dialog_email_edit_text);
        // The field is looked up and kept even when hidden, so getText still works and returns
        // whatever the field holds.
        mEditText.setVisibility(mHasEditText ? View.VISIBLE : View.GONE);

    }

    public void setOnNegativeButtonClickListener(onNegativeButtonClickListener listener) {
        mOnNegativeButtonClickListener = listener;
    }

    public void setOnPositiveButtonClickListener(onPositiveButtonClickListener listener) {
        mOnPositiveButtonClickListener = listener;
    }

    /**
     * Returns the live contents of the input field. It is meaningful only when the dialog was
     * built with hasEditText true.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    public interface onPositiveButtonClickListener {
        void onPositiveButtonClick();
    }

    public interface onNegativeButtonClickListener {
        void onNegativeButtonClick();
    }


}
