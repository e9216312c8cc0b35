/*
 * Shows the splash screen, where a chain of logo animations runs while a forced Play Store update
 * check and a token check go on in parallel. Navigation happens only after both gates are open:
 * the update callbacks clear `checkForAppUpdates`, and the last fade-in sets
 * `viewModel.isAnimationEnded`. `waitForTokenAction` is called from both places, so whichever
 * finishes last moves on. It then polls the view model until `isDoneChecking` is set, either by
 * the token-fail observer or elsewhere in the view model, and opens the landing or main screen
 * depending on `isLoggedOut`.
 */
package com.zalnezo.esar.ui.splash

import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.ActivitySplashBinding
import com.zalnezo.esar.io.model.Model
import com.zalnezo.esar.ui.activities.LandingActivity
import com.zalnezo.esar.ui.presentation.main.MainActivity
import com.zalnezo.esar.utils.InAppUpdatePlayApi
import com.zalnezo.esar.utils.InAppUpdateType
import com.zalnezo.esar.utils.PrefUtils
import com.zalnezo.esar.utils.ViewUtils
import com.zalnezo.esar.utils.extensions.animate
import com.zalnezo.esar.utils.extensions.delayLifecycle
import com.zalnezo.esar.utils.toast.ToastHandler

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import com.zalnezo.esar.ui._base.BindingActivity

@AndroidEntryPoint(BindingActivity::class)
class SplashActivity : Hilt_SplashActivity<ActivitySplashBinding>() {

    private lateinit var inAppUpdate: InAppUpdatePlayApi
    override val viewModel: SplashViewModel by viewModels()
    /**
     * Stays true until an update callback clears it; while true, `waitForTokenAction` returns at
     * once and no navigation happens.
     */
    private var checkForAppUpdates = true

