package com.welvalia.app.datashare.ui.receiver_home;

/**
 * The object m() returns must implement this, because injectActivity casts to it and throws
 * ClassCastException otherwise.
 */
public interface ReceiverHomeInjector {
  void inject(ReceiverHomeActivity receiverHomeActivity);
}
