package com.welvalia.app.datashare.ui.send_files;

/**
 * The object generatedComponent() returns must implement this, because injectActivity casts to it
 * and throws ClassCastException otherwise.
 */
public interface SendFilesInjector {
  void injectSendMultiFilesActivity(SendMultiFilesActivity sendMultiFilesActivity);
}
