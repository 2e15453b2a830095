/*
 * The activity component is cast to this to inject SplashActivity.
 */
package com.welvalia.app.datashare.ui.splash;

public interface SplashInjector {
    void injectSplashActivity(SplashActivity activity);
}
