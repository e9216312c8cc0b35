/*
 * Holds the main screen's state and exposes the username and a one-shot logout event only as
 * read-only LiveData. Guest status and the profile name and image are read from the user data
 * store. Logout shows loading and calls the repository inside an IO coroutine. On success, stored
 * user data is cleared before the event is posted, so observers reacting to it see an empty store.
 * Failure only hides loading.
 */
package com.zalnezo.esar.ui.presentation.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalnezo.esar.di.datastore.UserDataStore
import com.zalnezo.esar.network.apis.main.MainRepository
import com.zalnezo.esar.ui._base.BaseViewModel
import com.zalnezo.esar.utils.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MainViewModel @Inject constructor(
        private val userDataStore: UserDataStore,
        private val mainRepository: MainRepository
) : BaseViewModel() {

    private val _username = MutableLiveData<String>()
    private val _logoutSuccessEvent = SingleLiveEvent<Any>()

    val username: LiveData<String>
        get() = _username
    val logoutSuccessEvent: LiveData<Any>
        get() = _logoutSuccessEvent

    /**
     * This is re-read from the store on every access rather than cached. A null or empty token
     * counts as a guest.
     */
    val isGuestUser: Boolean
        get() = userDataStore.authToken.isNullOrEmpty()

    fun onLogoutClicked() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
           mainRepository.logout(
                { response ->
                    hideLoading()
                    userDataStore.clear()
                    _logoutSuccessEvent.postValue(true)
                },
                { error -> hideLoading() }
            )
        }
    }

    fun getProfileNameImage(): Pair<String?, String?> {
        val profileResponse = userDataStore.getProfile()
        val name = profileResponse.firstName
        // The large profile photo wins and is prefixed with the fixed storage base. If its path is
        // null, the social picture URL is used. If both are null, the image is null, as in the
        // pair (firstName, null).
        val imageUrl = when {
            profileResponse.profile.data.largeProfilePhotoPath != null ->
                "https://storage.example/media/${profileResponse.profile.data.largeProfilePhotoPath}"
            profileResponse.social?.data?.pictureUrl != null -> profileResponse.social?.data?.pictureUrl
            else -> null
        }
        return Pair(name, imageUrl)
    }
}
