/*
 * Shows the user's message list with pull-to-refresh. Once the binding is ready, refresh gestures
 * call loadMessages, the loading state drives the refresh spinner, and each emitted list goes to
 * the messages widget. Tapping an item opens the user messages screen for that item's trip and
 * chat. Observers use viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.zalnezo.esar.ui.presentation.messages

import android.view.View
import androidx.fragment.app.viewModels
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.FragmentMessagesBinding
import com.zalnezo.esar.ui.presentation.userMessages.UserMessagesActivity
import dagger.hilt.android.AndroidEntryPoint
import com.zalnezo.esar.ui._base.BindingFragment

@AndroidEntryPoint(BindingFragment::class)
class MessagesFragment : Hilt_MessagesFragment<FragmentMessagesBinding>() {

    override val viewModel: MessagesViewModel by viewModels()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_messages
    }

    override fun onViewBound(binding: FragmentMessagesBinding) {
        setupMessagesWidget()
    }

    private fun setupMessagesWidget() {
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadMessages()
        }
        viewModel.loadingState.observe(viewLifecycleOwner) { isRefreshing ->
            binding.refreshLayout.isRefreshing = isRefreshing
        }
        viewModel.messages.observe(viewLifecycleOwner) { items ->
            binding.messagesWidget.submitListToAdapter(items)
            // An empty list shows the empty widget; any non-empty list hides it with GONE.
            binding.emptyWidget.setVisibility(if (items.isEmpty()) View.VISIBLE else View.GONE)
        }
        // The second callback argument is ignored. The launch passes 0 and "messages_fr" as they
        // stand.
        binding.messagesWidget.itemClickCallback = { item, _ ->
            UserMessagesActivity.start(requireContext(), item.tripId, 0, item.chatId, "messages_fr")
        }
    }
}
