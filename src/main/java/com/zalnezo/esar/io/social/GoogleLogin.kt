/*
 * Wraps Google Sign-In for one fragment: the constructor builds a client, signIn opens the account
 * picker through the fragment, and the result Intent is turned into LiveData updates. The host
 * must pass the Intent returned for request code GOOGLE_SIGN_IN to handleResult. On success
 * googleAccount gets the account; on failure it is set to null and the exception message goes to
 * googleAccountError. checkAccount publishes the last cached account, or null, without showing any
 * UI. All updates use LiveData.setValue, so every public method must be called on the main thread.
 */
package com.zalnezo.esar.io.social

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GoogleLogin(var activity: FragmentActivity, var fragment: Fragment) {

    /**
     * Assigned in initGoogle during construction, so it is ready before any public method can run.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Backing LiveData: only this class writes, and observers read through the read-only views
     * below.
     */
    private val _googleAccount = MutableLiveData<GoogleSignInAccount?>()
    private val _googleAccountError = MutableLiveData<String?>()
    val googleAccount: LiveData<GoogleSignInAccount?> = _googleAccount
    val googleAccountError: LiveData<String?> = _googleAccountError

    companion object {
        /**
         * Sent as the server client ID for both the ID token and the server auth code requests.
         */
        private const val WEB_KEY =
            "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
        /**
         * Request code that signIn passes to startActivityForResult; the caller matches it in
         * onActivityResult before calling handleResult.
         */
        const val GOOGLE_SIGN_IN = 11125
    }

    init {
        initGoogle()
    }

    private fun initGoogle() {
        // Default sign-in plus email, an ID token and a server auth code; false means the user is
        // not forced to re-consent to get a refresh token.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(WEB_KEY)
            .requestServerAuthCode(WEB_KEY, false)
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
    }

    fun signIn() {
        val signInIntent = mGoogleSignInClient.signInIntent
        // The result is delivered to the fragment's onActivityResult, not the activity's.
        fragment.startActivityForResult(signInIntent, GOOGLE_SIGN_IN)
    }

    fun signOut() {
        // The listener is tied to the activity's lifecycle; googleAccount is not changed by this
        // call.
        mGoogleSignInClient.signOut().addOnCompleteListener(activity) {
        }
    }

    fun handleResult(data: Intent) {
        // Returns a task that has already completed, so getResult below does not block.
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleSignInResult(task)
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // Throws ApiException when the sign-in failed or was cancelled; a failure of any other
            // exception type is not caught here.
            val account = completedTask.getResult(ApiException::class.java)
            _googleAccount.value = account

        } catch (e: ApiException) {
            // Set to null before posting the error, so observers do not see an old account
            // together with the new error.
            _googleAccount.value = null
            // The message can be null, which the error LiveData allows.
            _googleAccountError.value = e.message
        }
    }

    fun checkAccount() {
        // Reads the account cached from an earlier sign-in; null if nobody is signed in on this
        // client.
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) {
            _googleAccount.value = account
        } else {
            _googleAccount.value = null
        }
    }
}
