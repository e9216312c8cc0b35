/*
 * Fragment base that inflates its layout through data binding inside the container and hands the
 * binding to subclasses in onViewCreated.
 */
package com.zalnezo.esar.ui._base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BindingFragment<Binding : ViewDataBinding> : UpdatedBaseFragment() {

    protected lateinit var binding: Binding

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToParent is false, so the container only supplies layout parameters and the root
        // is not attached here.
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        return binding.root
    }

    override fun onViewCreated(containerView: ConstraintLayout) {
        onViewBound(binding)
    }

    abstract fun onViewBound(binding: Binding)

}
