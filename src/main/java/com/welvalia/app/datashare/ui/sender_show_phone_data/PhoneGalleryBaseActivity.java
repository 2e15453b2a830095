/*
 * Injects PhoneGalleryActivity through Hilt's activity component. The constructor adds a
 * context-available listener whose callback runs injectActivity. That method gets the component
 * from a lazily created ActivityComponentManager and hands the activity to PhoneGalleryInjector,
 * guarded by the injected flag so it runs once per instance. getDefaultViewModelProviderFactory
 * puts Hilt's factory in front of the inherited one so view models can be built with injected
 * dependencies.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection target is PhoneGalleryActivity: UnsafeCasts.unsafeCast(this) must return one, or the
 * cast in injectActivity throws ClassCastException.
 */
public abstract class PhoneGalleryBaseActivity extends LanguageSwitchActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so a thread that skips the lock still sees a completely constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Package-private, so subclasses must be in this package, and each one gets the listener
   * registered before any lifecycle callback.
   */
  PhoneGalleryBaseActivity() {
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
        // Rechecked under the lock so two threads racing past the first check build only one
        // manager.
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
      ((PhoneGalleryInjector) generatedComponent()).injectPhoneGalleryActivity(UnsafeCasts.<PhoneGalleryActivity>unsafeCast(this));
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
