/*
 * Loads the user's booked trips once, when the view model is created, and publishes them as
 * display models through trips. The repository response is cut down and regrouped by
 * getFilteredTrips, then reversed. Each trip gets a header label from getHeaderText and a header
 * flag from isHeaderVisible, which compares the trip with its neighbour in that final list. The
 * loading indicator is shown before the request and hidden in both the success and the failure
 * callback.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zalnezo.esar.R
import com.zalnezo.esar.di.datastore.UserDataStore
import com.zalnezo.esar.network.apis.activities.DashboardRepository
import com.zalnezo.esar.network.apis.activities.models.BookedTripsModel
import com.zalnezo.esar.ui._base.BaseViewModel
import com.zalnezo.esar.ui.presentation.dashboard.trips.widget.BookedTripUiModel
import com.zalnezo.esar.ui.presentation.dashboard.trips.widget.TripStatus
import com.zalnezo.esar.ui.presentation.dashboard.trips.widget.toUiModel
import com.zalnezo.esar.utils.IResourceProvider

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class TripsViewModel @Inject constructor(
    private val repository: DashboardRepository,
    private val resourceProvider: IResourceProvider,
    private val userDataStore: UserDataStore
) : BaseViewModel() {

    private val _trips = MutableLiveData<List<BookedTripUiModel>>()
    val trips: LiveData<List<BookedTripUiModel>> get() = _trips


    /**
     * The load starts on construction, so observers of trips receive the list without calling
     * anything.
     */
    init {
        loadTrips()
    }


    private fun loadTrips() {
        showLoading()

        viewModelScope.launch(Dispatchers.IO) {
            repository.getTrips({ response ->
                hideLoading()

                // The groups come back as unconfirmed waiting, confirmed waiting, then started, so
                // after reversal the display order is started, confirmed waiting, then unconfirmed
                // waiting.
                val list = response.getFilteredTrips().reversed()

                // postValue is used because this runs inside a coroutine on the IO dispatcher and
                // may not be on the main thread. Indices refer to the reordered list, so header
                // decisions match what is shown.
                _trips.postValue(list.mapIndexed { index, trip ->

                    trip.toUiModel(
                        headerText = getHeaderText(
                            trip.tripStatus ?: "",
                            trip.tripConfirmedByOwner ?: ""
                        ),
                        isHeaderVisible = isHeaderVisible(index, trip, list),
                        resourceProvider = resourceProvider,
                        userId = userDataStore.userId
                    )

                })
            }, { hideLoading() }
            )
        }
    }


    private fun List<BookedTripsModel>.getFilteredTrips(): List<BookedTripsModel> {

        // Only trips whose status maps to STARTED or WAITING are kept; every other status is
        // dropped here.
        val startedTrips = filter { TripStatus.from(it.tripStatus ?: "") == TripStatus.STARTED }


        val waitingTrips = filter { TripStatus.from(it.tripStatus ?: "") == TripStatus.WAITING }
        // Only the exact value "confirmed" counts, so a null or any other value places a waiting
        // trip in the unconfirmed group.
        val confirmedTrips = waitingTrips.filter { it.tripConfirmedByOwner == "confirmed" }
        val notConfirmedTrips = waitingTrips.filter { it.tripConfirmedByOwner != "confirmed" }


        //The order must be this
        return notConfirmedTrips + confirmedTrips + startedTrips
    }


    /**
     * Determines whether a section header should be displayed before this trip.
     */
    private fun isHeaderVisible(
        position: Int,
        item: BookedTripsModel,
        list: List<BookedTripsModel>,
    ): Boolean {
        //Same status as the previous trip: only a change in owner confirmation of waiting trips starts a new header
        if (position > 0 && item.tripStatus == list[position - 1].tripStatus) {
            // For example, with [STARTED, WAITING confirmed, WAITING confirmed, WAITING
            // unconfirmed] the flags are true, true, false, true. A confirmation change only
            // splits trips whose status is WAITING.
            if (item.tripConfirmedByOwner != list[position - 1].tripConfirmedByOwner) {
                if (TripStatus.from(item.tripStatus ?: "") == TripStatus.WAITING)
                    return true
            }
            return false
        }

        //Canceled and auto-canceled trips share one header
        if (position > 0) {
            if (TripStatus.from(item.tripStatus ?: "") == TripStatus.CANCELED &&
                TripStatus.from(list[position - 1].tripStatus ?: "") == TripStatus.AUTO_CANCEL) {
                return false
            } else if (
                TripStatus.from(item.tripStatus ?: "") == TripStatus.AUTO_CANCEL &&
                TripStatus.from(list[position - 1].tripStatus ?: "") == TripStatus.CANCELED
            ) {
                return false
            }
        }
        // The first item, and any status change other than the cancel pair, starts a new section.
        return true
    }


    private fun getHeaderText(status: String, tripConfirmedByOwner: String): String {

        return when (TripStatus.from(status)) {
            TripStatus.STARTED -> resourceProvider.getString(R.string.started)
            TripStatus.WAITING -> {
                // Waiting trips get one of two labels, matching the confirmed and unconfirmed
                // groups built in getFilteredTrips.
                if (tripConfirmedByOwner == "confirmed")
                    resourceProvider.getString(R.string.booked)
                else
                    resourceProvider.getString(R.string.waiting)
            }

            TripStatus.FINISHED -> resourceProvider.getString(R.string.finished)
            TripStatus.CANCELED -> resourceProvider.getString(R.string.canceled)
            // The same label is used for both cancel kinds, which fits their shared header in
            // isHeaderVisible.
            TripStatus.AUTO_CANCEL -> resourceProvider.getString(R.string.canceled)
        }
    }


    /**
     * Reads listedCars from the profile stored in userDataStore. The result is null when the
     * profile has no value.
     */
    fun getListedCars(): Int? = userDataStore.getProfile().listedCars

}
