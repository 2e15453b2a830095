/*
 * Covers the store and movie screens of an ActivityMain built directly through ScreensTestBase
 * against the stub server's catalog, without the splash. Each test marks the policy as updated,
 * starts the activity with an empty intent, and follows the top of the activity's own back stack
 * through top() as taps and navigation move it. It waits with runUntil for text the stub serves.
 * The last test opens six screens in turn, rotates after each, and finds the rebuilt fragment of
 * the expected class showing its content.
 */
package com.welvalia.app;

import static com.welvalia.app.host.HostDevice.idle;
import static com.welvalia.app.host.HostDevice.rotate;
import static com.welvalia.app.host.HostDevice.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.fragment.AppListFragment2;
import app.fragment.ApplicationDetailFragment;
import app.fragment.CategoryFragment;
import app.fragment.CommentsFragment;
import app.fragment.CreditsFragment;
import app.fragment.HomeBlocksFragment;
import app.fragment.MovieFragment;
import app.fragment.MovieListFragment;
import app.fragment.SearchFragment;
import app.util.AppPreferences;
import stubserver.StubServer;

/** The store and movie screens against the stub's catalog. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingScreensTest extends ScreensTestBase {

    @Before
    public void policyAccepted() {
        // Stored before any activity starts, so ActivityMain finds the policy already updated when
        // it is created.
        new AppPreferences(RuntimeEnvironment.getApplication()).setPolicyUpdated();
    }

    @Test
    public void storeHomeShowsTheCatalogBlocksAndMoreOpensAListThatPagesToItsEnd() throws Exception {
        start(new Intent());
        View home = top().getView();
        // The home blocks load asynchronously, so wait for one block title before checking the
        // others.
        runUntil(() -> findText(home, "New apps") != null);
        for (String block : new String[]{"Suggested", "Movies"}) {
            assertNotNull(block, findText(home, block));
        }
        // More is tapped inside the New apps block's parent, so it is that block's link and not
        // another block's.
        View newApps = (View) findText(home, "New apps").getParent();
        tap(newApps, "More");
        idle();
        assertTrue(top() instanceof AppListFragment2);
        View list = top().getView();
        runUntil(() -> findText(list, "Map Viewer") != null);
        RecyclerView rows = firstNow(list, RecyclerView.class);
        // Scrolling to the last of the four rows leaves the count at 4: there is no further page
        // and no loading row.
        assertEquals(4, rows.getAdapter().getItemCount());
        rows.scrollToPosition(3);
        idle();
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void homeRetriesAfterTheServerFails() throws Exception {
        // With the server closed before start, the home's first request fails and it shows Retry.
        server.close();
        start(new Intent());
        View home = top().getView();
        runUntil(() -> findText(home, "Retry") != null);
        // A fresh stub server is started and configured, so the retry below finds a working
        // server.
        server = StubServer.start();
        server.configureApp();
        tap(home, "Retry");
        runUntil(() -> findText(home, "New apps") != null);
        assertNull(findText(home, "Retry"));
    }

    @Test
    public void categoryTabOpensItsList() throws Exception {
        start(new Intent());
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_category);
        idle();
        assertTrue(top() instanceof CategoryFragment);
        View categories = top().getView();
        // Tabs appear once the categories load; the stub's catalog gives three.
        runUntil(() -> ((TabLayout) categories.findViewById(R.id.tabs)).getTabCount() == 3);
        ((TabLayout) categories.findViewById(R.id.tabs)).getTabAt(1).select();
        // The pager follows the selected tab, and its page must show Puzzle before the tap.
        runUntil(() -> ((ViewPager) categories.findViewById(R.id.viewPager)).getCurrentItem() == 1 && findText(categories, "Puzzle") != null);
        tap(categories, "Puzzle");
        idle();
        assertTrue(top() instanceof AppListFragment2);
        // The list opened from a category takes the category's name as its title.
        assertEquals("Puzzle", title());
        View list = top().getView();
        runUntil(() -> findText(list, "Block Puzzle") != null);
    }

    @Test
    public void searchOfTwoCharactersOrMoreFindsAppsAndMoviesAndOneLetterDoesNothing() throws Exception {
        start(new Intent());
        activity.findViewById(R.id.nav_search).performClick();
        idle();
        assertTrue(top() instanceof SearchFragment);
        View results = top().getView();
        RecyclerView rows = firstNow(results, RecyclerView.class);

        activity.searchEditText.setText("n");
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // A single letter is refused with a toast.
        assertEquals("عبارت وارد شده برای جستجو کافی نیست", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any delayed search time to run, so zero rows shows that none
        // ran.
        Thread.sleep(300);
        idle();
        assertEquals(0, rows.getAdapter().getItemCount());

        activity.searchEditText.setText("no");
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two characters are enough; the matches include an app and a movie, while Calculator does
        // not match.
        runUntil(() -> findText(results, "Notes") != null && findText(results, "Northern Lights") != null);
        assertNull(findText(results, "Calculator"));
    }

    @Test
    public void movieHomeShowsItsBlocksAndAGenreOpensItsMovies() throws Exception {
        start(new Intent());
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_movie_home);
        idle();
        assertTrue(top() instanceof HomeBlocksFragment);
        View movies = top().getView();
        runUntil(() -> findText(movies, "New movies") != null && findText(movies, "Comedy") != null);
        tap(movies, "Comedy");
        idle();
        assertTrue(top() instanceof MovieListFragment);
        assertEquals("Comedy", title());
        View list = top().getView();
        // The genre's list must exist and have rows; the titles are not checked.
        runUntil(() -> firstNow(list, RecyclerView.class) != null && firstNow(list, RecyclerView.class).getAdapter().getItemCount() > 0);
    }

    /** Each screen the phone turns on is built again by the framework and shows its own content. */
    @Test
    public void screensShowTheirOwnContentAfterARotation() throws Exception {
        start(new Intent());
        // Each entry holds the fragment class to find, a text only that screen shows, and the
        // navigation that opens it.
        Object[][] screens = {
                {ApplicationDetailFragment.class, "Bright Tools", (Runnable) () -> activity.navigateTo(R.id.application, "Notes", 1)},
                {CommentsFragment.class, "Works well.", (Runnable) () -> activity.navigateTo(R.id.more_comments, "Comments", 1)},
                {MovieFragment.class, "Nadia Rahimi", (Runnable) () -> activity.navigateTo(R.id.video, "The Quiet Harbor", 1)},
                {CreditsFragment.class, "Omid Karimi", (Runnable) () -> activity.navigateTo(R.id.more_actors, "Cast", 1)},
                {MovieListFragment.class, "Iron Valley", (Runnable) () -> activity.navigateToListing("Sara Lind", MovieListFragment.ContentType.Actor, 201)},
                {AppListFragment2.class, "Flashlight", (Runnable) () -> activity.navigateToPageType("Tools", AppListFragment2.ListType.Category, 11)}};
        for (int i = 0; i < screens.length; i++) {
            ((Runnable) screens[i][2]).run();
            idle();
            // Rotation destroys the old activity, so the field takes the rebuilt one before the
            // lookup.
            activity = rotate(controller).get();
            Class<?> type = (Class<?>) screens[i][0];
            String text = (String) screens[i][1];
            // The rebuilt fragment is found by class among the new activity's fragments, and its
            // view must show the expected text.
            runUntil(() -> findText(activity.getSupportFragmentManager().getFragments().stream()
                    .filter(type::isInstance).findFirst().get().getView(), text) != null);
        }
    }
}
