/*
 * Drives the store's main screen and checks where taps lead. An app row on the home list opens
 * that app's detail page, and a featured banner opens one of two movies. A search puts five app
 * rows around a movie strip at position 3. A ready download row sends the user to the
 * unknown-sources setting and saves its version code. Each test starts the screen with an empty
 * intent, then pairs every action with idle() or runUntil() so queued and background work settle
 * before the top fragment or its views are checked.
 */
package com.welvalia.app;

import static com.welvalia.app.host.HostDevice.idle;
import static com.welvalia.app.host.HostDevice.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.welvalia.app.model.DownloadModel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.ApplicationDetailFragment;
import app.fragment.MovieFragment;
import app.util.AppPreferences;
import app.util.ObjectBoxHolder;
import app.util.TokenConfig;

/** Taps on the store's rows and banners, the search list's rows, and a download row's button. */
@RunWith(RobolectricTestRunner.class)
public class StoreRowsTest extends ScreensTestBase {

    @Before
    public void policyAccepted() {
        // Set in @Before so the accepted state is already stored when each test's screen is
        // created.
        new AppPreferences(RuntimeEnvironment.getApplication()).setPolicyUpdated();
    }

    @Test
    public void appRowOpensItsPageAndAMovieBannerOpensTheMovie() throws Exception {
        start(new Intent());
        View home = top().getView();
        // The home list fills asynchronously, so the test polls until the row's text is shown
        // instead of looking right after start().
        runUntil(() -> findText(home, "Notes") != null);
        tap(home, "Notes");
        // Runs the work the tap posted, so top() reflects the screen the tap opened.
        idle();
        assertTrue(top() instanceof ApplicationDetailFragment);
        // The detail title must match the tapped row, tying the opened page to that app.
        assertEquals("Notes", title());

        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_movie_home);
        idle();
        View movies = top().getView();
        runUntil(() -> findText(movies, "New movies") != null);
        // firstNow searches depth-first from the movie screen's root, so this is the first cycle
        // pager found in the tree.
        ViewGroup banner = firstNow(movies, HorizontalInfiniteCycleViewPager.class);
        // The featured block holds two movies and a page; the pages are tapped until a movie opens.
        for (int i = 0; i < banner.getChildCount() && !(top() instanceof MovieFragment); i++) {
            // The loop stops once a MovieFragment is on top, so later children are never clicked;
            // if no child opens a movie, the assertion below fails.
            banner.getChildAt(i).performClick();
            idle();
        }
        assertTrue(top() instanceof MovieFragment);
        // Either featured title passes, because which child opens a movie depends on how the pager
        // laid out its pages; the message shows the actual title.
        assertTrue(title(), Arrays.asList("The Quiet Harbor", "Iron Valley").contains(title()));
    }

    @Test
    public void searchResultsKeepEveryAppBesideTheMovieStrip() throws Exception {
        start(new Intent());
        // Clicks the search tab's own view rather than setting the selected item.
        activity.findViewById(R.id.nav_search).performClick();
        idle();
        // Captured before the query, so the lambda below can watch this adapter's row count.
        RecyclerView rows = firstNow(top().getView(), RecyclerView.class);
        // "le" is in every app's package name and in one movie's name.
        activity.searchEditText.setText("le");
        // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Six rows in all: five apps and the movie strip.
        runUntil(() -> rows.getAdapter().getItemCount() == 6);

        List<String> apps = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Scrolling to each position and idling lays out and binds its row;
            // findViewHolderForAdapterPosition gives null for a row that is not laid out.
            rows.scrollToPosition(i);
            idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // Position 3 is the movie strip, checked by its text; the other five positions are app
            // rows, read through their title view.
            if (i == 3) {
                assertNotNull(findText(row, "Iron Valley"));
            } else {
                apps.add(((TextView) row.findViewById(R.id.title)).getText().toString());
            }
        }
        // Sorted because the test fixes only which apps appear, not their order around the strip.
        apps.sort(null);
        assertEquals(Arrays.asList("Block Puzzle", "Calculator", "Flashlight", "Map Viewer", "Notes"), apps);
    }

    @Test
    public void readyToInstallDownloadAsksForItsOwnVersion() throws Exception {
        // The installed copy has versionCode 3; the download carries 5, which is the value
        // expected in preferences at the end.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.notes";
        installed.versionCode = 3;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        DownloadModel download = new DownloadModel(1, "Notes", "com.example.notes", 5, 77, "apk");
        download.setUri("file:///sdcard/com.example.notes-5.apk");
        // Stored in ObjectBox before start() so the downloads list can load it on first show.
        ObjectBoxHolder.getStore().boxFor(DownloadModel.class).put(download);

        start(new Intent());
        // Waits until the main screen's update check has succeeded, so the flag below changes only
        // after that step.
        runUntil(() -> activity.updateCheckState == ActivityMain.UpdateCheckState.succeed);
        // With lo on and nfgd off, an app not from the Play Store is downloaded in the app.
        TokenConfig.loEnabled = true;
        activity.navigateTo(R.id.downloading, "Downloads", 0);
        idle();
        View list = top().getView();
        runUntil(() -> findText(list, "Ready to install") != null);
        tap(list, "Ready to install");
        idle();

        // Installs from unknown sources are not allowed yet, so the download waits with its
        // version while the user is sent to the setting.
        List<String> started = new ArrayList<>();
        // Drains every started intent, since other screens may be started before the settings one.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(intent.getAction());
        }
        assertTrue(started.toString(), started.contains(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
        // The saved version is the download's 5, not the installed 3.
        assertEquals(5, new AppPreferences(activity).getInt(AppPreferences.versionCodeKey, 0));
    }
}
