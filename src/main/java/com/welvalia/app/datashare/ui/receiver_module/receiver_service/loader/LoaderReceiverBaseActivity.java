package com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader;

import android.content.Context;

import androidx.lifecycle.n0_2;

import dagger.hilt.android.internal.managers.a_2;

/**
 * This extends c_2 rather than LanguageSwitchActivity, and injectActivity casts lg.d_2.a(this) to
 * ReceiverLoading, so any other subclass fails the cast.
 */
public abstract class LoaderReceiverBaseActivity extends androidx.appcompat.app.c_2 implements lg.b_2 {
  private volatile a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  LoaderReceiverBaseActivity() {
    registerInjector();
  }

  private void registerInjector() {
    g0(new e.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  public final a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected a_2 createComponentManager() {
    return new a_2(this);
  }

  // Injects this activity's members only once, through the generated component.
  protected void injectActivity() {
    // The flag is set before inject runs, so a repeat callback never injects twice.
    if (!injected) {
      injected = true;
      ((LoaderReceiverInjector) m()).inject((ReceiverLoading) lg.d_2.a(this));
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
