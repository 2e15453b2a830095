package com.welvalia.app;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import x0.b_2;

abstract class HiltBaseApplication extends b_2 implements lg.b_2 {
  /**
   * The supplier builds a component from a module that wraps this application. Every run of get()
   * builds a new component.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
           return DaggerApplicationComponent.builder()
                    .appModule(new jg.a_2(HiltBaseApplication.this))
                    .build();
        }
      });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  /**
   * Makes inject() run its body at most once, even when a subclass calls it before onCreate().
   */
  private boolean injected = false;

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ApplicationListener) m()).injectApplication((Application) lg.d_2.a(this));
    }
  }

  @Override
  public final Object m() {
    return getComponentManager().m();
  }

  @Override
  public void onCreate() {
    // Inject the application once, before the rest of onCreate runs.
    inject();
    super.onCreate();
  }
}
