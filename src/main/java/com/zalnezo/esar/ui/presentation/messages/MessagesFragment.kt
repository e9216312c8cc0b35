package com.zalnezo.esar.ui.presentation.messages

import android.view.View
import androidx.fragment.app.viewModels
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.FragmentMessagesBinding
import com.zalnezo.esar.ui.presentation.userMessages.UserMessagesActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MessagesFragment : BaseFragment<FragmentMessagesBinding, MessagesViewModel>() {

    override val viewModel: MessagesViewModel by viewModels()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_messages
    }

    override fun onViewBound(binding: FragmentMessagesBinding) {
        setupMessagesWidget()
    }

    private fun setupMessagesWidget() {
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getMessages()
        }
        viewModel.loadingState.observe(viewLifecycleOwner) { isRefreshing ->
            binding.refreshLayout.isRefreshing = isRefreshing
        }
        viewModel.messages.observe(viewLifecycleOwner) { items ->
            binding.messagesWidget.submitListToAdapter(items)
            binding.emptyWidget.setVisibility(if (items.isEmpty()) View.VISIBLE else View.GONE)
        }
        binding.messagesWidget.setItemClickCallback { item, _ ->
            UserMessagesActivity.start(requireContext(), item.tripId, 0, item.chatId, "messages_fr")
        }
    }
}
