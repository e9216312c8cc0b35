/*
 * Logs fixed-name Firebase Analytics events and sets user identity properties, all through one
 * shared FirebaseAnalytics instance. Each public log method passes its own event name to the
 * private helper, which sends it without parameters; @JvmStatic lets Java code call these as
 * static methods.
 */
package com.zalnezo.esar.utils.firebase.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlin.jvm.JvmStatic

object Analytics {
    /**
     * Fetched once, when the object is first used, so Firebase must already be initialized by
     * then.
     */
    private val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    private fun logEvent(eventName: String){
        firebaseAnalytics.logEvent(eventName,null)
    }

    @JvmStatic
    fun setUserProperties(userId: String,userEmail: String,appLanguage: String){
        // Sets the user ID plus email and language user properties, which Firebase attaches to
        // events logged afterwards.
        firebaseAnalytics.setUserId(userId)
        firebaseAnalytics.setUserProperty("email",userEmail)
        firebaseAnalytics.setUserProperty("language",appLanguage)
    }

    @JvmStatic
    fun logEarningsEvent(){
        logEvent("earnings_clicked")
    }

    @JvmStatic
    fun logSettingsEvent(){
        logEvent("settings_clicked")
    }

    @JvmStatic
    fun logHowWorksEvent(){
        logEvent("how_works_clicked")
    }

    @JvmStatic
    fun logContactSupportEvent(){
        logEvent("contact_support_clicked")
    }

    @JvmStatic
    fun logLogoutEvent(){
        logEvent("logout_clicked")
    }

    @JvmStatic
    fun logDashboardEvent(){
        logEvent("dashboard_clicked")
    }

    @JvmStatic
    fun logWhatsEvent(){
        logEvent("whats_clicked")
    }

    @JvmStatic
    fun logJeddahEvent(){
        logEvent("jeddah_clicked")
    }

    @JvmStatic
    fun logRiyadhEvent(){
        logEvent("riyadh_clicked")
    }

    @JvmStatic
    fun logDubaiEvent(){
        logEvent("dubai_clicked")
    }

    @JvmStatic
    fun logUserReport(){
        logEvent("user_report_clicked")
    }
}
