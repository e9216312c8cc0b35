/*
 * Acts as a function that picks the ViewModelProvider.Factory for a view model lookup, preferring
 * the lazily resolved store owner's default factory over the fragment's.
 */
package com.zalnezo.esar.ui.presentation.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * The owner is resolved on the first invoke, when the lazy delegate is read, not when this object
 * is built.
 */
class SearchFragmentSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    // Uses the owner's default factory if it has one, otherwise the fragment's.
    override fun invoke(): ViewModelProvider.Factory =
        ownerDelegate.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
