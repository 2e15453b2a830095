/*
 * Base for tests that build ActivityMain directly, with TokenConfig set as after a login: no ads,
 * zero ad intervals, lo and soa off, and a fixed bearer header. start keeps the controller and
 * activity in fields, so top() reads the activity's own backStack and closeMain can tear it down
 * after each test.
 */
package com.welvalia.app;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.network.ServiceProvider;
import app.util.TokenConfig;

/**
 * ActivityMain as the splash hands over to it, with the server settings a login gives: no ads
 * unless a test asks.
 */
abstract class ScreensTestBase extends StubbedAppTest {
    ActivityController<ActivityMain> controller;
    ActivityMain activity;

    @Before
    public void signedInSettings() {
        ServiceProvider.refreshHost();
        TokenConfig.authorizationHeader = "Bearer none";
        TokenConfig.loEnabled = false;
        TokenConfig.soaEnabled = false;
        TokenConfig.showAds = false;
        TokenConfig.homeNativeAdsEnabled = false;
        TokenConfig.listNativeAdsEnabled = false;
        TokenConfig.mainAdInterval = 0;
        TokenConfig.openAppInterval = 0;
        TokenConfig.searchAdInterval = 0;
    }

    @After
    public void closeMain() {
        // controller stays null when a test never called start.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    ActivityMain start(Intent intent) {
        controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    Fragment top() {
        // The last backStack entry is the screen on top; an empty stack throws.
        return activity.backStack.get(activity.backStack.size() - 1).getFragment();
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }
}
