package com.welvalia.app.datashare.ui.sender_activity;

import android.content.Context;

import androidx.lifecycle.n0_2;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.managers.a_2;

/**
 * SenderActivity is the only injection target, and the cast in injectActivity fails with
 * ClassCastException for any other subclass.
 */
public abstract class SenderBaseActivity extends LanguageSwitchActivity implements lg.b_2 {
  private volatile a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  SenderBaseActivity() {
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
    // Repeat callbacks are ignored, so members are injected at most once per instance.
    if (!injected) {
      injected = true;
      ((SenderInjector) m()).inject((SenderActivity) lg.d_2.a(this));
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
