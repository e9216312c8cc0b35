/*
 * Loads the country list once when the view model is created and fills CountriesCache from it. It
 * also checks whether the stored auth token is still valid and reports the outcome to the splash
 * screen. Outcomes go through public flags and a single-delivery event. The name and Arabic-name
 * lists are kept index-aligned with the full list.
 */
package com.zalnezo.esar.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zalnezo.esar.CountriesCache
import com.zalnezo.esar.network.apis.authentication.AuthenticationRepository
import com.zalnezo.esar.network.apis.other.countries.CountriesRepository
import com.zalnezo.esar.ui._base.BaseViewModel
import com.zalnezo.esar.utils.SingleLiveEvent
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val authenticationRepository: AuthenticationRepository,
    private val countriesRepository: CountriesRepository
) : BaseViewModel() {

    private val _tokenFailEvent = SingleLiveEvent<Boolean>()
    val tokenFailEvent: LiveData<Boolean> = _tokenFailEvent

    var isDoneChecking: Boolean = false
    var isAnimationEnded: Boolean = false
    var isLoggedOut: Boolean = false

    init {
        getCountries()
    }


    private fun getCountries() {
        viewModelScope.launch(Dispatchers.IO) {
            countriesRepository.getCountries({
                CountriesCache.countriesList = it.data
                // map keeps order, so index 2 in countriesArabic and countriesEnglish is the same
                // country as countriesList[2].
                CountriesCache.countriesArabic = CountriesCache.countriesList.map { it.arabicName }
                CountriesCache.countriesEnglish = CountriesCache.countriesList.map { it.name }
            }, {
                // loading failures are ignored
            })
        }
    }

    fun setTimeZone() {
        val timeZone = TimeZone.getDefault()
        val timezoneName = timeZone.id
        authenticationRepository.setTimeZone(timezoneName)
    }

    fun checkTokenExpiration() {
        // A null or empty token counts as logged out with no network call, and checking finishes
        // at once.
        if (authenticationRepository.getAuthToken().isNullOrEmpty()) {
            isLoggedOut = true
            isDoneChecking = true
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                authenticationRepository.checkToken(
                    {
                        isDoneChecking = true
                    }, {
                        // On failure, isDoneChecking stays false and false is posted through the
                        // single-delivery event.
                        _tokenFailEvent.postValue(false)
                    }
                )
            }
        }
    }

}
