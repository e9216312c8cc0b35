package com.zalnezo.esar.network.apis.authentication

import com.zalnezo.esar.di.datastore.UserDataStore
import com.zalnezo.esar.network.apis.authentication.models.TokenApiModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AuthenticationRepository communicate with the backend servers to manage user authentication
 * and sessions.
 * */
class AuthenticationRepository @Inject constructor(
    private val authenticationEndpoint: AuthenticationEndpoint,
    private val userDataStore: UserDataStore
) {

    /**
     * validate the current user token
     * @param [success] the action performed on a successful operation
     * @param [fail] the action performed on an unsuccessful operation
     * */
    suspend fun checkToken(
        success: (response: TokenApiModel) -> Unit,
        fail: (error: Throwable) -> Unit) {
        // The call is created before the try, so an exception while building it reaches the caller
        // instead of fail.
        val checkTokenCall = authenticationEndpoint.checkTokenAsync()
        try {
            val response = withContext(Dispatchers.IO) {
                checkTokenCall.await()
            }
            // Runs back on the caller's dispatcher; an exception thrown inside success is also
            // caught and passed to fail.
            success.invoke(response)
        } catch (error: Throwable) {
            // Catches every Throwable, including coroutine cancellation, so a cancelled caller is
            // reported through fail.
            fail.invoke(error)
        }
    }

    fun getAuthToken(): String {
        return userDataStore.authToken
    }

    fun    setTimeZone(timeZone: String){
        userDataStore.timeZone = timeZone
    }
}
