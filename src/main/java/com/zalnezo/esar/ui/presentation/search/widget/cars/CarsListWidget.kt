/*
 * Custom ConstraintLayout that wraps a titled list of cars. During construction it inflates its
 * binding, applies the optional title attribute, and then builds a CarsListAdapter whose click
 * listener forwards to itemClickCallback. Because all of this runs in init, submitList can be
 * called as soon as the view exists, and callers feed data only through submitList.
 */
package com.zalnezo.esar.ui.presentation.search.widget.cars

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetCarsListBinding
import com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel
import com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.OnCarItemClickListener

class CarsListWidget(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private lateinit var adapter: CarsListAdapter
    private lateinit var binding: WidgetCarsListBinding

    /**
     * The callback is read when a click happens, not when the adapter is built, so it can be set
     * or replaced at any time; while it is null, clicks do nothing.
     */
    var itemClickCallback: ((CarUiModel,position: Int) -> Unit)? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        binding = WidgetCarsListBinding.inflate(LayoutInflater.from(context), this, true)
        setDefaultAttrs(attrs)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The adapter must exist before submitList is called, which init guarantees.
        adapter = CarsListAdapter(OnCarItemClickListener { carUiModel, position ->
            itemClickCallback?.invoke(carUiModel,position)
        })
        binding.recycler.adapter = adapter
    }

    private fun setDefaultAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CarsListWidget)
        // styleable index 0 is the title
        val title = typedArray.getResourceId(0, -1)
        // A -1 result means the title attribute was not given, so the layout's default text is
        // kept.
        if (title != -1) {
            setTitle(title)
        }
    }

    fun setTitle(title: Int) {
        binding.titleTv.setText(title)
    }

    /**
     * ListAdapter diffs the new list against the current one and updates only the rows that
     * changed.
     */
    fun submitList(cars: List<CarUiModel>) {
        adapter.submitList(cars)
    }
}
