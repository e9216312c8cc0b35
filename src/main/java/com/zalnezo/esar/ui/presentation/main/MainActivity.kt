/*
 * Hosts the app's main screen, where one navigation controller drives the bottom bar, the
 * toolbar's menu button and the side drawer. onViewBound runs setup in a fixed order. Drawer items
 * open other activities or web pages whose address depends on the current language. Logout goes
 * through the view model, whose success event sends the user to the landing screen. Fragments call
 * the public toolbar methods to show, hide or retitle the two toolbars.
 */
package com.zalnezo.esar.ui.presentation.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.ActivityMainBinding
import com.zalnezo.esar.ui.activities.EarningActivity
import com.zalnezo.esar.ui.activities.FavoritesActivity
import com.zalnezo.esar.ui.activities.LandingActivity
import com.zalnezo.esar.ui.activities.ProfileDetailsActivity
import com.zalnezo.esar.ui.activities.SettingsActivity
import com.zalnezo.esar.utils.PermissionUtils
import com.zalnezo.esar.utils.SyncUtils
import com.zalnezo.esar.utils.firebase.analytics.Analytics
import com.google.android.material.textview.MaterialTextView
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import de.hdodenhof.circleimageview.CircleImageView
import com.zalnezo.esar.ui._base.BindingActivity

@AndroidEntryPoint(BindingActivity::class)
class MainActivity : Hilt_MainActivity<ActivityMainBinding>() {
    override val viewModel: MainViewModel by viewModels()
    /**
     * Set only by initNavHostAndController; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    private var navHostFragment: NavHostFragment? = null
    private var navHelper: NavigationListenerHelper? = null

    override fun getLayoutResId(): Int =
        R.layout.activity_main

    /**
     * initNavHostAndController must run first, because the next two steps and the toolbar menu
     * callback all read the lateinit navController.
     */
    override fun onViewBound(binding: ActivityMainBinding) {
        initNavHostAndController()
        setupNavigationControllerWithBottomNavigation()
        setupWithNavigationListener()

        setupToolbar()
        setupSideMenu()
        setupObservers()
        checkNotificationPermission()
    }

