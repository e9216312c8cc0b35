/*
 * Sign-up screen offering Facebook, Google or email login. The social buttons sign the matching
 * provider wrapper out and back in. Each wrapper's LiveData results are observed on the view
 * lifecycle and fed into attemptSocialRegistration, which posts the account details to the server.
 * On success it stores the token, the user id and the account JSON in preferences and in Model,
 * then starts either MainActivity or OtherCarProfileActivity as the root of a new task. Activity
 * results are routed to the Google or Facebook wrapper by request code. The host activity must
 * implement onBackClickInterface, or onAttach throws.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Context;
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
import com.zalnezo.esar.io.handlers.SocialRegistrationHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.social.FacebookLogin;
import com.zalnezo.esar.io.social.GoogleLogin;
import com.zalnezo.esar.ui.activities.LoginActivity;
import com.zalnezo.esar.ui.activities.OtherCarProfileActivity;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.log.LogHandler;
import com.zalnezo.esar.utils.toast.ToastHandler;
import com.google.gson.Gson;

public class SocialLoginFragment extends BaseFragment implements View.OnClickListener {
    private Button mFacebookButton, mGoogleButton, mNormalButton;
    private LinearLayout mParentLayout;
    private onBackClickInterface mListener;
    private TextView mToolbarTitleTextView, mDescriptionTextView;
    /**
     * Zero until setBackground is called; forwarded to the email login screen as
     * "background_image_id".
     */
    private int layoutBackgroundId;

    // Login Providers
    private GoogleLogin googleLoginProvider;
    private FacebookLogin facebookLoginProvider;


    /**
     * Implemented by the host activity; the toolbar's back icon calls it.
     */
    public interface onBackClickInterface {
        void onBackClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // This order matters: setupToolbar must run before initView, because initView's setData
        // writes mToolbarTitleTextView, which is null until setupToolbar assigns it.
        setupToolbar(view);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Providers are built here rather than in onCreate because their observers need
        // getViewLifecycleOwner, which exists only once the view is created.
        setupGoogleLoginProvider();
        setupFacebookLoginProvider(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
    }

    public void initView(View view) {
        mFacebookButton = (Button) view.findViewById(R.id.login_facebook_button);
        mGoogleButton = (Button) view.findViewById(R.id.login_google_button);
        mNormalButton = (Button) view.findViewById(R.id.login_with_mail_button);

        mFacebookButton.setOnClickListener(this);
        mGoogleButton.setOnClickListener(this);
        mNormalButton.setOnClickListener(this);

        mParentLayout = (LinearLayout) view.findViewById(R.id.social_fragment_parent_layout);
        mDescriptionTextView = (TextView) view.findViewById(R.id.social_description_text_view);

        // This replaces the login title that setupToolbar set with the sign-up texts.
        setData(getString(R.string.sign_up_with_facebook), getString(R.string.sign_up_with_google), getString(R.string.sign_up_button), getString(R.string.sign_up), getString(R.string.welcome_message_sign_up));

    }


    public void setupToolbar(View view) {
        ImageView mExitImageView = (ImageView) view.findViewById(R.id.transparent_exit_toolbar_image_view);
        mExitImageView.setOnClickListener(this);
        mExitImageView.setImageResource(R.drawable.ic_ac_back);
        mToolbarTitleTextView = (TextView) view.findViewById(R.id.transparent_title_toolbar_text_view);
        mToolbarTitleTextView.setText(R.string.login);
    }


    /**
     * Public so callers can swap the five texts, but only after onCreateView has bound every view.
     */
    public void setData(String facebookButton, String googleButton, String normalButton, String toolbarTitle, String descriptionTextView) {
        mFacebookButton.setText(facebookButton);
        mGoogleButton.setText(googleButton);
        mNormalButton.setText(normalButton);
        mToolbarTitleTextView.setText(toolbarTitle);
        mDescriptionTextView.setText(descriptionTextView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails fast here instead of at the first
        // back tap.
        if (context instanceof onBackClickInterface) {
            mListener = (onBackClickInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onBackClickInterface");
        }
    }

    /**
     * This method will attempt to register user with Facebook or Google credentials
     */
    private void attemptSocialRegistration(String firstname, String lastName, String picUrl, boolean isGoogle, boolean isFacebook, String email, String user_Id, long selectedGenderId, String idToken) {

        // The dialog is hidden in every branch below that runs while the fragment is attached.
        ViewUtils.showProgressDialog(getActivity());

        SocialRegistrationHandler registrationHandler = new SocialRegistrationHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(Response<Account> accountResponse) {
                // Success requires non-null data; a response without data hides the dialog and
                // shows nothing.
                if (getActivity() != null && isAdded() && accountResponse.getData() != null) {
                    ViewUtils.hideProgressDialog();
                    ViewUtils.hideProgressDialog();
                    // The token and user id are saved first, then the account is placed in Model
                    // and serialized with Gson into the profile preference, so the navigation that
                    // follows finds all three in place.
                    PrefUtils.setAuthTokenPreference(getActivity(), accountResponse.getData().getToken());
                    PrefUtils.setUserIdPreference(getActivity(), accountResponse.getData().getId());
                    Model.getInstance().setAccount(accountResponse.getData());
                    String json = new Gson().toJson(Model.getInstance().getAccount());
                    PrefUtils.setProfile(getActivity(), json);
                    successLogin();
                } else if (getActivity() != null && isAdded()) {
                    ViewUtils.hideProgressDialog();
                }
            }

            @Override
            public void fail(APIError e) {
                if (getActivity() != null && isAdded()) {
                    ViewUtils.hideProgressDialog();
                    Toast.makeText(getActivity(), e.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // isFacebook selects the Facebook endpoint, sending the gender id as an int plus the
        // Facebook app id string. Any other call uses the Google endpoint, which is the only one
        // that sends idToken. Both observers below pass gender 0.
        if (isFacebook) {
            registrationHandler.execute(RestManager.getInstance(getActivity()).getService().socialRegistration(firstname, lastName, email, user_Id, picUrl, true, true, isGoogle, (int) selectedGenderId, getString(R.string.facebook_app_id)));
        } else {
            registrationHandler.execute(RestManager.getInstance(getActivity()).getService().googleRegistration(idToken, firstname, lastName, email, user_Id, picUrl, true, false, isGoogle));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_facebook_button:
                facebookLoginClicked();
                break;
            case R.id.login_google_button:
                googleLoginClicked();
                break;
            case R.id.login_with_mail_button:
                goToNextScreen(LoginActivity.class);
                break;
            case R.id.transparent_exit_toolbar_image_view:
                mListener.onBackClick();
                break;
        }
    }

    /**
     * Passes the background chosen by setBackground, or 0 if none was set.
     */
    public void goToNextScreen(Class activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtra("background_image_id", layoutBackgroundId);

        startActivity(intent);
    }

    /**
     * Dereferences mParentLayout, so it must be called after onCreateView.
     */
    public void setBackground(int layoutBackgroundId) {
        mParentLayout.setBackgroundResource(layoutBackgroundId);
        this.layoutBackgroundId = layoutBackgroundId;
    }

    private void successLogin() {
        Intent intent;
        // Checkout takes priority only when other-car info exists and its flag is set; otherwise
        // the user lands on MainActivity.
        if (Model.getInstance().getOtherCarInfo() != null && Model.getInstance().getOtherCarInfo().isGoToCheckout()) {
            intent = new Intent(getActivity(), OtherCarProfileActivity.class);
        } else {
            intent = new Intent(getActivity(), MainActivity.class);
        }
        // NEW_TASK with CLEAR_TASK makes the target the root of a fresh task, so Back cannot
        // return to the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /*****************************
     *																							 				 *
     * 			Google Login Provider 			 		     				 *
     *																								 			 *
     *****************************/

    private void googleLoginClicked() {
        // Clears any previous Google session before starting a new sign-in.
        googleLoginProvider.signOut();
        googleLoginProvider.signIn();
    }

    /*****************************
     *																							 				 *
     * 			Facebook Login Provider 			 		     				 *
     *																								 			 *
     *****************************/

    private void facebookLoginClicked() {
        facebookLoginProvider.signOut();
        facebookLoginProvider.signIn();
    }

    /*****************************
     *																							 				 *
     * 			         Login Activity Result			 		     				 *
     *																								 			 *
     *****************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a Google request code with non-null data goes to the Google wrapper; everything
        // else goes to the Facebook wrapper, including a Google result with null data.
        if (requestCode == GoogleLogin.GOOGLE_SIGN_IN && data != null) {
            googleLoginProvider.handleResult(data);
        } else {
            // Pass the activity result to the Facebook login provider.
            facebookLoginProvider.handleResult(requestCode, resultCode, data);
        }
    }

    /*****************************
     *																							 				 *
     * 			Google Login Provider Setup		 		     						 *
     *																								 			 *
     *****************************/
    private void setupGoogleLoginProvider() {
        googleLoginProvider = new GoogleLogin(requireActivity(), this);
        googleLoginProvider.signOut();
        // Observed on the view lifecycle, so results arriving after the view is destroyed are not
        // delivered.
        googleLoginProvider.getGoogleAccount().observe(getViewLifecycleOwner(), googleSignInAccount -> {
            // A null account is ignored. A missing photo URL is replaced with a fixed placeholder
            // image address, and the call is flagged as Google with gender 0.
            if (googleSignInAccount != null) {
                LogHandler.INSTANCE.debugLog("GoogleToken received");
                attemptSocialRegistration(googleSignInAccount.getGivenName(), googleSignInAccount.getFamilyName(), googleSignInAccount.getPhotoUrl() != null ? googleSignInAccount.getPhotoUrl().toString() : "https://i.stack.imgur.com/34AD2.jpg", true, false, googleSignInAccount.getEmail(), googleSignInAccount.getId(), 0, googleSignInAccount.getIdToken());
            }
        });
        googleLoginProvider.getGoogleAccountError().observe(getViewLifecycleOwner(), s -> {
            // The wrapper's error text is appended to the localized prefix.
            ToastHandler.INSTANCE.showToast(requireContext(), getString(R.string.google_authentication_error) + s);
        });
    }

    /*****************************
     *																							 				 *
     * 			Facebook Login Provider Setup			 		     				 *
     *																								 			 *
     *****************************/
    private void setupFacebookLoginProvider(View view) {
        // The wrapper drives the hidden Facebook button in the layout rather than the visible
        // mFacebookButton.
        facebookLoginProvider = new FacebookLogin(view.findViewById(R.id.facebook_hidden_login_button));
        facebookLoginProvider.signOut();
        facebookLoginProvider.getFacebookAccount().observe(getViewLifecycleOwner(), facebookAccount -> {
            // The picture address is built from the Facebook account id. The token fills the
            // idToken slot, but the Facebook branch of attemptSocialRegistration does not send it.
            attemptSocialRegistration(facebookAccount.getFirstName(), facebookAccount.getLastName(), "https://graph.facebook.com/" + facebookAccount.getId() + "/picture?type=large", false, true, facebookAccount.getEmail(), facebookAccount.getId(), 0, facebookAccount.getToken());
        });
        facebookLoginProvider.getFacebookError().observe(getViewLifecycleOwner(), s -> {
            // Same toast pattern as the Google error observer, with the Facebook prefix.
            ToastHandler.INSTANCE.showToast(requireContext(), getString(R.string.facebook_authentication_error) + s);
        });
    }

}
