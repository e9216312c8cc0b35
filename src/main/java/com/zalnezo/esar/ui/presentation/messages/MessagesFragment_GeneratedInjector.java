package com.zalnezo.esar.ui.presentation.messages;

/**
 * Declares one method that takes a MessagesFragment so its injected members can be filled in.
 */
public interface MessagesFragment_GeneratedInjector {
  void injectMessagesFragment(MessagesFragment messagesFragment);
}
