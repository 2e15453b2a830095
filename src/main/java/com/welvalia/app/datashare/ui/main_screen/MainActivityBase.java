package com.welvalia.app.datashare.ui.main_screen;

import android.content.Context;

import androidx.lifecycle.n0_2;

import com.welvalia.app.LanguageSwitchActivity;

public abstract class MainActivityBase extends LanguageSwitchActivity implements lg.b_2 {

  private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Injection listener is registered during construction so it exists before the callback fires.
   */
  MainActivityBase() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    g0(new e.b_2() {
      @Override
      public void a(Context context) {
        
        injectIfNeeded();
      }
    });
  }

  public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {

    // Double-checked locking; volatile makes the published manager visible to other threads.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {

    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  protected void injectIfNeeded() {

    // Injects only once per instance; the flag is set first, so a failing call is not repeated.
    if (!injected) {
      injected = true;
      ((MainActivityInjector) m()).injectMainActivity(((MainActivity) lg.d_2.a(this)));
    }
  }

  @Override
  public final Object m() {

    return getComponentManager().m();
  }

  @Override
  public n0_2.b_2 w() {

    return ig.a_2.a(this, super.w());
  }
}
