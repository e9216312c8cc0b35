/*
 * Activity base that inflates its layout through data binding and passes the binding to subclasses
 * once the view exists.
 */
package com.zalnezo.esar.ui._base

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BindingActivity<Binding : ViewDataBinding> : UpdatedBaseActivity() {

    protected lateinit var binding: Binding

    override fun inflateContentView(): View {
        binding = DataBindingUtil.inflate(layoutInflater, getLayoutResId(), null, false)
        return binding.root
    }

    override fun onViewCreated(containerView: ConstraintLayout) {
        // binding is already set here because UpdatedBaseActivity.onCreate calls
        // inflateContentView before onViewCreated.
        onViewBound(binding)
    }


    abstract fun onViewBound(binding: Binding)
}
