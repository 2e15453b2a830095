/*
 * Holds one cached app-open ad in a lazily created shared instance and treats it as usable for
 * four hours after it loaded. setContext must run before loadAd, because the stored context is
 * passed to the load call. loadAd only sends a request when isAdAvailable is false, and its
 * callback stores both the ad and its load time for later freshness checks. The activity lifecycle
 * callbacks keep the current activity in a field.
 */
package com.welvalia.app.games.newads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class OpenAd implements Application.ActivityLifecycleCallbacks,
    LifecycleObserver {
  private static OpenAd instance;
  private Activity activity;
  public Context context;
  public AppOpenAd appOpenAd = null;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;

  public long loadTime = 0;

  public OpenAd() {
  }

  public static OpenAd getInstance() {
    if (instance == null)
      instance = new OpenAd();
    return instance;
  }

  /**
   * The hour count is a long, so the product does not overflow int. With 4 the limit is 14,400,000
   * ms, and an ad loaded at T counts as fresh until just before T plus four hours.
   */
  private boolean isFresh(long numHours) {
    return (new Date()).getTime() - this.loadTime < numHours * 3600 * 1000;
  }

  public void loadAd() {
    if (!isAdAvailable()) {
      // Only a successful load is handled here, so after a failure appOpenAd keeps whatever it
      // held before.
      loadCallback =
          new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
              appOpenAd = ad;
              loadTime = (new Date()).getTime();
            }
          };
      AppOpenAd.load(context, AdsService.getInstance().getConfig().getAppOpenAdUnitId(), new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }
  }

  public void setContext(Context c) {
	this.context = c;
  }

  public boolean isAdAvailable() {
    // A null ad short-circuits the check, so the initial loadTime of zero is never compared.
    return appOpenAd != null && isFresh(4);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Created and resumed both record the activity, and destroyed clears it.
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
