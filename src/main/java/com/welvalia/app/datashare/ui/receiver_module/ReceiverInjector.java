package com.welvalia.app.datashare.ui.receiver_module;

/**
 * The object generatedComponent() returns must implement this, because injectActivity casts to it
 * and throws ClassCastException otherwise.
 */
public interface ReceiverInjector {
  void injectReceiverActivity(ReceiverActivity receiverActivity);
}
