package com.welvalia.app.datashare.ui.receiver_module;

/**
 * The object m() returns must implement this, because injectActivity casts to it and throws
 * ClassCastException otherwise.
 */
public interface ReceiverInjector {
  void inject(ReceiverActivity receiverActivity);
}
