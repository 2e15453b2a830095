package com.welvalia.app.datashare.ui.connection_screen;

import android.content.Context;

import androidx.lifecycle.n0_2;

import com.welvalia.app.LanguageSwitchActivity;

public abstract class ConnectionActivityBase extends LanguageSwitchActivity implements lg.b_2 {

  private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Listener is registered during construction so it is in place before any later callback fires.
   */
  ConnectionActivityBase() {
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

    // Volatile field plus a second null check under the lock: only one manager is created even
    // when threads race.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called at most once per instance, through getComponentManager.
   */
  protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {

    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  protected void injectIfNeeded() {

    // Flag is set before injecting, so repeated callbacks inject once and a throwing injection is
    // not retried.
    if (!injected) {
      injected = true;
      ((ConnectionActivityInjector) m()).injectConnectionActivity(((WifiDirectConnectionActivity) lg.d_2.a(this)));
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
