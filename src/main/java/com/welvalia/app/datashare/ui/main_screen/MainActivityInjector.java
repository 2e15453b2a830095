package com.welvalia.app.datashare.ui.main_screen;

/**
 * The result of generatedComponent() is cast to this before MainActivity is injected.
 */
public interface MainActivityInjector {

  void injectMainActivity(MainActivity activity);
}
