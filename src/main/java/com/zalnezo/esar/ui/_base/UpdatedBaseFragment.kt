/*
 * Supplies a base fragment whose root is a ConstraintLayout, built once from the subclass layout
 * and reused each time the fragment's view is created again. onCreateView builds or reuses that
 * container and binds the view model's loading state to a loading view, which is created and added
 * to the container the first time a state value arrives. onViewCreated then hands the container to
 * the subclass hook. Subclasses give the layout id and view model, and may replace the content or
 * loading view.
 */
package com.zalnezo.esar.ui._base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.zalnezo.esar.ui.widgets.LoadingView
import com.zalnezo.esar.utils.extensions.addLoadingView
import com.zalnezo.esar.utils.extensions.getOrWrapConstraintLayout
import java.io.File

abstract class UpdatedBaseFragment : Fragment() {

    protected lateinit var containerView: ConstraintLayout

    protected abstract val viewModel: BaseViewModel

    open fun onBackPressed() = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container outlives onDestroyView, so a returning fragment reuses the same view tree
        // instead of inflating again, and the lazy loading view is added to it only once.
        if (!this::containerView.isInitialized) {
            containerView =
                constructContentView(inflater = inflater, container = container)
        }
        // Runs on every onCreateView with viewLifecycleOwner, so each view lifecycle gets its own
        // observer, dropped when that view is destroyed.
        setupLoadingView()
        return containerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the container rather than the given view; both are the same object, since
        // onCreateView returns the container.
        onViewCreated(containerView)
    }

    abstract fun onViewCreated(containerView: ConstraintLayout)

    @LayoutRes
    abstract fun getLayoutResId(): Int

    private fun setupLoadingView() {
        viewModel.loadingState.observe(viewLifecycleOwner) {
            // Reading loadingView here creates and attaches it on the first delivered value.
            loadingView.isVisible = it
        }
    }

    protected open fun provideLoadingView(): View = LoadingView(context = requireContext())

    // Created on first use and attached to the container at that point
    private val loadingView: View by lazy {
        val view = provideLoadingView()
        containerView.addLoadingView(view)
        view
    }

    private fun constructContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConstraintLayout = getContentView(inflater, container).getOrWrapConstraintLayout()

    /**
     * Inflated without attaching to the parent; constructContentView then passes the result
     * through getOrWrapConstraintLayout to get the container.
     */
    protected open fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(getLayoutResId(), container, false)

    protected fun getColor(context: Context, @ColorRes colorId: Int): Int =
        ContextCompat.getColor(context, colorId)

    /**
     * Does nothing for a null file. Otherwise it exposes the file through the FileProvider
     * authority formed from the package name plus ".provider" and opens a viewer with read access.
     * The MIME type comes from the extension, so report.pdf gives application/pdf.
     */
    protected fun openFile(context: Context, file: File?) {
        file?.let {
            val fileUri = FileProvider.getUriForFile(
                context, context.packageName + ".provider", it
            )
            context.grantUriPermission(
                context.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            Intent(Intent.ACTION_VIEW).apply {
                type = "application/${file.extension}"
                data = fileUri
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }.also {
                startActivity(it)
            }
        }
    }

}
