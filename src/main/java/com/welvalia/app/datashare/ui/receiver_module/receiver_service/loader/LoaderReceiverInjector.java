package com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader;

/**
 * The object generatedComponent() returns must implement this, because injectActivity casts to it
 * and throws ClassCastException otherwise.
 */
public interface LoaderReceiverInjector {
  void injectReceiverLoading(ReceiverLoading receiverLoading);
}
