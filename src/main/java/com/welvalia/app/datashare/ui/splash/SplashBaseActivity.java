/*
 * Wires dependency injection into the splash activity. The constructor registers a listener that
 * runs injectActivity once the activity has a context. injectActivity casts the shared activity
 * component to SplashInjector and passes the concrete SplashActivity to it. That component comes
 * from a manager created lazily under componentLock, and the same manager also backs
 * generatedComponent. View models are created through Hilt's activity factory.
 */
package com.welvalia.app.datashare.ui.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvalia.app.LanguageSwitchActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SplashBaseActivity extends LanguageSwitchActivity implements GeneratedComponentManager<Object> {
    /**
     * Lock object used only while the component manager is first created, so concurrent first
     * calls build a single manager.
     */
    private final Object componentLock = new Object();

    /**
     * Volatile so threads that skip the lock still see a fully built manager once another thread
     * has stored it.
     */
    private volatile ActivityComponentManager activityComponentManager;

    private boolean injected = false;

    SplashBaseActivity() {
        registerContextAvailableListener();
    }

    // Injection runs as soon as the activity has a context.
    private void registerContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    public final ActivityComponentManager getActivityComponent() {
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                // The second check stops a thread that waited on the lock from replacing the
                // manager another thread just stored.
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The concrete class must be SplashActivity, or the checked cast throws ClassCastException.
     * The flag is set before the call, so any later call returns without injecting again.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((SplashInjector) generatedComponent()).injectSplashActivity((SplashActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }

    /**
     * Hilt's activity factory serves the view models it knows and hands every other request to the
     * inherited factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
