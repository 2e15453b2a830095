/*
 * Injects ReceiverActivity through Hilt's activity component. A context-available listener added
 * in the constructor calls injectActivity, which gets the component via getComponentManager and
 * passes the activity to ReceiverInjector. The injected flag limits this to one run per instance.
 * The manager is built lazily and shared, and getDefaultViewModelProviderFactory layers Hilt's
 * factory over the inherited one so view models can receive injected dependencies.
 */
package com.welvalia.app.datashare.ui.receiver_module;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Only ReceiverActivity is injected: injectActivity casts UnsafeCasts.unsafeCast(this) to it, so
 * any other subclass throws ClassCastException.
 */
public abstract class ReceiverBaseActivity extends LanguageSwitchActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile for the double-checked read in getComponentManager: the unlocked check must see
   * either null or a complete manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  ReceiverBaseActivity() {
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
      // The flag is set before the call, so an injection that throws is not retried on a later
      // dispatch.
      injected = true;
      ((ReceiverInjector) generatedComponent()).injectReceiverActivity(UnsafeCasts.<ReceiverActivity>unsafeCast(this));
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
