package com.welvalia.app.datashare.ui.receiver_home;

import android.content.Context;

import androidx.lifecycle.n0_2;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Injection target is ReceiverHomeActivity: lg.d_2.a(this) must return one, or the cast in
 * injectActivity throws ClassCastException.
 */
public abstract class ReceiverHomeBaseActivity extends LanguageSwitchActivity implements lg.b_2 {
  private volatile a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  ReceiverHomeBaseActivity() {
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
    // The volatile read lets later calls skip the lock, and the second check under componentLock
    // stops racing threads from each creating a manager.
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
      ((ReceiverHomeInjector) m()).inject((ReceiverHomeActivity) lg.d_2.a(this));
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
