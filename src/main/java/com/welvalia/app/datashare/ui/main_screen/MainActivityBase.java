/*
 * Base activity that attaches a Hilt activity component to the main screen. Its constructor
 * registers a listener that calls injectIfNeeded once the context is available. That call injects
 * MainActivity a single time through a component that getComponentManager creates lazily under a
 * lock. The default ViewModel factory is wrapped by Hilt's activity factory.
 */
package com.welvalia.app.datashare.ui.main_screen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MainActivityBase extends LanguageSwitchActivity implements GeneratedComponentManager<Object> {

  /**
   * volatile so a manager published by one thread is fully visible to another that skips the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Prevents injecting twice if the context-available callback fires more than once.
   */
  private boolean injected = false;

  /**
   * Package-private constructor, so subclasses must live in this package. Injection is queued here
   * rather than in onCreate.
   */
  MainActivityBase() {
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

    // Double-checked locking ensures that at most one manager is created, even when threads race
    // on the first call.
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
   * Called at most once per instance, from inside the lock in getComponentManager.
   */
  protected ActivityComponentManager createComponentManager() {

    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {

    if (!injected) {
      // Flipped before injecting, so a failed injection is not attempted again.
      injected = true;
      ((MainActivityInjector) generatedComponent()).injectMainActivity((UnsafeCasts.<MainActivity>unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {

    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

    // Hilt's activity factory wraps the superclass factory so that ViewModels can come from the
    // activity component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
