package com.welvalia.app.datashare.ui.send_files;

import android.content.Context;

import androidx.lifecycle.n0_2;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Only SendMultiFilesActivity is injected: injectActivity casts lg.d_2.a(this) to that type and
 * throws ClassCastException for any other.
 */
public abstract class SendFilesBaseActivity extends LanguageSwitchActivity implements lg.b_2 {
  private volatile a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  SendFilesBaseActivity() {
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
    // The manager is created once under componentLock, and the volatile field makes it visible to
    // threads that skip the lock.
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
      ((SendFilesInjector) m()).inject((SendMultiFilesActivity) lg.d_2.a(this));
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
