package com.welvalia.app.datashare.ui.sender_activity;

/**
 * The object generatedComponent() returns must implement this, because injectActivity casts to it
 * and throws ClassCastException otherwise.
 */
public interface SenderInjector {
  void injectSenderActivity(SenderActivity senderActivity);
}
