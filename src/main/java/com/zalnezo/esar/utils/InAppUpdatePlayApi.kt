/*
 * Checks the Play in-app update service once at construction and, when an update of the chosen
 * kind is available and allowed, starts the update flow from the given activity. The class
 * observes that activity's lifecycle. For immediate updates it relaunches a flow that is already
 * under way on each resume. For flexible updates it listens to install state from creation until
 * destroy, reports the download and completes the install after a delay. The flow's result reaches
 * the class only through handleActivityResult, which routes a cancel or an error to the matching
 * callback.
 */
package com.zalnezo.esar.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class InAppUpdatePlayApi(
    context: Context,
    private val activity: AppCompatActivity,
    private val hasUpdateCallback: (Boolean) -> Unit,
    private val failListenerCallback: (Exception) -> Unit,
    private val userCancelUpdateCallback: (type:InAppUpdateType) -> Unit,
    private val activityResultErrorCallback: () -> Unit,
    internal val flexibleUpdateWillBeInstalledCallback: (() -> Unit)?,
    private val flexibleUpdateStartDownloadingCallback: (() -> Unit)?,
    internal val flexibleUpdate: Duration = 5.seconds,
    private val inAppUpdateType: InAppUpdateType = InAppUpdateType.FORCED
) : DefaultLifecycleObserver {
    /**
     * FORCED maps to an immediate update, and FLEXIBLE, the only other InAppUpdateType, maps to a
     * flexible one.
     */
    private val updateType: Int = if (inAppUpdateType == InAppUpdateType.FORCED) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE

    /**
     * Registered only for flexible updates. On DOWNLOADED it waits flexibleUpdate, five seconds
     * unless given, inside the activity's lifecycle scope, so the pending install is cancelled if
     * the activity is destroyed first.
     */
    private val installStateUpdateListener =
        InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADING) flexibleUpdateStartDownloadingCallback?.invoke()
            else if (state.installStatus() == InstallStatus.DOWNLOADED) activity.lifecycleScope.launch {
                flexibleUpdateWillBeInstalledCallback?.invoke()
                delay(flexibleUpdate)
                // After specified seconds fire install
                appUpdateManager.completeUpdate()
            }
        }

    lateinit var appUpdateManager: AppUpdateManager

    /**
     * appUpdateManager has to be assigned before the listener is registered and the check starts,
     * because both read this lateinit property.
     */
    init {
        activity.lifecycle.addObserver(this)
        appUpdateManager = AppUpdateManagerFactory.create(context)
        if (isFlexibleUpdate()) appUpdateManager.registerListener(installStateUpdateListener)
        checkForAppUpdate()
    }


    private fun checkForAppUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            val isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            val isUpdateAllowed = when (updateType) {
                AppUpdateType.FLEXIBLE -> appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                AppUpdateType.IMMEDIATE -> appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                else -> false
            }
            // hasUpdateCallback gets true before the flow starts. If the info query fails,
            // failListenerCallback runs instead and hasUpdateCallback is never called.
            if (isUpdateAvailable && isUpdateAllowed) {
                hasUpdateCallback.invoke(true)
                startUpdateForResult(appUpdateInfo)
            } else
                hasUpdateCallback.invoke(false)
        }.addOnFailureListener {
            failListenerCallback.invoke(it)
        }
    }

    private fun startUpdateForResult(info: AppUpdateInfo) {
        appUpdateManager.startUpdateFlowForResult(
            info,
            updateType,
            activity,
            IN_APP_UPDATE_CODE
        )
    }

    private fun isFlexibleUpdate(): Boolean = updateType == AppUpdateType.FLEXIBLE
    private fun isForceUpdate(): Boolean = updateType == AppUpdateType.IMMEDIATE


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (isForceUpdate()) {
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                    startUpdateForResult(appUpdateInfo)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unregisters the listener that init registered; both steps are guarded by the same
        // flexible check, so the two stay paired.
        if (isFlexibleUpdate()) appUpdateManager.unregisterListener(installStateUpdateListener)
    }

    /**
     * Other request codes are ignored. RESULT_OK needs no callback, a cancel reports the
     * configured update type, and any other result code goes to activityResultErrorCallback.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == IN_APP_UPDATE_CODE) {
            when (resultCode) {
                Activity.RESULT_CANCELED -> userCancelUpdateCallback.invoke(inAppUpdateType)
                Activity.RESULT_OK -> Unit
                else -> activityResultErrorCallback.invoke()
            }
        }
    }

    companion object {
        const val IN_APP_UPDATE_CODE = 34589
    }
}
