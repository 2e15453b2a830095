/*
 * Creates the app's dependency-injection component lazily from the application itself, and injects
 * the application's own fields once, before the rest of onCreate runs.
 */
package com.welvalia.app;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import androidx.multidex.MultiDexApplication;

abstract class HiltBaseApplication extends MultiDexApplication implements GeneratedComponentManager<Object> {
  /**
   * The supplier runs only when the manager first needs the component, and it wraps this
   * application in an ApplicationContextModule.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
           return DaggerApplicationComponent.builder()
                    .appModule(new ApplicationContextModule(HiltBaseApplication.this))
                    .build();
        }
      });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  private boolean injected = false;

  protected void inject() {
    // The flag turns repeated inject() calls, including ones from subclasses, into a single
    // injection.
    if (!injected) {
      injected = true;
      ((ApplicationListener) generatedComponent()).injectApplication(UnsafeCasts.<Application>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Inject the application once, before the rest of onCreate runs.
    inject();
    super.onCreate();
  }
}
