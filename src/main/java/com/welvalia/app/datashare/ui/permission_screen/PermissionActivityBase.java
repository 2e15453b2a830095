package com.welvalia.app.datashare.ui.permission_screen;

import android.content.Context;

import androidx.lifecycle.n0_2;

/**
 * Unlike the connection and main bases, it does not extend LanguageSwitchActivity.
 */
public abstract class PermissionActivityBase extends androidx.appcompat.app.c_2 implements lg.b_2 {

  private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * The listener is registered while constructing, ahead of any callback.
   */
  PermissionActivityBase() {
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

    // Second null check inside the lock keeps concurrent callers from creating two managers.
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

    // One-shot guard; the flag is set before the call, so an exception does not allow a second
    // attempt.
    if (!injected) {
      injected = true;
      ((PermissionActivityInjector) m()).injectPermissionActivity(((PermissionScreenActivity) lg.d_2.a(this)));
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
