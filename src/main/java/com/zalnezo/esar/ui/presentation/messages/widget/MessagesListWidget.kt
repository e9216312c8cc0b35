/*
 * Specialises BaseListWidget for messages by supplying the recycler view, layout resource and a
 * MessagesListAdapter. The adapter forwards clicks to itemClickCallback, so clicks are dropped
 * while that callback is null.
 */
package com.zalnezo.esar.ui.presentation.messages.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetMessagesListBinding
import com.zalnezo.esar.ui.widgets.list.BaseListWidget

class MessagesListWidget(context: Context, attrs: AttributeSet) :
    BaseListWidget<WidgetMessagesListBinding, MessageUiModel, MessagesListAdapter>(context, attrs) {

    override fun recyclerView(): RecyclerView = binding.recyclerView

    override fun layoutResId(): Int = R.layout.widget_messages_list

    override fun initAdapter() {
        adapter = MessagesListAdapter(OnMessageItemClickListener { model, i ->
            itemClickCallback?.invoke(model, i)
        })
    }
}
