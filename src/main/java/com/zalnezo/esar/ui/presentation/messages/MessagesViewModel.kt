/*
 * Loads the user's chat list at creation and on demand, turning each repository MessageModel into
 * a MessageUiModel exposed through messages. loadMessages shows loading, fetches on the IO
 * dispatcher, and hides loading in both callbacks. On success it sorts the list, then resolves the
 * name, photo, date and role of the other participant by comparing userDataStore.userId with
 * ownerId. Only success posts a list, so a failure keeps the previous one.
 */
package com.zalnezo.esar.ui.presentation.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalnezo.esar.R
import com.zalnezo.esar.di.datastore.UserDataStore
import com.zalnezo.esar.network.apis.messages.MessagesRepository
import com.zalnezo.esar.network.apis.messages.models.MessageModel
import com.zalnezo.esar.ui._base.BaseViewModel
import com.zalnezo.esar.ui.presentation.messages.widget.MessageUiModel
import com.zalnezo.esar.ui.presentation.messages.widget.toUiModel
import com.zalnezo.esar.utils.DateTimeUtils
import com.zalnezo.esar.utils.IResourceProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MessagesViewModel @Inject constructor(
    private val messagesRepository: MessagesRepository,
    private val userDataStore: UserDataStore,
    private val resourceProvider: IResourceProvider,
) : BaseViewModel() {

    private val _messages = MutableLiveData<List<MessageUiModel>>()
    val messages: LiveData<List<MessageUiModel>> = _messages

    init {
        loadMessages()
    }

    fun loadMessages() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            messagesRepository.getMessages(
                { response ->
                    hideLoading()
                    // This runs on Dispatchers.IO, hence postValue rather than setValue. Sorting
                    // compares the raw lastMessageDate strings, so the latest by text comes first
                    // and null dates go last. A null ownerId becomes -1 for getRole.
                    _messages.postValue(response.sortedByDescending { it.lastMessageDate }.map {
                        it.toUiModel(
                            name = getName(it),
                            profileImage = getProfilePhoto(it),
                            date = getFormattedDate(it.lastMessageDate),
                            role = getRole(it.ownerId ?: -1)
                        )
                    })
                },
                {
                    hideLoading()
                }
            )
        }
    }

    /**
     * A null date gives an empty string instead of reaching the formatter.
     */
    private fun getFormattedDate(date: String?): String {
        return date?.let {
            DateTimeUtils.convertToDayNameFormatFromServerFormat(it)
        } ?: ""
    }

    // Role of the other participant: if the current user owns the car, the other side is the renter
    private fun getRole(ownerId: Int): String {
        return if (userDataStore.userId == ownerId) resourceProvider.getString(R.string.only_renter)
        else resourceProvider.getString(R.string.only_owner)
    }

    private fun getName(messageModel: MessageModel): String {
        val userId = userDataStore.userId
        // Picks the renter's names when the current user is the owner, else the owner's. A null
        // ownerId always takes the owner branch.
        return if (messageModel.ownerId != null && userId == messageModel.ownerId) "${messageModel.renterFirstName} ${messageModel.renterLastName}"
        else "${messageModel.ownerFirstName} ${messageModel.ownerLastName}"
    }

    // Uploaded profile photo takes precedence over the social account photo
    private fun getProfilePhoto(messageModel: MessageModel): String {
        val userId = userDataStore.userId
        val profilePhoto: String?
        val socialPhoto: String?
        if (messageModel.ownerId != null && userId == messageModel.ownerId) {
            profilePhoto = messageModel.renterProfilePhoto
            socialPhoto = messageModel.renterSocialPhoto
        } else {
            profilePhoto = messageModel.ownerProfilePhoto
            socialPhoto = messageModel.ownerSocialPhoto
        }
        // For example, profile "a.jpg" gives the fixed storage base address plus "a.jpg". An empty
        // profile with social "s" gives "s". Both empty give "", which set_profile_photo turns
        // into the default icon.
        return if (profilePhoto.isNullOrEmpty()) {
            if (socialPhoto.isNullOrEmpty()) "" else socialPhoto
        } else "https://s3.ap-south-1.amazonaws.com/app-media/$profilePhoto"
    }
}
