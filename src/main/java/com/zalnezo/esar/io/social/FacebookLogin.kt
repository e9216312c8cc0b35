/*
 * Wraps the Facebook SDK's login button so that a screen can start login without showing it.
 * Construction registers the callback at once. The host must forward its activity results to
 * handleResult, or the callback manager never delivers a result. A successful login triggers a
 * Graph request for the profile fields, and its outcome lands in one of the two LiveData streams.
 */
package com.zalnezo.esar.io.social

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import org.json.JSONObject

/**
 * Facebook sign-in through a hidden [LoginButton] of the screen: [signIn] taps it, the result comes
 * through [handleResult]; the signed-in user's name, id and e-mail are then read from the Graph API
 * and posted to [facebookAccount]. Failures are posted to [facebookError].
 */
class FacebookLogin(private val hiddenFacebookLoginButton: LoginButton) {

    /**
     * The token always comes from the login's access token; the other fields come from the Graph
     * reply.
     */
    data class FacebookAccount(
        val firstName: String?,
        val lastName: String?,
        val id: String?,
        val email: String?,
        val token: String
    )

    /**
     * This instance is shared between the button's registration and handleResult, and both must
     * use it.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    private val _facebookAccount = MutableLiveData<FacebookAccount>()
    private val _facebookError = MutableLiveData<String>()
    val facebookAccount: LiveData<FacebookAccount> = _facebookAccount
    val facebookError: LiveData<String> = _facebookError

    companion object {
        private const val EMAIL = "email"
        private const val PUBLIC_PROFILE = "public_profile"
        /**
         * These are the fields asked of the Graph me endpoint; email is returned only when the
         * email permission was granted.
         */
        private const val FIELDS = "id,first_name,last_name,email"
    }

    init {
        initFacebook()
    }

    private fun initFacebook() {
        hiddenFacebookLoginButton.setPermissions(EMAIL, PUBLIC_PROFILE)
        hiddenFacebookLoginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                requestAccount(result.accessToken)
            }

            // A cancel posts nothing, so observers see no change.
            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                // The exception's message may be null, and it is then posted as null.
                _facebookError.value = error.message
            }
        })
    }

    fun signIn() {
        hiddenFacebookLoginButton.performClick()
    }

    /**
     * Only logs out of the SDK; the last posted account stays in facebookAccount.
     */
    fun signOut() {
        LoginManager.getInstance().logOut()
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun requestAccount(accessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(accessToken, object : GraphRequest.GraphJSONObjectCallback {
            override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
                val error = response?.error
                if (obj == null || error != null) {
                    // When there is no object and no error, an empty string is posted.
                    _facebookError.postValue(error?.errorMessage.orEmpty())
                    return
                }
                _facebookAccount.postValue(
                    FacebookAccount(
                        firstName = obj.optString("first_name"),
                        lastName = obj.optString("last_name"),
                        id = obj.optString("id"),
                        email = obj.optString("email"),
                        token = accessToken.token
                    )
                )
            }
        })
        request.parameters = Bundle().apply { putString("fields", FIELDS) }
        request.executeAsync()
    }
}
