/*
 * Base activity that attaches a Hilt activity component to the permission screen, extending
 * AppCompatActivity directly. The constructor registers a context-available listener that runs
 * injectIfNeeded. That method injects PermissionScreenActivity once through the lazily created
 * ActivityComponentManager. Default ViewModels are supplied through Hilt's activity factory.
 */
package com.welvalia.app.datashare.ui.permission_screen;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PermissionActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {

  /**
   * volatile so that the unlocked read in getComponentManager sees either null or a fully
   * constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Once true, later context-available callbacks skip injection.
   */
  private boolean injected = false;

  /**
   * Package-private, so only this package can subclass it. The listener registered here triggers
   * injection as soon as the context exists.
   */
  PermissionActivityBase() {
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

    // The first null check avoids the lock after creation, and the second check, inside the lock,
    // stops two threads from each building a manager.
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
   * Hook invoked once per instance by getComponentManager; subclasses may override it.
   */
  protected ActivityComponentManager createComponentManager() {

    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {

    if (!injected) {
      // Set before the injection call, so an exception during injection leaves it true and no
      // retry happens.
      injected = true;
      ((PermissionActivityInjector) generatedComponent()).injectPermissionScreenActivity((UnsafeCasts.<PermissionScreenActivity>unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {

    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

    // The superclass factory is passed to Hilt's activity factory, which supplies ViewModels from
    // the activity component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
