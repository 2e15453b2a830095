/*
 * Connects ReceiverHomeActivity to Hilt's activity component. The constructor registers a
 * context-available listener, and when it fires, injectActivity gets the component through a
 * lazily built ActivityComponentManager and hands the activity to ReceiverHomeInjector. The
 * manager is created once under componentLock and then shared by generatedComponent and every
 * later caller. Because the hook is registered in the constructor, members are injected during
 * ComponentActivity's onCreate, so a subclass can read them after super.onCreate returns.
 */
package com.welvalia.app.datashare.ui.receiver_home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection target is ReceiverHomeActivity: UnsafeCasts.unsafeCast(this) must return one, or the
 * cast in injectActivity throws ClassCastException.
 */
public abstract class ReceiverHomeBaseActivity extends LanguageSwitchActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the unlocked first null check sees either null or a fully built manager written by
   * another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Package-private, so only a class in this package can extend it.
   */
  ReceiverHomeBaseActivity() {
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
      ((ReceiverHomeInjector) generatedComponent()).injectReceiverHomeActivity(UnsafeCasts.<ReceiverHomeActivity>unsafeCast(this));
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
