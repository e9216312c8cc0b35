/*
 * Reuses the social login screen for sign-up by replacing the strings it is given with sign-up
 * texts and always moving on to SignUpActivity.
 */
package com.zalnezo.esar.ui.fragments;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.activities.SignUpActivity;

public class SignUpFragment extends SocialLoginFragment {
    /**
     * The five incoming strings are ignored, and sign-up resource strings are passed to the parent
     * in the same order.
     */
    @Override
    public void setData(String ignore1, String ignore2, String ignore3, String ignore4,
                        String ignore5) {
        String facebookText = getString(R.string.sign_up_with_facebook);
        String googleText = getString(R.string.sign_up_with_google);
        String buttonText = getString(R.string.sign_up_button);
        String titleText = getString(R.string.sign_up);
        String welcomeText = getString(R.string.welcome_message_sign_up);
        super.setData(facebookText, googleText, buttonText, titleText, welcomeText);
    }

    /**
     * The requested class is ignored, so the next screen after this one is always SignUpActivity.
     */
    @Override
    public void goToNextScreen(Class toBeIgnored) {
        super.goToNextScreen(SignUpActivity.class);
    }
}
