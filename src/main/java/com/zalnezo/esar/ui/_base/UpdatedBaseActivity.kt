/*
 * Base activity that applies a language from SyncUtils and the current theme, builds the screen
 * and hands it to subclasses. Android calls attachBaseContext before onCreate, so the context is
 * wrapped with that Locale first. onCreate then sets the theme, takes the view from the
 * overridable inflateContentView, passes it through getOrWrapConstraintLayout, sets it as content
 * and finally calls onViewCreated with that ConstraintLayout.
 */
package com.zalnezo.esar.ui._base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnezo.esar.utils.SyncUtils
import com.zalnezo.esar.utils.ThemeHelper
import com.zalnezo.esar.utils.extensions.getOrWrapConstraintLayout
import com.zalnezo.esar.utils.extensions.updateLocale
import java.util.Locale

abstract class UpdatedBaseActivity : AppCompatActivity() {

    abstract fun getLayoutResId(): Int
    protected abstract val viewModel: BaseViewModel

    private lateinit var containerView: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThemeHelper.getCurrentTheme())
        // Content must be inflated before onViewCreated, since BindingActivity sets its binding
        // inside inflateContentView.
        containerView = inflateContainerView(inflateContentView())
        setContentView(containerView)
        onViewCreated(containerView)
    }

    private fun inflateContainerView(contentView: View): ConstraintLayout = contentView.getOrWrapConstraintLayout()

    protected open fun inflateContentView(): View =
        layoutInflater.inflate(getLayoutResId(), null, false)

    abstract fun onViewCreated(containerView: ConstraintLayout)

    // Relaunches the launcher activity in a fresh task, then kills the current process
    fun restartTheApp() {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        startActivity(Intent.makeRestartActivityTask(intent?.component))
        Runtime.getRuntime().exit(0)
    }

    override fun attachBaseContext(newBase: Context?) {
        newBase?.let {
            val localeLang = SyncUtils.getLanguage(it)
            // With a null newBase, the elvis branch passes it on unchanged.
            super.attachBaseContext(newBase.updateLocale(Locale(localeLang)))
        } ?: super.attachBaseContext(newBase)
    }

}
