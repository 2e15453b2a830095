package com.welvalia.app.datashare.ui.receiver_home;

/**
 * The object generatedComponent() returns must implement this, because injectActivity casts to it
 * and throws ClassCastException otherwise.
 */
public interface ReceiverHomeInjector {
  void injectReceiverHomeActivity(ReceiverHomeActivity receiverHomeActivity);
}