    /**
     * Read at construction from the system display metrics, so it needs no activity context; it is
     * the whole display width in pixels.
     */
    private val width = getScreenWidth()

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }

    override fun onViewBound(binding: ActivitySplashBinding) {
        setupObservers()
        viewModel.checkTokenExpiration()
        initView()
        setupAppUpdate()
    }

    /**
     * Check for app update from play store system
     */
    private fun setupAppUpdate() {
        val type = InAppUpdateType.FORCED
        inAppUpdate = InAppUpdatePlayApi(
            applicationContext,
            this,
            { // No updates available
                // Only a false argument ends the update wait; a true one leaves the flag set for a
                // later callback.
                if (!it) {
                    checkForAppUpdates = false
                    waitForTokenAction()
                }
            },
            { // Error while checking for updates
                checkForAppUpdates = false
                waitForTokenAction()
            },
            {
                // Update Failed or Canceled from user
               if (it == InAppUpdateType.FORCED) {
                   ToastHandler.showToast(
                       this,
                       R.string.you_can_not_pass_this_update_please_accept_it
                   )
                   lifecycleScope.launch {
                       delay(3.seconds)
                       restartTheApp()
                   }
                } else {
                   checkForAppUpdates = false
                   waitForTokenAction()
               }
            },
            {
                // Download and Install in progress
                checkForAppUpdates = false
                waitForTokenAction()
            },
            {
                // Update downloaded and will be installed soon
                ToastHandler.showToast(this, R.string.updates_will_be_installed_soon)
            },
            {
                // Update downloading in progress
                ToastHandler.showToast(this, R.string.app_download_started)
            },
            0.seconds,
            type
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the update helper, which was created in `onViewBound` through
        // `setupAppUpdate`.
        inAppUpdate.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Main observers
     */
    private fun setupObservers() {
        // Clears the stored token, user id, profile, cars and account, then marks the check as
        // done with a logged-out result, so the poll opens the landing screen.
        viewModel.tokenFailEvent.observe(this) {
            PrefUtils.setAuthTokenPreference(this, "")
            PrefUtils.setUserIdPreference(this, 0)
            PrefUtils.setProfile(this, null)
            Model.getInstance().clearCarList()
            Model.getInstance().setAccount(null)
            viewModel.isLoggedOut = true
            viewModel.isDoneChecking = true
        }
    }

    private fun initView() {
        // In RTL layouts the two drawables swap views, which mirrors the word order.
        if (ViewUtils.isRTL()) {
            binding.splashEsarEnglish.setImageResource(R.drawable.logo_part5)
            binding.splashEsarArabic.setImageResource(R.drawable.logo_part4)
        } else {
            binding.splashEsarEnglish.setImageResource(R.drawable.logo_part4)
            binding.splashEsarArabic.setImageResource(R.drawable.logo_part5)
        }
    }

    /**
     * On start prepare animation, by setting animation values
     */
    override fun onStart() {
        super.onStart()

        Model.getInstance().setModifiedTripId(0)

        // Hidden so each word logo appears only when its own fade-in starts.
        binding.splashEsarEnglish.visibility = View.INVISIBLE
        binding.splashEsarArabic.visibility = View.INVISIBLE

        // The arguments are pixel offsets (fromX, toX, fromY, toY). With a width of 1080, the
        // middle logo starts 1080 px left and 1080 px below its place and slides back over 1200
        // ms.
        val outLeftAnim = TranslateAnimation(-width, 0f, width, 0f)
        outLeftAnim.duration = 1200

        val outLeftAnim2 = TranslateAnimation(-width, 0f, -width, 0f)
        outLeftAnim2.duration = 1180

        val outLeftAnim3 = TranslateAnimation(width, 0f, width, 0f)
        outLeftAnim3.duration = 1150

        val fadeIn1 = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        fadeIn1.duration = 1000

        val fadeIn2 = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        fadeIn2.duration = 980

        // Chain: the middle logo's start triggers the top logo, whose start triggers the bottom
        // logo. The bottom logo's end fades in the English word, whose start fades in the Arabic
        // word. The Arabic fade's end opens the animation gate.
        outLeftAnim.animate(
            onAnimationStarted = {
                binding.splashTopLogo.startAnimation(outLeftAnim2)
            }
        )

        outLeftAnim2.animate(
            onAnimationStarted = {
                binding.splashBottomLogo.startAnimation(outLeftAnim3)
            }
        )

        outLeftAnim3.animate(
            onAnimationEnded = {
                binding.splashEsarEnglish.startAnimation(fadeIn1)
            }
        )

        fadeIn1.animate(
            onAnimationStarted = {
                binding.splashEsarEnglish.visibility = View.VISIBLE
                binding.splashEsarArabic.startAnimation(fadeIn2)
            }
        )

        fadeIn2.animate(
            onAnimationStarted = {
                binding.splashEsarArabic.visibility = View.VISIBLE
            },
            onAnimationEnded = {
                viewModel.isAnimationEnded = true
                waitForTokenAction()
            }
        )
        // Starting the middle logo starts the whole chain above.
        binding.splashMiddleLogo.startAnimation(outLeftAnim)

    }

    /**
     * Once the update check and the animation are done, polls every 500 ms
     * until the token check finishes, then opens the landing or main screen.
     */
    private fun waitForTokenAction() {
            if (checkForAppUpdates) return
            if (viewModel.isAnimationEnded) {
                // Runs on every poll round, because each retry re-enters this method.
                viewModel.setTimeZone()
                delayLifecycle(this, 500) {
                    if (viewModel.isDoneChecking) {
                        if (viewModel.isLoggedOut) {
                            LandingActivity.start(this)
                        } else {
                            MainActivity.start(this)
                        }
                        // Removes the splash from the back stack, so back does not return here.
                        finish()
                    } else {
                        waitForTokenAction()
                    }
                }
            }

    }

    fun getScreenWidth(): Float {
        // Uses the system resources, not the activity's, so it can run during field
        // initialisation.
        return Resources.getSystem().displayMetrics.widthPixels.toFloat()
    }
}
