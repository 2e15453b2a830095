/*
 * Connects SenderActivity to Hilt's activity component. A listener added by the constructor calls
 * injectActivity when a context is available. injectActivity then passes the activity once to
 * SenderInjector, using the component held by a lazily created ActivityComponentManager.
 */
package com.welvalia.app.datashare.ui.sender_activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Only SenderActivity can be injected: the unsafeCast result is passed where a SenderActivity is
 * required, and the component must implement SenderInjector, or the casts throw
 * ClassCastException.
 */
public abstract class SenderBaseActivity extends LanguageSwitchActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  SenderBaseActivity() {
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

  /**
   * Returns the same manager on every call once it is created.
   */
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
      // Set first, so a failed injection is not retried.
      injected = true;
      ((SenderInjector) generatedComponent()).injectSenderActivity(UnsafeCasts.<SenderActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
