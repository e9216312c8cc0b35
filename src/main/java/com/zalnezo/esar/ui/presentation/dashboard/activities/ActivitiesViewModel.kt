/*
 * Loads dashboard notifications and pending trip requests from DashboardRepository when the view
 * model is created. It turns each server model into a display model with localized title, message,
 * image, date and countdown text, and publishes the lists through LiveData. Both loads run in
 * coroutines on Dispatchers.IO and report back through success and failure callbacks that hide the
 * loading indicator. A successful notification load also keeps the full list and builds the filter
 * chips, so onFilterSelected only works after getNotifications has succeeded at least once. Most
 * text is chosen by an integer activity type code and by whether ViewUtils.isRTL reports a
 * right-to-left layout.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalnezo.esar.R
import com.zalnezo.esar.io.model.FilterDashboard
import com.zalnezo.esar.network.apis.activities.DashboardRepository
import com.zalnezo.esar.network.apis.activities.models.NotificationModel
import com.zalnezo.esar.network.apis.activities.models.PendingRequestModel
import com.zalnezo.esar.ui._base.BaseViewModel
import com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.NotificationUiModel
import com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.toUiModel
import com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestUiModel
import com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.toUiModel
import com.zalnezo.esar.utils.DateTimeUtils
import com.zalnezo.esar.utils.IResourceProvider
import com.zalnezo.esar.utils.ViewUtils
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Hilt builds this with the repository used for both fetches and the resource provider that
 * supplies every user-facing string fragment; creating it starts both network loads at once
 * through init.
 */
