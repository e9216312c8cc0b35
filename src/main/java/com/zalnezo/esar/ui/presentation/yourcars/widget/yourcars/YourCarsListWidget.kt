package com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetYourCarsListBinding
import com.zalnezo.esar.ui.widgets.list.BaseListWidget

class YourCarsListWidget(context: Context, attrs: AttributeSet) :
    BaseListWidget<WidgetYourCarsListBinding, CarUiModel, YourCarsListAdapter>(context, attrs) {

    override fun recyclerView(): RecyclerView = binding.recyclerView

    override fun layoutResId(): Int = R.layout.widget_your_cars_list

    override fun initAdapter() {
        adapter = YourCarsListAdapter(OnCarItemClickListener { model, position ->
            itemClickCallback?.invoke(model, position)
        })
    }
}