    private fun checkNotificationPermission() {
        val hasNotificationPermissions = PermissionUtils.checkForNotificationPermission(this)
        // Permissions are requested only when not already granted, and the request uses
        // NOTIFICATION_PERMISSION_REQUEST as its request code.
        if (!hasNotificationPermissions) {
            ActivityCompat.requestPermissions(
                this, PermissionUtils.NOTIFICATION_PERMISSIONS,
                NOTIFICATION_PERMISSION_REQUEST
            )
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarWidget.toolbar())
        // The built-in title is hidden so only the widget's own title, set through
        // setToolbarTitle, is shown.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbarWidget.menuClickCallback = {
            when (navController.currentDestination?.id) {
                R.id.updated_dashboard_fragment, R.id.updated_trip_history_fragment,
                R.id.updated_your_cars_fragment, R.id.updated_messages_fragment -> {
                    binding.drawerLayout.openDrawer(GravityCompat.START)
                }

                else -> navController.navigateUp()
            }
        }
        // The search toolbar's menu button opens the drawer whatever the current destination is.
        binding.mainToolbar.menuClickCallback = {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    private fun setupObservers() {
        // Finishing after starting the landing screen removes this activity, so back does not
        // return to the logged-in screen.
        viewModel.logoutSuccessEvent.observe(this) {
            LandingActivity.start(this)
            finish()
        }
    }

    private fun setupSideMenu() {
        // The menu is cleared first because inflateMenu adds items to whatever the menu already
        // holds.
        if (viewModel.isGuestUser) {
            binding.navigationView.menu.clear()
            binding.navigationView.inflateMenu(R.menu.guest_side_menu)
        } else {
            binding.navigationView.menu.clear()
            binding.navigationView.inflateMenu(R.menu.logged_in_side_menu)
        }
        setupHeaderView()
        setupNavigationClick()
    }

    private fun setupHeaderView() {
        // The header at index 0 is removed before a new one is added, so the drawer keeps a single
        // header.
        val header = binding.navigationView.getHeaderView(0)
        binding.navigationView.removeHeaderView(header)
        if (viewModel.isGuestUser) {
            setGuestHeader()
        } else {
            setUserHeader()
        }
    }

    private fun setUserHeader() {
        // Inflated with no parent; addHeaderView at the end attaches it to the navigation view.
        val header = LayoutInflater.from(this).inflate(R.layout.side_menu_header, null)
        val usernameTv = header.findViewById<MaterialTextView>(R.id.username_tv)
        val profileImage = header.findViewById<CircleImageView>(R.id.header_profile_iv)
        val profileView = header.findViewById<ConstraintLayout>(R.id.profile_view)

        // The pair holds the display name first and an optional image source second; when the
        // second is null, the default profile drawable is shown instead.
        val userInfo = viewModel.getProfileNameImage()
        usernameTv.text = userInfo.first
        userInfo.second?.let {
            Picasso.get()
                .load(it)
                .into(profileImage)
        } ?: profileImage.setImageResource(R.drawable.ic_profile)

        profileView.setOnClickListener {
            startActivity(Intent(this, ProfileDetailsActivity::class.java))
        }
        binding.navigationView.addHeaderView(header)
    }

    private fun setGuestHeader() {
        val header = LayoutInflater.from(this).inflate(R.layout.side_menu_guest_header, null)
        binding.navigationView.addHeaderView(header)
    }

    private fun setupNavigationClick() {
        // The listener returns true for every item, including ids matched by no branch, so the
        // tapped item is always marked as selected.
        binding.navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.earnings_fragment -> {
                    Analytics.logEarningsEvent()
                    startActivity(Intent(this, EarningActivity::class.java))
                }

                R.id.favorites_fragment -> {
                    startActivity(Intent(this, FavoritesActivity::class.java))
                }

                R.id.settings_fragment -> {
                    Analytics.logSettingsEvent()
                    startActivity(Intent(this, SettingsActivity::class.java))
                }

                R.id.action_login -> {
                    LandingActivity.start(this)
                    finish()
                }

                R.id.action_logout -> {
                    Analytics.logLogoutEvent()
                    // Navigation happens later, when logoutSuccessEvent fires in setupObservers.
                    viewModel.onLogoutClicked()
                }

                R.id.contact_support -> {
                    Analytics.logContactSupportEvent()
                    val currentLanguage = SyncUtils.getLanguage(this)
                    // The address is BASE_URL, then the language value, then the page path; with a
                    // language of en the result is BASE_URL followed by en/support.
                    val url = "${BASE_URL}${currentLanguage}/support"
                    openWebBrowser(url)
                }

                R.id.how_esar_works -> {
                    Analytics.logHowWorksEvent()
                    val currentLanguage = SyncUtils.getLanguage(this)
                    val url = "${BASE_URL}${currentLanguage}/policies"
                    openWebBrowser(url)
                }

                R.id.action_legal -> {
                    val currentLanguage = SyncUtils.getLanguage(this)
                    val url = "${BASE_URL}${currentLanguage}/terms"
                    openWebBrowser(url)
                }
            }
            true
        }
    }

    private fun openWebBrowser(url: String) {
        // ACTION_VIEW with the parsed Uri lets the system pick an app that can show the page.
        intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        startActivity(intent)
    }

    private fun setupNavigationControllerWithBottomNavigation() {
        // setupWithNavController wires the bar to the controller, and the listener set next
        // replaces its item handler so guest taps can be filtered.
        binding.bottomNavView.run { setupWithNavController(navController) }

        binding.bottomNavView.setOnItemSelectedListener { item ->
            if (viewModel.isGuestUser) {
                if (item.itemId == R.id.updated_search_fragment) {
                    return@setOnItemSelectedListener false
                } else {
                    LandingActivity.start(this)
                    return@setOnItemSelectedListener false
                }
            }
            // Non-guests navigate through NavigationUI, and its boolean result decides whether the
            // item shows as selected.
            NavigationUI.onNavDestinationSelected(item, this.navController)
        }
    }

    private fun setupWithNavigationListener() {
        navHelper = NavigationListenerHelper(this, this.navController)
        // The helper is kept in a field so it lives as long as the activity, after its destination
        // listener is enabled.
        navHelper?.enableDestinationListener()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The navigation back stack is popped first; the default up handling runs only when the
        // controller cannot go up.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    private fun initNavHostAndController() {
        // The cast throws if no fragment has this id or if the fragment is not a NavHostFragment.
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment!!.navController
    }

    fun setToolbarTitle(titleId: Int) {
        binding.toolbarWidget.setTitle(titleId)
    }

    fun shouldShowToolbar(shouldShow: Boolean) {
        binding.toolbarWidget.isVisible = shouldShow
    }

    fun shouldShowSearchToolbar(shouldShow: Boolean) {
        binding.mainToolbar.isVisible = shouldShow
    }

    fun shouldShowMenuButton(shouldShow: Boolean) {
        binding.toolbarWidget.shouldShowMenuButton(shouldShow)
    }

    companion object {
        private const val NOTIFICATION_PERMISSION_REQUEST = 9989
        private const val BASE_URL = "https://www.vehicle-share.example/"

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        fun startAndClear(context: Context) {
            // Together the three flags start MainActivity as the root of a fresh task and clear
            // every activity previously in it, so back leaves the app.
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
