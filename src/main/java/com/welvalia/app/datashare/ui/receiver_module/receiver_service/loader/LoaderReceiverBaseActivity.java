/*
 * Injects ReceiverLoading through Hilt's activity component on a plain AppCompatActivity base. The
 * constructor registers a listener that calls injectActivity once a context exists. injectActivity
 * fetches the component from a lazily created, lock-guarded ActivityComponentManager and passes
 * the activity to LoaderReceiverInjector, at most once per instance.
 * getDefaultViewModelProviderFactory wraps the inherited factory with Hilt's, so view models
 * resolved through it can be built with injected dependencies.
 */
package com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * This extends AppCompatActivity rather than LanguageSwitchActivity, and injectActivity casts
 * UnsafeCasts.unsafeCast(this) to ReceiverLoading, so any other subclass fails the cast.
 */
public abstract class LoaderReceiverBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Registering here, before onCreate, is what lets the listener run during ComponentActivity's
   * onCreate.
   */
  LoaderReceiverBaseActivity() {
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

  /**
   * Called only from getComponentManager, while the field is null and the lock is held; a null
   * result would make the next call try again.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Injects this activity's members only once, through the generated component.
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((LoaderReceiverInjector) generatedComponent()).injectReceiverLoading(UnsafeCasts.<ReceiverLoading>unsafeCast(this));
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
