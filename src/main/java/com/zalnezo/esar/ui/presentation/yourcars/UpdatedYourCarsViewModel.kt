/*
 * Loads the user's cars from the repository as soon as the view model is created, turns each into
 * a CarUiModel with localized trip and price text, and publishes the list through yourCars. A
 * loading indicator is shown before the request and hidden in both the success and the error
 * callback. The unfinished-car flag is refreshed from the same list before that list is posted.
 */
package com.zalnezo.esar.ui.presentation.yourcars

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalnezo.esar.R
import com.zalnezo.esar.di.datastore.UserDataStore
import com.zalnezo.esar.network.apis.main.MainRepository
import com.zalnezo.esar.ui._base.BaseViewModel
import com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel
import com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.toUiModel
import com.zalnezo.esar.utils.IResourceProvider
import com.zalnezo.esar.utils.dailyPrice
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class UpdatedYourCarsViewModel @Inject constructor(
    private val repository: MainRepository,
    internal val resourceProvider: IResourceProvider,
    private val userDataStore: UserDataStore
) : BaseViewModel() {

    /**
     * Set only after a successful load, to true when any car's carInPhase is below 100.
     */
    var isThereUnfinishedCar: Boolean = false
    private lateinit var cars: List<CarUiModel>

    // Live data to observe
    internal val _yourCars = MutableLiveData<List<CarUiModel>>()
    val yourCars: LiveData<List<CarUiModel>> get() = _yourCars

    init {
        loadYourCars()
    }

    fun getProfileListedCars(): Int? {
        return userDataStore.getProfile().listedCars
    }

    fun loadYourCars() {
        showLoading()
        // The request runs on the IO dispatcher, which is why the result is published with
        // postValue rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            repository.getYourCars({ response ->

                hideLoading()

                // A null or zero trip count falls through to the no-trips text: null becomes 0,
                // fails takeIf, and no_trips_yet is used, while 3 gives count_trips formatted with
                // 3.
                cars = response.map { model ->
                    model.toUiModel(
                        trips = (model.countTrips ?: 0).takeIf { count ->
                            count > 0
                        }?.let { validCount ->
                            resourceProvider.getString(R.string.count_trips, validCount)
                        } ?: resourceProvider.getString(R.string.no_trips_yet),
                        dailyPrice = "${model.dailyPrice} ${resourceProvider.getString(R.string.sr)}"
                    )
                }

                // This has to come after cars is assigned, because the check reads that list.
                checkForUnfinishedCar()

                _yourCars.postValue(cars)

            }, {
                hideLoading()
            })
        }
    }

    private fun checkForUnfinishedCar() {
        isThereUnfinishedCar = cars.any { car ->
            car.carInPhase < 100
        }
    }

}