@HiltViewModel
class ActivitiesViewModel @Inject constructor(
    private val repository: DashboardRepository,
    private val resourceProvider: IResourceProvider,
) : BaseViewModel() {

    /**
     * Written only with postValue from getRequests, so it holds nothing until the first successful
     * request load; the list is newest-first because the response is reversed before posting.
     */
    private val _requests = MutableLiveData<List<RequestUiModel>>()
    val requests: LiveData<List<RequestUiModel>>
        get() = _requests

    /**
     * Holds whichever list is on screen: the full list posted by getNotifications or a subset set
     * by filterNotifications.
     */
    private val _notifications = MutableLiveData<List<NotificationUiModel>>()
    val notifications: LiveData<List<NotificationUiModel>>
        get() = _notifications

    /**
     * Unfiltered, reversed notification list that every filter reads from; being lateinit, any
     * read before the first successful getNotifications throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allNotifications: List<NotificationUiModel>

    /**
     * Rebuilt as a new list on every successful notification load, so earlier isActive choices are
     * lost and the "all" chip is active again; reading it before that first load throws, as with
     * allNotifications.
     */
    lateinit var filters: List<FilterDashboard>

    /**
     * The two loads start in separate coroutines and neither waits for the other, so requests and
     * notifications can arrive in either order.
     */
    init {
        getNotifications()
        getRequests()
    }

    /**
     * Public so the screen can refresh; each call downloads again, replaces allNotifications and
     * filters, and publishes the full list, which drops any filter the user had chosen.
     */
    fun getNotifications() {
        showLoading()
        // Results are published with postValue, which may be called from any thread, unlike the
        // value setter used in filterNotifications.
        viewModelScope.launch(Dispatchers.IO) {
            repository.getNotifications(
                { response ->
                    hideLoading()

                    // Each item gets an image, a title (a null type becomes 0, which has no title
                    // and gives ""), a message and a date, all combined by toUiModel; reversing
                    // puts the last server item first, so a response [A, B, C] is shown as [C, B,
                    // A].
                    allNotifications = response.map {
                        val image = getNotificationImage(it)
                        val title =
                            getNotificationTitle(
                                it.activityNotificationType ?: 0
                            )
                        val message = getNotificationMessage(it)
                        // A null createdAt is passed to the date converter as an empty string
                        // rather than as null.
                        val date = getNotificationDate((it.createdAt ?: ""))

                        it.toUiModel(image, title, message, date)
                    }.reversed()

                    // The list is posted before filters is assigned, so an observer reacting to
                    // this update cannot count on filters already being set.
                    _notifications.postValue(allNotifications)
                    // Chips are built from the raw response rather than the reversed display list,
                    // so car chips follow server order.
                    filters = getFilters(response)
                },
                {
                    // On failure only the loader is hidden: lists and filters keep their previous
                    // contents, and after a failed first load the lateinit fields stay
                    // uninitialized.
                    hideLoading()
                }
            )
        }
    }

    /**
     * Same fetch pattern as getNotifications, but no unfiltered copy is kept and no filters are
     * built, so requests cannot be filtered.
     */
    fun getRequests() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            repository.getPendingRequests(
                { response ->
                    hideLoading()

                    _requests.postValue(response.map {
                        // A missing renter image becomes "", which getRequestImage passes through
                        // as "", so no storage address is built.
                        val renterImage = it.renterUserImageLarge ?: ""
                        val requestImage = getRequestImage(renterImage)
                        // Countdown text is computed once here from createdAt; it does not update
                        // until getRequests runs again.
                        val timeLeft = getTimeLeft(it.createdAt ?: "")
                        val title = getRequestTitle(it)
                        // The two trip ends go through the same date converter, and a missing end
                        // becomes "" before conversion.
                        val (startDate, endDate) = getStartEndDate(
                            it.startTrip ?: "",
                            it.endTrip ?: ""
                        )

                        // The display model receives only strings that are already localized, and
                        // the whole mapped list is reversed before posting, as with notifications.
                        it.toUiModel(requestImage, title, startDate, endDate, timeLeft)

                    }.reversed())
                },
                {
                    hideLoading()
                }
            )
        }
    }

    /**
     * Returns "" for an empty name and passes through a value that is already an https address.
     * Any other value, such as "abc.jpg", is treated as a file name and appended to the fixed
     * storage path.
     */
    private fun getRequestImage(image: String): String {
        return when {
            image.isNotEmpty() -> {
                // Only the exact prefix "https" counts as a full address, so a value starting with
                // "http:" is appended to the storage path like a file name.
                if(image.startsWith("https")) image
                else "https://storage.example/images/$image"
            }
            else -> ""
        }
    }

    /**
     * Both parameters are nullable, although getRequests always passes "" in place of null.
     */
    private fun getStartEndDate(startDate: String?, endDate: String?): Pair<String, String> {
        return Pair (
            first = DateTimeUtils.convertToDayNameFormatFromServerFormat(startDate),
            second = DateTimeUtils.convertToDayNameFormatFromServerFormat(endDate))
    }

    /**
     * Builds the request headline from the renter or owner first name, a localized phrase, and the
     * car manufacturer and model in the script that matches the layout direction.
     */
    private fun getRequestTitle(request: PendingRequestModel): String {
        // The Arabic model is used only when the layout is right-to-left and the Arabic value
        // exists; otherwise the Latin carModel is kept. The manufacturer, by contrast, switches on
        // direction alone.
        val modelIsArabic = ViewUtils.isRTL() && request.carModelArabic != null
        val model = if(modelIsArabic) request.carModelArabic else request.carModel


        // Types 10 and 20 start with the renter's first name, 1020 starts with a phrase and ends
        // with the owner's first name, and any other type gives an empty title.
        return when(request.activityRequestType) {
            10 -> {
                if(ViewUtils.isRTL())
                    "${request.renterUserFirstName} ${resourceProvider.getString(R.string.wants_to_rent)} ${request.carManufacturerArabic} ${model}."
                else "${request.renterUserFirstName} ${resourceProvider.getString(R.string.wants_to_rent)} ${request.carManufacturer} ${model}."
            }
            20 -> {
                if(ViewUtils.isRTL())
                    "${request.renterUserFirstName} ${resourceProvider.getString(R.string.want_to_change_trip)} ${request.carManufacturerArabic} ${model}."
                else "${request.renterUserFirstName} ${resourceProvider.getString(R.string.want_to_change_trip)} ${request.carManufacturer} ${model}."
            }
            1020 -> {
                if(ViewUtils.isRTL())
                    "${resourceProvider.getString(R.string.change_trip)} ${request.carManufacturerArabic} ${model} ${resourceProvider.getString(R.string.from_requests)} ${request.ownerFirstName}"
                else "${resourceProvider.getString(R.string.change_trip)} ${request.carManufacturer} ${model} ${resourceProvider.getString(R.string.from_requests)} ${request.ownerFirstName}"
            }
            else -> ""
        }
    }

    /**
     * Shows how much of a five-hour response window is left since the request was created; an
     * empty string means the window has passed or less than a minute remains.
     */
    private fun getTimeLeft(createdAt: String?): String {
        val created = Calendar.getInstance()
        created.time = DateTimeUtils.returnDate(createdAt)
        val currentCal = Calendar.getInstance()
        // Elapsed milliseconds since creation; if createdAt lies in the future this is negative,
        // and the remaining time shown below is then more than five hours.
        val difference = currentCal.timeInMillis - created.timeInMillis

        // 5 * 60 * 60 * 1000 is 18,000,000 ms, which fits in an Int. Exactly five hours elapsed is
        // not greater, so it goes to the else branch with zero left and returns "".
        if(difference > 5 * 60 * 60 * 1000) return ""
        else {
            //show timer
            val diff = (5 * 60 * 60 * 1000) - difference
            var time = ""
            // Whole hours, rounded down.
            var hours = TimeUnit.MILLISECONDS.toHours(diff)
            // Minutes left after removing the whole hours, with seconds dropped. Example: 2 h 30 m
            // elapsed leaves 9,000,000 ms, which gives 2 hours and 30 minutes.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff - TimeUnit.HOURS.toMillis(hours))
            // Zero parts are left out: 3 h 0 m gives "3 hours", 0 h 45 m gives "45 minutes", and
            // 40 seconds gives nothing at all.
            if(hours > 0) time += "$hours ${resourceProvider.getString(R.string.hours)}"
            if(minutes > 0 ) {
                // Adds a space only when an hour part already exists, so a minutes-only string has
                // no leading space.
                if(!time.isEmpty())
                    time += " $minutes ${resourceProvider.getString(R.string.minutes)}"
                else time += "$minutes ${resourceProvider.getString(R.string.minutes)}"
            }
            // Wraps the duration between the you_have and to_respond phrases; for 2 h 30 m this is
            // the you_have text, then "2 hours 30 minutes", then the to_respond text.
            if(!time.isEmpty())
                return "${resourceProvider.getString(R.string.you_have)} $time ${resourceProvider.getString(R.string.to_respond)}"
            else return ""
        }
    }

    /**
     * Assembles the body from localized fragments, the related user's first name and a car
     * description. Types 1010, 1020, 1140, 140, 340, 1330, 1340, 1260, 240, 1270, 170 to 210 and
     * 280 to 320 use one template for both directions; the rest choose word order by rtl.
     */
    private fun getNotificationMessage(notification: NotificationModel): String {
        val rtl = ViewUtils.isRTL()
        // The manufacturer takes its Arabic field on right-to-left layouts with no fallback, while
        // the model falls back to the Latin value when the Arabic one is null.
        val carManufacturer = if (rtl)
            notification.carManufacturerArabic else notification.carManufacturer
        val carModel = if (rtl) notification.carModelArabic ?: notification.carModel
            else notification.carModel
        // On right-to-left layouts the year's text is passed through
        // ViewUtils.arabicToHindiNoLocaleCheck before it is joined.
        val year = if (rtl) ViewUtils.arabicToHindiNoLocaleCheck(notification.productionYear.toString())
            else notification.productionYear.toString()
        // Example: manufacturer "Make", model "Model" and year 2020 give "Make Model 2020", which
        // every branch below inserts as a single unit.
        val car = "$carManufacturer $carModel $year"

        // message text depends on the notification type and the layout direction
        return when (notification.activityNotificationType) {
            1010 -> {
                "${resourceProvider.getString(R.string.you_want_to_rent)} ${notification.relatedUserFirstName} $car. ${resourceProvider.getString(R.string.from_requests)}"
            }
            1020 -> {
                "${resourceProvider.getString(R.string.has_modified_trip_with_your)} ${notification.relatedUserFirstName} $car. ${resourceProvider.getString(R.string.request_sent)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.some_time_to_confirm)}"
            }
            160 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.trip_starts_tomorrow_prefix)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car ${resourceProvider.getString(R.string.trip_starts_tomorrow_desc)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_starts_tomorrow_end)}"
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car ${resourceProvider.getString(R.string.trip_starts_tomorrow_desc)}"
                }
            }
            // In this type's right-to-left text the car description is left out and only the name
            // and contact phrases appear.
            1160 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.starts_tomorrow_please_contact)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.coordinate_key_handoff)}"
                } else {
                    "${resourceProvider.getString(R.string.your_trip_with)} ${notification.relatedUserFirstName} $car ${resourceProvider.getString(R.string.starts_tomorrow_please_contact)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.coordinate_key_handoff)}"
                }
            }
            1220 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.your_trip_with)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.your_trip_started_placeholder)} $car ${resourceProvider.getString(R.string.your_trip_started_smth)}"
                } else {
                    "${resourceProvider.getString(R.string.your_trip_with)} ${notification.relatedUserFirstName} $car ${resourceProvider.getString(R.string.started)}."
                }
            }
            220 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.trip_starts_placeholder)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_started_placeholder)} $car."
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car ${resourceProvider.getString(R.string.started)}."
                }
            }
            // The right-to-left text for this type inserts the car description twice and the name
            // twice.
            1230 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.your_trip_with)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.your_trip_finished_placeholder)} $car ${resourceProvider.getString(R.string.your_trip_finished_text)} $car ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.your_trip_finished_end)}"
                } else {
                    "${resourceProvider.getString(R.string.your_trip_with)} ${notification.relatedUserFirstName} $car ${resourceProvider.getString(R.string.your_trip_finished_text)}"
                }
            }
            230 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.trip_finished_prefix)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_started_placeholder)} $car. ${resourceProvider.getString(R.string.rate_renter)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_finished_text)}"
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car ${resourceProvider.getString(R.string.trip_finished_text)}"
                }
            }
            1130 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.confirmed_trip_prefix)} ${notification.relatedUserFirstName} $car. ${resourceProvider.getString(R.string.confirmed_trip_sufix)}"
                } else {
                    "${resourceProvider.getString(R.string.your_trip_with)} ${notification.relatedUserFirstName} $car ${resourceProvider.getString(R.string.accepted_request)}"
                }
            }
            130 -> {
                if(rtl) {
                    "\u062d\u062c\u0632 ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car ${resourceProvider.getString(R.string.is_booked)}"
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car ${resourceProvider.getString(R.string.is_booked)}"
                }
            }
            150 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.cancel_trip_placeholder)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.canceled_trip_with_your)} $car."
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.canceled_trip_with_your)} $car."
                }
            }
            1150 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.cancel_trip_first_part)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.cancel_trip_second_part)} $car ${resourceProvider.getString(R.string.cancel_trip_third_part)}"
                } else {
                    "${resourceProvider.getString(R.string.you_canceled_renting)} ${notification.relatedUserFirstName} $car. ${resourceProvider.getString(R.string.cancelled_trip_text)}"
                }
            }
            1140 -> {
                "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.renting_canceled)}. ${resourceProvider.getString(R.string.rejected_trip_text)}"
            }
            140 -> {
                "${resourceProvider.getString(R.string.canceled_renting)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car."
            }
            340 -> {
                "${resourceProvider.getString(R.string.you_canceled)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.tripp_with_your)} $car ${resourceProvider.getString(R.string.owner_cancel_before_sentence)}"
            }
            // Neither direction inserts the car description here; only the related user's name
            // sits between two phrases.
            1330 -> {
                "${resourceProvider.getString(R.string.your_trip_ends)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.coordinate_key_handoff)}"
            }
            1340 -> {
                "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.canceled_your_trip_sentence)} $car ${resourceProvider.getString(R.string.owner_cancel_sentence)}"
            }
            260 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.trip_automat_declined_prefix)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car ${resourceProvider.getString(R.string.automatically_declined_after_five_hours)}"
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car ${resourceProvider.getString(R.string.automatically_declined_after_five_hours)}"
                }
            }
            // This template uses the car but not the related user's name.
            1260 -> {
                "${resourceProvider.getString(R.string.your_trip_with)} $car ${resourceProvider.getString(R.string.declined_after_five)}"
            }
            330 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.trip_automat_declined_prefix)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.cancel_trip_second_part)} $car ${resourceProvider.getString(R.string.trip_ends_soon_ar_part)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.coordinate_key_handoff)}"
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.tripp_with_your)} $car ${resourceProvider.getString(R.string.trip_end_sentence)}"

                }
            }
            250 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.rejected_trip_modification)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.rejected_modif_placeholder)} $car ${resourceProvider.getString(R.string.request_to_change_trip)}"
                } else {
                    "${resourceProvider.getString(R.string.rejected_trip_modification)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.request_to_change_trip)} $car."
                }
            }
            270 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.change_automat_declined_prefix)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.trip_with_your)} $car ${resourceProvider.getString(R.string.change_automatically_declined_after_five_hours)}"
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.request_to_change_trip)} $car ${resourceProvider.getString(R.string.automatically_declined_after_five_hours)}"
                }
            }
            1250 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.change_rejected)} $car ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.owner_reject_trip_modification)}"
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.owner_reject_trip_modification)} $car."
                }
            }
            240 -> {
                "${resourceProvider.getString(R.string.accepted_trip_modification)} $car."
            }
            1240 -> {
                if(rtl) {
                    "${resourceProvider.getString(R.string.owner_accept_trip_modification)} ${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.your_trip_started_placeholder)} $car."
                } else {
                    "${notification.relatedUserFirstName} ${resourceProvider.getString(R.string.owner_accept_trip_modification)} $car."
                }
            }
            1270 -> {
                "${resourceProvider.getString(R.string.your_request_to_change)} ${notification.relatedUserFirstName} $car ${resourceProvider.getString(R.string.your_declined_after_five)}"
            }
            170 -> {
                "${resourceProvider.getString(R.string.your)} $car ${resourceProvider.getString(R.string.is_created_travelers_can_now_book_your_car)}"
            }
            180 -> {
                "${resourceProvider.getString(R.string.your)} $car ${resourceProvider.getString(R.string.is_back_in_search_results)}"
            }
            190 -> {
                "${resourceProvider.getString(R.string.your_unlisted)} $car ${resourceProvider.getString(R.string.is_unlisted)}."
            }
            200 -> {
                "${resourceProvider.getString(R.string.your_snoozed)} $car ${resourceProvider.getString(R.string.is_snoozed)}"
            }
            210 -> {
                "${resourceProvider.getString(R.string.your_snoozed)} $car ${resourceProvider.getString(R.string.is_deleted)}"
            }
            // Types 280, 310 and 320 return a single resource string with no name or car inserted.
            280 -> {
                resourceProvider.getString(R.string.thanks_for_joining_esar)
            }
            300 -> {
                "${resourceProvider.getString(R.string.registration_for_your)} $car ${resourceProvider.getString(R.string.registration_expires_message)}"
            }
            290 -> {
                "${resourceProvider.getString(R.string.insurance_for_your)} $car ${resourceProvider.getString(R.string.insurance_expires_message)}"
            }
            310 -> {
                resourceProvider.getString(R.string.driver_licence_expires_message)
            }
            320 -> {
                resourceProvider.getString(R.string.id_expires_message)
            }
            else -> ""
        }
    }

    /**
     * Uses the same server-to-day-name conversion as the request trip dates.
     */
    private fun getNotificationDate(date: String?): String {
        return DateTimeUtils.convertToDayNameFormatFromServerFormat(date)
    }

    /**
     * Maps a type code to a localized heading and returns "" for unknown codes, including the 0
     * used when the type is null. Several codes share one string: 150, 340, 1150 and 1340 all give
     * trip_canceled_title, and 10 and 1010 both give pending_trip.
     */
    private fun getNotificationTitle(notificationType: Int): String {
        return when (notificationType) {
            340 -> {
                //Trip canceled
                resourceProvider.getString(R.string.trip_canceled_title)
            }
            320 -> {
                //ID expires
                resourceProvider.getString(R.string.id_expires)
            }
            310 -> {
                //Driver's licence expires
                resourceProvider.getString(R.string.driver_licence_expires)
            }
            300 -> {
                //Registration expires
                resourceProvider.getString(R.string.registration_expires)
            }
            290 -> {
                //Insurance expires
                resourceProvider.getString(R.string.insurance_expires_soon)
            }
            280 -> {
                //Welcome to esar
                resourceProvider.getString(R.string.welcome_to_esar)
            }
            270 -> {
                //Declined trip modification
                resourceProvider.getString(R.string.declined_trip_change)
            }
            10 -> {
                //Pending trip
                resourceProvider.getString(R.string.pending_trip)
            }
            20 -> {
                //Modify trip
                resourceProvider.getString(R.string.modify_trip)
            }
            170 -> {
                //Created car
                resourceProvider.getString(R.string.car_created)
            }
            180 -> {
                //Listed car
                resourceProvider.getString(R.string.car_listed)
            }
            190 -> {
                //Unlisted car
                resourceProvider.getString(R.string.car_unlisted)
            }
            200 -> {
                //Snoozed car
                resourceProvider.getString(R.string.car_snoozed)
            }
            210 -> {
                //Deleted car
                resourceProvider.getString(R.string.car_deleted)
            }
            230 -> {
                //Trip finished
                resourceProvider.getString(R.string.trip_finished)
            }
            220 -> {
                //Trip started
                resourceProvider.getString(R.string.trip_started)
            }
            240 -> {
                //Trip modification accepted.
                resourceProvider.getString(R.string.trip_modification_accepted)
            }
            250 -> {
                //Trip modification rejected.
                resourceProvider.getString(R.string.trip_modification_rejected)
            }
            260 -> {
                //Declined trip.
                resourceProvider.getString(R.string.you_declined_trip)
            }
            140 -> {
                //Canceled trip
                resourceProvider.getString(R.string.canceled_trip)
            }
            150 -> {
                //Canceled trip
                resourceProvider.getString(R.string.trip_canceled_title)
            }
            160 -> {
                //Upcoming trip
                resourceProvider.getString(R.string.upcoming_trip)
            }
            130 -> {
                //Accepted trip
                resourceProvider.getString(R.string.accepted_trip)
            }

            330 -> {
                //Your trip ends tomorrow
                resourceProvider.getString(R.string.trip_ends_tomorrow)
            }
            1010 -> {
                //Pending trip
                resourceProvider.getString(R.string.pending_trip)
            }
            1020 -> {
                //Modified trip
                resourceProvider.getString(R.string.your_modify_trip)
            }
            1130 -> {
                //Accepted trip
                resourceProvider.getString(R.string.your_accepted_trip)
            }
            1140 -> {
                //Canceled trip
                resourceProvider.getString(R.string.your_canceled_trip)
            }
            1150 -> {
                //Canceled trip
                resourceProvider.getString(R.string.trip_canceled_title)
            }
            1160 -> {
                //Upcoming trip
                resourceProvider.getString(R.string.your_upcoming_trip)
            }
            1220 -> {
                //Your trip started
                resourceProvider.getString(R.string.your_trip_started)
            }
            1230 -> {
                //Your trip finished
                resourceProvider.getString(R.string.your_trip_finished)
            }
            // Matches 240 and 250: each pair below and above 1000 resolves to the same title
            // string.
            1240 -> {
                //Trip modification accepted.
                resourceProvider.getString(R.string.trip_modification_accepted)
            }
            1250 -> {
                //Trip modification rejected.
                resourceProvider.getString(R.string.trip_modification_rejected)
            }
            1260 -> {
                //Declined trip.
                resourceProvider.getString(R.string.declined_trip)
            }
            1270 -> {
                //Declined trip modification.
                resourceProvider.getString(R.string.your_declined_trip_change)
            }
            1330 -> {
                //Your trip ends tomorrow
                resourceProvider.getString(R.string.your_trip_ends_tomorrow)
            }
            1340 -> {
                //Trip canceled
                resourceProvider.getString(R.string.trip_canceled_title)
            }
            else -> ""
        }
    }



    /**
     * Picks one of three image fields by type: car-related codes (170 to 210, 290, 300) use
     * carImageLarge, and the rest use either the user's or the related user's image. A null field
     * or an unlisted type such as 260, 280 or 310 gives "", and getNotifications passes that value
     * to toUiModel as the image.
     */
    private fun getNotificationImage(notification: NotificationModel): String {
        return when (notification.activityNotificationType) {
            1010 -> {
                notification.userImageLarge ?: ""
            }
            1020 -> {
                notification.relatedUserImageLarge ?: ""
            }
            240 -> {
                notification.userImageLarge ?: ""
            }
            250 -> {
                notification.userImageLarge ?: ""
            }
            270 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1240 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1250 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1270 -> {
                notification.relatedUserImageLarge ?: ""
            }
            160 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1160 -> {
                notification.userImageLarge ?: ""
            }
            130 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1130 -> {
                notification.userImageLarge ?: ""
            }
            140 -> {
                notification.userImageLarge ?: ""
            }
            1140 -> {
                notification.relatedUserImageLarge ?: ""
            }
            150 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1150 -> {
                notification.userImageLarge ?: ""
            }
            340 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1340 -> {
                notification.relatedUserImageLarge ?: ""
            }
            170 -> {
                notification.carImageLarge ?: ""
            }
            180 -> {
                notification.carImageLarge ?: ""
            }
            190 -> {
                notification.carImageLarge ?: ""
            }
            200 -> {
                notification.carImageLarge ?: ""
            }
            210 -> {
                notification.carImageLarge ?: ""
            }
            220 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1220 -> {
                notification.userImageLarge ?: ""
            }
            230 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1230 -> {
                notification.userImageLarge ?: ""
            }
            300 -> {
                notification.carImageLarge ?: ""
            }
            290 -> {
                notification.carImageLarge ?: ""
            }
            330 -> {
                notification.relatedUserImageLarge ?: ""
            }
            1330 -> {
                notification.relatedUserImageLarge ?: ""
            }
            else -> ""
        }
    }

    /**
     * Chip order is fixed as "all" (active), then "your trips", then one chip per distinct car.
     * The -99 and -98 values passed first are the ids that filterNotifications recognises through
     * carId.
     */
    private fun getFilters(notifications: List<NotificationModel>): List<FilterDashboard> {
        val filters: MutableList<FilterDashboard> = ArrayList()
        filters.add(
            FilterDashboard(
                -99,
                resourceProvider.getString(R.string.all),
                true
            )
        )
        filters.add(
            FilterDashboard(
                -98,
                resourceProvider.getString(R.string.your_trips),
                false
            )
        )
        // Only type 170 notifications create car chips, so a car with other activity but no type
        // 170 entry gets no chip.
        notifications.filter {
            it.activityNotificationType == 170
        }.forEach {
            var add = true
            // Scans every chip, including the two fixed ones, for a matching carId. A second type
            // 170 entry for car 7 is skipped, but a null carId never matches, so each such entry
            // adds its own chip.
            for (filter in filters) {
                if (it.carId != null && it.carId == filter.carId) {
                    //already in the filter list
                    add = false
                }
            }
            if (add) {
                filters.add(
                    FilterDashboard().apply {
                        // The manufacturer follows the layout direction here, but the model always
                        // uses the Latin carModel, unlike getNotificationMessage.
                        carName =
                            "${if (ViewUtils.isRTL()) it.carManufacturerArabic else it.carManufacturer} ${it.carModel}"
                        // A null id becomes 0. filterNotifications never matches carId 0, so
                        // selecting such a chip shows an empty list.
                        carId = it.carId ?: 0
                        carImage = it.carImageSmall
                        isActive = false
                    }
                )
            }
        }
        return filters
    }

    /**
     * filters must be initialized and position must be a valid index, or this throws. The chip
     * marked active comes from position, while the list is filtered with filterDashboard, so the
     * two agree only when the caller passes filters[position].
     */
    fun onFilterSelected(
        filterDashboard: FilterDashboard,
        position: Int
    ) {
        //set filter as selected
        for (i in 0 until filters.size) {
            // All flags are cleared first so that exactly one chip is active afterwards.
            filters[i].isActive = false
        }
        filters[position].isActive = true
        filterNotifications(filterDashboard)
        //apply filter to the notifications list
    }

    /**
     * Always builds a new list from allNotifications and keeps its newest-first order; the stored
     * full list is never changed, so switching back to "all" restores everything.
     */
    private fun filterNotifications(filter: FilterDashboard) {
        val filtered: MutableList<NotificationUiModel> = ArrayList()
        when (filter.carId) {
            -99 -> {
                //all
                filtered += allNotifications
            }
            -98 -> {
                //only traveller notifications
                for (notification in allNotifications) {
                    // Keeps only type codes above 1000. For example, 1130 is kept and 230 is
                    // dropped.
                    if (notification.activityNotificationType > 1000) filtered.add(notification)
                }
            }
            else -> {
                //notifications related to specified car
                for (notification in allNotifications) {
                    // A notification with carId 0 is never matched, even by a chip that also has
                    // id 0.
                    if (notification.carId != 0 && notification.carId == filter.carId) filtered.add(
                        notification
                    )
                }
            }
        }
        // Assigning value requires the main thread, so onFilterSelected must be called from the UI
        // thread, unlike the loads, which use postValue.
        _notifications.value = filtered
    }

}
