/*
 * Reuses the social login screen with login-specific labels and always routes onward to
 * LoginActivity.
 */
package com.zalnezo.esar.ui.fragments;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.activities.LoginActivity;

public class LoginFragment extends SocialLoginFragment {

    @Override
    public void setData(String fbText, String googleText, String signText, String signLabel, String welcomeMessage) {
        // The passed strings are ignored and replaced by the login resource strings.
        super.setData(getString(R.string.login_button_facebook), getString(R.string.login_with_google), getString(R.string.login_button), getString(R.string.login), getString(R.string.welcome_message_login));
    }

    @Override
    public void goToNextScreen(Class nextActivity) {
        // Any requested class is ignored; the next screen is always LoginActivity.
        super.goToNextScreen(LoginActivity.class);
    }

}
