/*
 * Loads the user's trip history from the dashboard repository and publishes it as UI models for
 * the history screen. getTripsHistory shows loading, fetches on the IO dispatcher, keeps only
 * canceled, auto-canceled and finished trips, then reverses them. It maps each trip with a header
 * label and a flag for whether that header is shown. The flag depends on the trip before it in the
 * reversed list, so filtering and reversing must happen before mapping. A failure only clears the
 * loading state.
 */
package com.zalnezo.esar.ui.presentation.history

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
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class UpdatedTripHistoryViewModel @Inject constructor(
    private val repository: DashboardRepository,
    private val resourceProvider: IResourceProvider,
    private val userDataStore: UserDataStore
) : BaseViewModel() {

    /**
     * Written only from the fetch callback, via postValue, which works from any thread; observers
     * read it through trips.
     */
    private val _trips = MutableLiveData<List<BookedTripUiModel>>()
    val trips: LiveData<List<BookedTripUiModel>> get() = _trips

    /**
     * Each call starts a new fetch; on failure the previous list stays in place.
     */
    fun getTripsHistory() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            // The reversed list is kept in a local so isHeaderVisible can compare each trip with
            // its neighbour in display order.
            repository.getTripHistory(
                successCallback = { response ->
                    hideLoading()
                    val reversedTrips = getFilteredTrips(response).reversed()
                    _trips.postValue(
                        reversedTrips
                            .mapIndexed { index, it ->
                                it.toUiModel(
                                    getHeaderText(
                                        it.tripStatus.orEmpty(),
                                        it.tripConfirmedByOwner.orEmpty()
                                    ),
                                    isHeaderVisible(
                                        index,
                                        it,
                                        reversedTrips
                                    ),
                                    resourceProvider,
                                    userDataStore.getUserId()
                                )
                            }
                    )
                },
                failureCallback = {
                    hideLoading()
                }
            )
        }

    }

    /** Canceled and auto-canceled trips first, then finished ones; all other statuses are dropped. */
    private fun getFilteredTrips(trips: List<BookedTripsModel>): List<BookedTripsModel> {
        val finishedTriplist = trips.filter { TripStatus.from(it.tripStatus.orEmpty()) == TripStatus.FINISHED }
        val CanceledTripsList = trips.filter { TripStatus.from(it.tripStatus.orEmpty()) == TripStatus.CANCELED || TripStatus.from(it.tripStatus.orEmpty()) == TripStatus.AUTO_CANCEL }
        // Example: input [F1, C1, F2, A1] gives [C1, A1, F1, F2]; after reversal in
        // getTripsHistory the screen shows F2, F1, A1, C1.
        return CanceledTripsList + finishedTriplist
    }

    /**
     * The first item always shows its header; later items show one only where a new group starts,
     * so for F2, F1, A1, C1 the flags are shown, hidden, shown, hidden.
     */
    private fun isHeaderVisible(index: Int, trip: BookedTripsModel, trips: List<BookedTripsModel>): Boolean {
        // Statuses are compared as raw strings here; a repeated status hides the header, except
        // for a waiting trip whose owner confirmation changed, which switches between the booked
        // and waiting labels.
        if (index > 0 && trip.tripStatus == trips[index - 1].tripStatus) {
            return trip.tripConfirmedByOwner != trips[index - 1].tripConfirmedByOwner && TripStatus.from(
                trip.tripStatus ?: ""
            ) == TripStatus.WAITING
        }
        // Canceled and auto-canceled trips share one header
        return !(index > 0 && ((TripStatus.from(trip.tripStatus ?: "") == TripStatus.CANCELED && TripStatus.from(
            trips[index - 1].tripStatus ?: ""
        ) == TripStatus.AUTO_CANCEL) || (TripStatus.from(trip.tripStatus ?: "") == TripStatus.AUTO_CANCEL && TripStatus.from(
            trips[index - 1].tripStatus ?: ""
        ) == TripStatus.CANCELED)))
    }

    private fun getHeaderText(status: String, tripOwnerConfirmation: String): String {
        return when (TripStatus.from(status)) {
            TripStatus.STARTED -> resourceProvider.getString(R.string.started)
            TripStatus.WAITING -> {
                // Only the exact, case-sensitive string confirmed gives the booked label; any
                // other value, including empty, gives waiting.
                if (tripOwnerConfirmation == "confirmed") resourceProvider.getString(R.string.booked)

                else resourceProvider.getString(R.string.waiting)
            }
            TripStatus.FINISHED -> resourceProvider.getString(R.string.finished)
            TripStatus.CANCELED -> resourceProvider.getString(R.string.canceled)
            // Auto-canceled trips reuse the canceled label, which matches the shared header in
            // isHeaderVisible.
            TripStatus.AUTO_CANCEL -> resourceProvider.getString(R.string.canceled)
        }
    }
}
