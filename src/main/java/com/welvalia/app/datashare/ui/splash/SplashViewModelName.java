/*
 * Returns the SplashViewModel's fully qualified class name as a fixed string.
 */
package com.welvalia.app.datashare.ui.splash;

public final class SplashViewModelName {
  public static String getClassName() {
    return "com.welvalia.app.datashare.ui.splash.SplashViewModel";
  }
}
