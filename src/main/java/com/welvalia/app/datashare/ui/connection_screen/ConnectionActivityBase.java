/*
 * Base activity that attaches a Hilt activity component to the connection screen. The constructor
 * registers a context-available listener, and when the context arrives, injectIfNeeded injects
 * WifiDirectConnectionActivity once. It does this through the lazily created
 * ActivityComponentManager. ViewModels from the default factory are routed through Hilt's activity
 * factory.
 */
package com.welvalia.app.datashare.ui.connection_screen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ConnectionActivityBase extends LanguageSwitchActivity implements GeneratedComponentManager<Object> {

  /**
   * volatile so the double-checked lock in getComponentManager never hands another thread a
   * half-built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Guards against a second context-available callback injecting the same activity twice.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it. Registering the listener here
   * makes injection run as soon as the context is available.
   */
  ConnectionActivityBase() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        
        injectIfNeeded();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {

    // The check is made once without the lock as a fast path, and again inside the lock so that
    // two racing threads create only one manager.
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
   * Overridable hook that getComponentManager calls at most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {

    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {

    if (!injected) {
      // The flag is set before the inject call, so an exception thrown during injection is not
      // retried on a later callback.
      injected = true;
      ((ConnectionActivityInjector) generatedComponent()).injectWifiDirectConnectionActivity((UnsafeCasts.<WifiDirectConnectionActivity>unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {

    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

    // Passes the superclass factory into Hilt's activity factory, which supplies ViewModels
    // through the activity component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
