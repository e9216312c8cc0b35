/*
 * Backs the search screen with three car lists and a fixed city list. Each car list comes from its
 * own repository call, launched in viewModelScope on the IO dispatcher. The returned DTOs are
 * mapped to CarUiModel items with a localized trip label and a daily price followed by a currency
 * string, then posted to that list's LiveData. The fragment observes only the read-only LiveData
 * fields.
 */
package com.zalnezo.esar.ui.presentation.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalnezo.esar.R
import com.zalnezo.esar.di.datastore.UserDataStore
import com.zalnezo.esar.network.apis.main.MainRepository
import com.zalnezo.esar.ui._base.BaseViewModel
import com.zalnezo.esar.ui.presentation.search.widget.cityslider.City
import com.zalnezo.esar.ui.presentation.search.widget.cityslider.CityUiModel
import com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel
import com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.toUiModel
import com.zalnezo.esar.utils.IResourceProvider
import com.zalnezo.esar.utils.getDailyPrice
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: MainRepository,
    private val resourceProvider: IResourceProvider,
    private val userDataStore: UserDataStore
) : BaseViewModel() {
    /**
     * Each private mutable list is exposed only through the read-only LiveData alias that follows
     * it, so observers cannot write to it.
     */
    private val _featuredCars = MutableLiveData<List<CarUiModel>>()
    val featuredCars: LiveData<List<CarUiModel>> = _featuredCars

    private val _viewedCars = MutableLiveData<List<CarUiModel>>()
    val viewedCars: LiveData<List<CarUiModel>> = _viewedCars

    private val _recentDeals = MutableLiveData<List<CarUiModel>>()
    val recentDeals: LiveData<List<CarUiModel>> = _recentDeals

    private val _cities = MutableLiveData<List<CityUiModel>>()
    val cities: LiveData<List<CityUiModel>> = _cities

    /**
     * Loading starts as soon as Hilt builds the view model. refreshLayout can be called again
     * later to reload the three car lists, while the cities are set only once.
     */
    init {
        refreshLayout()
        loadCities()
    }

    /**
     * A null or empty stored auth token counts as a guest, and that flag is passed to the recently
     * viewed request.
     */
    private fun isGuestUser(): Boolean {
        return userDataStore.getAuthToken().isNullOrEmpty()
    }

    fun refreshLayout(){
        loadFeaturedCars()
        getRecentlyCars()
        loadRecentDeals()
    }

    private fun loadFeaturedCars() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            repository.getFeaturedCars({ response ->
                hideLoading()
                // postValue is used because this callback runs inside the IO coroutine, and only
                // postValue may be called off the main thread.
                _featuredCars.postValue(
                    response.map { dto ->
                        dto.toUiModel(
                            trips = getTrips(dto.countTrips ?: 0),
                            dailyPrice = "${dto.getDailyPrice()} ${resourceProvider.getString(R.string.sr)}",
                        )
                    }
                )
            }, {
                // On failure only the indicator is hidden, and the list keeps whatever value it
                // had before.
                hideLoading()
            })
        }
    }

    private fun getRecentlyCars() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            // The token is read here, on the IO thread, just before the request.
            val isGuest = isGuestUser()
            repository.getRecentlyViewedCars(
                isGuest,
                { response ->
                    hideLoading()
                    _viewedCars.postValue(
                        response.map { dto ->
                            dto.toUiModel(
                                trips = getTrips(dto.countTrips ?: 0),
                                dailyPrice = "${dto.getDailyPrice()} ${resourceProvider.getString(R.string.sr)}",
                            )
                        }
                    )
                },
                {
                    hideLoading()
                }
            )
        }
    }

    private fun loadRecentDeals() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            repository.getRecentDeals({ response ->
                hideLoading()
                _recentDeals.postValue(
                    response.map { dto ->
                        dto.toUiModel(
                            trips = getTrips(dto.countTrips ?: 0),
                            dailyPrice = "${dto.getDailyPrice()} ${resourceProvider.getString(R.string.sr)}",
                        )
                    }
                )
            }, {
                hideLoading()
            })
        }
    }

    private fun loadCities() {
        // Assigned directly with value because the list is static and needs no background work.
        // The entries stay in the order Jeddah, Riyadh, Dubai, each with a drawable, a localized
        // name, a City value and a fixed English name.
        _cities.value = mutableListOf<CityUiModel>().apply {
            add(CityUiModel(R.drawable.jeddah_horizontal, resourceProvider.getString(R.string.jeddah), City.JEDDAH, "Jeddah"))
            add(CityUiModel(R.drawable.riyad, resourceProvider.getString(R.string.riyadh), City.RIYADH, "Riyadh"))
            add(CityUiModel(R.drawable.dubai_new, resourceProvider.getString(R.string.dubai), City.DUBAI, "Dubai"))
        }
    }

    /**
     * A count of 3 formats count_trips with 3. A count of 0 or less, including a null countTrips
     * mapped to 0 by the callers, gives the no trips yet text.
     */
    private fun getTrips(countTrips: Int): String = if (countTrips > 0)
        resourceProvider.getString(R.string.count_trips, countTrips) else resourceProvider.getString(R.string.no_trips_yet)
}
