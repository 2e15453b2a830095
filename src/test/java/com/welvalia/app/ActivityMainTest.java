/*
 * Robolectric tests of ActivityMain driven through the start, top, title, tap and findText helpers
 * and the activity and controller fields inherited from ScreensTestBase. They cover the bottom bar
 * and back stack, the menu rows and what each one opens or starts, the privacy dialog holding the
 * update check, start-intent extras, and the ad gate's navigation count. Preferences and the
 * static TokenConfig fields set each case up before the activity starts, and HostDevice's idle and
 * runUntil let posted and network work finish.
 */
package com.welvalia.app;

import static com.welvalia.app.host.HostDevice.idle;
import static com.welvalia.app.host.HostDevice.installLaunchable;
import static com.welvalia.app.host.HostDevice.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvalia.app.datashare.ui.splash.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragment.AppListFragment2;
import app.fragment.ApplicationDetailFragment;
import app.fragment.CategoryFragment;
import app.fragment.DownloadFragment;
import app.fragment.HomeBlocksFragment;
import app.fragment.HomeFragment;
import app.fragment.InstalledAppsFragment;
import app.fragment.MenuFragment;
import app.fragment.MovieListFragment;
import app.fragment.MyApplicationsFragment;
import app.fragment.PrivacyPolicyFragment;
import app.fragment.SearchFragment;
import app.network.TokenGenerator;
import app.util.AppPreferences;
import app.util.TokenConfig;
import events.BadgeEvent;

