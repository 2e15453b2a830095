package com.welvalia.app.games.newads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.o_2;

import da.f_2;

import fa.a_2;

import java.util.Date;

public class OpenAd implements Application.ActivityLifecycleCallbacks,
    o_2 {
  private static OpenAd instance;
  private Activity activity;
  public Context context;
  public a_2 appOpenAd = null;
  private a_2.a_3 loadCallback;

  public long loadTime = 0;

  public OpenAd() {
  }

  public static OpenAd getInstance() {
    if (instance == null)
      instance = new OpenAd();
    return instance;
  }

  /**
   * The window is numHours in milliseconds, so 4 hours is 14,400,000 ms. While loadTime is still
   * 0, a held ad counts as stale.
   */
  private boolean isFresh(long numHours) {
    return (new Date()).getTime() - this.loadTime < numHours * 3600 * 1000;
  }

  /**
   * A new request is made only when no fresh ad is held, so repeated calls don't stack requests.
   */
  public void loadAd() {
    if (!isAdAvailable()) {
      loadCallback =
          new a_2.a_3() {};
      a_2.b(context, AdsService.g().l(), new f_2.a_2().c(), 1, loadCallback);
    }
  }

  public void setContext(Context c) {
	this.context = c;
  }

  /**
   * An ad is available only if one is held and it loaded within the last 4 hours.
   */
  public boolean isAdAvailable() {
    return appOpenAd != null && isFresh(4);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    this.activity = activity;
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    this.activity = null;
  }
  @Override
  public void onActivityPaused(Activity activity) {}
  @Override
  public void onActivityResumed(Activity activity) {
    this.activity = activity;
  }
  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
  @Override
  public void onActivityStarted(Activity activity) {}
  @Override
  public void onActivityStopped(Activity activity) {}
}
