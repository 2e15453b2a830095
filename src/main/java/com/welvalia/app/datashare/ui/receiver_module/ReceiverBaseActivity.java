package com.welvalia.app.datashare.ui.receiver_module;

import android.content.Context;

import androidx.lifecycle.n0_2;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Only ReceiverActivity is injected: injectActivity casts lg.d_2.a(this) to it, so any other
 * subclass throws ClassCastException.
 */
public abstract class ReceiverBaseActivity extends LanguageSwitchActivity implements lg.b_2 {
  private volatile a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  ReceiverBaseActivity() {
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
    // The unlocked check keeps later calls lock-free, and the check inside the lock stops two
    // racing threads from creating separate managers.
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
    if (!injected) {
      injected = true;
      ((ReceiverInjector) m()).inject((ReceiverActivity) lg.d_2.a(this));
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