/** ActivityMain's navigation, menu, privacy policy, start extras and ad gate. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest extends ScreensTestBase {

    @Test
    public void bottomBarOpensEachScreenBackWalksTheStackAndDoubleBackExits() throws Exception {
        // Marking the policy as updated keeps the first-start privacy dialog from showing.
        new AppPreferences(RuntimeEnvironment.getApplication()).setPolicyUpdated();
        start(new Intent());
        assertTrue(top() instanceof HomeFragment);
        assertEquals("Home", title());

        BottomNavigationView bar = activity.findViewById(R.id.bottomNavigationView);
        bar.setSelectedItemId(R.id.nav_movie_home);
        assertTrue(top() instanceof HomeBlocksFragment);
        bar.setSelectedItemId(R.id.nav_category);
        assertTrue(top() instanceof CategoryFragment);
        bar.setSelectedItemId(R.id.nav_my_welvalia);
        assertTrue(top() instanceof MenuFragment);
        assertEquals("My Welvalia", title());
        bar.setSelectedItemId(R.id.nav_transfer);
        // The transfer item pushes no fragment but starts SplashActivity, so the stack keeps its
        // four screens: home, movies, category and menu.
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, activity.backStack.size());

        // Search hides the bottom bar and shows the search toolbar once idle lets the fragment
        // transaction finish.
        activity.findViewById(R.id.nav_search).performClick();
        idle();
        assertTrue(top() instanceof SearchFragment);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_toolbar).getVisibility());

        // Back from search brings the bar back and shows the menu again.
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(top() instanceof MenuFragment);
        assertTrue(top().isVisible());
        // Two backs pop the menu and the category screen, leaving the movies screen with its title
        // restored.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        assertTrue(top() instanceof HomeBlocksFragment);
        assertEquals("Movies", title());
        activity.onBackPressed();
        idle();
        assertTrue(top() instanceof HomeFragment);
        assertTrue(top().isVisible());
        assertEquals(1, activity.backStack.size());

        // With one screen left, the first back only shows a toast and the second finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuRowsOpenTheirScreensAndHandOffTheRest() throws Exception {
        View menu = openMenu();

        // Each row that pushes a screen is followed by back, so the next row is tapped on the menu
        // again.
        tap(menu, "Downloads");
        assertTrue(top() instanceof DownloadFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());
        activity.onBackPressed();
        tap(menu, "Installed applications");
        assertTrue(top() instanceof InstalledAppsFragment);
        activity.onBackPressed();
        tap(menu, "Updates");
        assertTrue(top() instanceof MyApplicationsFragment);
        activity.onBackPressed();
        tap(menu, "Privacy policy");
        idle();
        assertTrue(top() instanceof PrivacyPolicyFragment);
        WebView page = (WebView) ((ViewGroup) top().getView()).getChildAt(0);
        // The page loads the same privacy URL that the network tests fetch directly.
        assertEquals("https://" + new TokenGenerator().currentHost() + "/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        activity.onBackPressed();
        idle();
        assertTrue(top() instanceof MenuFragment);

        // Share, rate and contact hand off to other apps by intent instead of pushing fragments,
        // so the stack stays at home and menu.
        tap(menu, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's store details path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.welvalia.app"));
        tap(menu, "Rate Welvalia");
        assertEquals("https://play.google.com/store/apps/details?id=com.welvalia.app",
                shadowOf(activity).getNextStartedActivity().getDataString());
        tap(menu, "Contact us");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The version row is shown but its row has no click listener.
        View version = findText(menu, "Version 1.0");
        assertFalse(((View) version.getParent()).hasOnClickListeners());
        assertEquals(2, activity.backStack.size());
    }

    /** With no email app, Contact us leaves the menu as it was; a count of zero hides a badge. */
    @Test
    public void contactUsWithoutAnEmailAppStaysAndAZeroCountHidesTheBadge() throws Exception {
        View menu = openMenu();
        // With checkActivities on, Robolectric throws when no activity resolves an intent, as on a
        // device with no email app; the tap must leave the menu on top.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(menu, "Contact us");
        assertTrue(top() instanceof MenuFragment);

        View badge = ((View) findText(menu, "Downloads").getParent()).findViewById(R.id.badge);
        // Counts above zero show the downloads badge.
        EventBus.getDefault().post(new BadgeEvent(BadgeEvent.BadgeEventType.downloading, 2));
        assertEquals(View.VISIBLE, badge.getVisibility());
        EventBus.getDefault().post(new BadgeEvent(BadgeEvent.BadgeEventType.downloading, 0));
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * The first start asks; accept starts the update check (an installed app the catalog has
     * in a newer version shows on the menu's badge) and is remembered; later is asked once.
     */
    @Test
    public void privacyDialogAcceptStartsTheUpdateCheckAndIsRemembered() throws Exception {
        // Installs com.example.notes with 1, so the update check has one app to report.
        installLaunchable("com.example.notes", 1);
        start(new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Until the dialog is accepted, no update check has started and the updates badge stays
        // hidden.
        assertEquals(ActivityMain.UpdateCheckState.none, activity.updateCheckState);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_my_welvalia);
        idle();
        View updatesBadge = ((View) findText(top().getView(), "Updates").getParent()).findViewById(R.id.badge);
        assertEquals(View.GONE, updatesBadge.getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting starts the check; runUntil waits until its network work has reached succeed.
        runUntil(() -> activity.updateCheckState == ActivityMain.UpdateCheckState.succeed);
        assertEquals(1, activity.updatableApps.size());
        assertEquals(View.VISIBLE, updatesBadge.getVisibility());
        assertEquals("1", ((TextView) updatesBadge).getText().toString());
        // Destroyed so the next start builds a fresh activity that reads the stored acceptance.
        controller.pause().stop().destroy();

        start(new Intent());
        assertFalse(dialogShowing());
        runUntil(() -> activity.updateCheckState == ActivityMain.UpdateCheckState.succeed);
    }

    @Test
    public void privacyDialogLaterIsAskedOnceAndHoldsTheUpdateCheck() throws Exception {
        start(new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        controller.pause().stop().destroy();

        start(new Intent());
        assertFalse(dialogShowing());
        // Later stores no acceptance, yet the dialog is not shown again and the update check stays
        // at none.
        assertFalse(new AppPreferences(activity).isPolicyUpdated());
        assertEquals(ActivityMain.UpdateCheckState.none, activity.updateCheckState);
    }

    @Test
    public void startIntentExtrasOpenTheNamedScreen() throws Exception {
        new AppPreferences(RuntimeEnvironment.getApplication()).setPolicyUpdated();
        // The id, type and name extras open the application detail screen, titled with the name
        // and showing the share button.
        start(new Intent().putExtra("id", 1).putExtra("type", "application").putExtra("name", "Notes"));
        assertTrue(top() instanceof ApplicationDetailFragment);
        assertEquals("Notes", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share).getVisibility());
        controller.pause().stop().destroy();

        start(new Intent().putExtra("id", 101).putExtra("type", "category").putExtra("name", "Drama"));
        assertTrue(top() instanceof MovieListFragment);
        assertEquals("Drama", title());
        controller.pause().stop().destroy();

        // An id with no type falls back to the home screen.
        start(new Intent().putExtra("id", 1));
        assertTrue(top() instanceof HomeFragment);
    }

    /**
     * Every mainAdInterval-th counted navigation (count % mainAdInterval == 1) goes through an ad first;
     * with no fill the screen still comes, once the network has answered; with loEnabled it comes
     * at once. Lists opened from blocks don't count.
     */
    @Test
    public void adGateCountsNavigationsAndGoesOnWithoutFill() throws Exception {
        new AppPreferences(RuntimeEnvironment.getApplication()).setPolicyUpdated();
        // With interval 2, the counts 3, 5 and 7 below give count % 2 == 1 and go through an ad,
        // while 4 and 6 do not.
        TokenConfig.mainAdInterval = 2;
        TokenConfig.mainAdType = TokenConfig.AdType.interstitialAd;
        // The first launch's opening ad, with soaEnabled, holds the first screen until it answers.
        TokenConfig.openAppInterval = 3;
        TokenConfig.soaEnabled = true;
        TokenConfig.openAppAdType = TokenConfig.AdType.interstitialAd;
        controller = Robolectric.buildActivity(ActivityMain.class, new Intent()).create();
        activity = controller.get();
        // Right after create, the opening ad holds the first screen, so nothing is on the back
        // stack yet.
        assertEquals(0, activity.backStack.size());
        controller.start().postCreate(null).resume().visible();
        AppPreferences prefs = new AppPreferences(activity);
        // The first start leaves the count at 2; each counted navigation below adds one.
        assertEquals(2, prefs.getRedirectCount());
        assertTrue(top() instanceof HomeFragment);

        BottomNavigationView bar = activity.findViewById(R.id.bottomNavigationView);
        bar.setSelectedItemId(R.id.nav_movie_home);
        // Count 3 needs an ad, so the movies screen is pushed only after idle lets the ad request
        // answer with no fill.
        assertEquals(3, prefs.getRedirectCount());
        assertEquals(1, activity.backStack.size());
        idle();
        assertTrue(top() instanceof HomeBlocksFragment);

        // A list opened from a block is not counted: the count stays 3 and the stack reaches 2
        // before any idle.
        activity.navigateToPageType("Editor's choice", AppListFragment2.ListType.Page, 2);
        assertEquals(3, prefs.getRedirectCount());
        assertEquals(2, activity.backStack.size());
        idle();
        assertTrue(top() instanceof AppListFragment2);

        // Count 4 is even, so the category screen opens with no ad.
        bar.setSelectedItemId(R.id.nav_category);
        assertTrue(top() instanceof CategoryFragment);
        TokenConfig.mainAdType = TokenConfig.AdType.nativeAd;
        // Count 5 goes through the native ad, so the category screen stays on top until idle.
        bar.setSelectedItemId(R.id.nav_my_welvalia);
        assertTrue(top() instanceof CategoryFragment);
        idle();
        assertTrue(top() instanceof MenuFragment);

        activity.findViewById(R.id.nav_search).performClick();
        // Count 6 is even and opens search directly.
        assertEquals(6, prefs.getRedirectCount());
        activity.onBackPressed();
        idle();
        // loEnabled stops count 7's ad from holding the screen: the privacy page is on top before
        // any idle.
        TokenConfig.loEnabled = true;
        tap(top().getView(), "Privacy policy");
        assertEquals(7, prefs.getRedirectCount());
        assertTrue(top() instanceof PrivacyPolicyFragment);
        idle();
        // Home, movies, list, category, menu and privacy policy; search was popped by back.
        assertEquals(6, activity.backStack.size());
    }

    /** Starts ActivityMain with the policy accepted and returns the My Welvalia menu's view. */
    private View openMenu() {
        // Accepting the policy first keeps the dialog from covering the menu.
        new AppPreferences(RuntimeEnvironment.getApplication()).setPolicyUpdated();
        start(new Intent());
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_my_welvalia);
        idle();
        return top().getView();
    }

    static boolean dialogShowing() {
        // True only when a dialog has been shown in this test and is still showing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }
}
