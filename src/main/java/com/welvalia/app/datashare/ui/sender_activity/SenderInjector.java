package com.welvalia.app.datashare.ui.sender_activity;

/**
 * The object m() returns must implement this, because injectActivity casts to it and throws
 * ClassCastException otherwise.
 */
public interface SenderInjector {
  void inject(SenderActivity senderActivity);
}
