/*
 * Injects SendMultiFilesActivity through Hilt's activity component. Construction adds a
 * context-available listener. When the activity's context arrives, injectActivity gets the
 * component from getComponentManager and passes the activity to SendFilesInjector, and the
 * injected flag makes this happen only once. The ActivityComponentManager is created on first use
 * with double-checked locking and reused by every later generatedComponent call.
 */
package com.welvalia.app.datashare.ui.send_files;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Only SendMultiFilesActivity is injected: injectActivity casts UnsafeCasts.unsafeCast(this) to
 * that type and throws ClassCastException for any other.
 */
public abstract class SendFilesBaseActivity extends LanguageSwitchActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  /**
   * Private lock, so only manager creation synchronizes on it.
   */
  private final Object componentLock = new Object();

  private boolean injected = false;

  SendFilesBaseActivity() {
    registerInjector();
  }

  private void registerInjector() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Injects this activity's members only once, through the generated component.
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((SendFilesInjector) generatedComponent()).injectSendMultiFilesActivity(UnsafeCasts.<SendMultiFilesActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Wraps the inherited factory with Hilt's, so Hilt-annotated view models get their dependencies
   * and others fall back to the default factory.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
