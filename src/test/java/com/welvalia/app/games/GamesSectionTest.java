/*
 * Drives the games section's activities under Robolectric against the stub server from
 * StubbedAppTest, whose responses supply the categories, games and pages the tests expect. Tests
 * start an activity and tap through its views. Because the data arrives asynchronously, they then
 * wait with HostDevice.runUntil until rows or toasts appear. The helpers find and read rows by
 * their title text, and they look only at a RecyclerView's laid-out children. Glide is torn down
 * after each test so its shared state does not carry into the next.
 */
package com.welvalia.app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvalia.app.R;
import com.welvalia.app.StubbedAppTest;
import com.welvalia.app.games.activities.AccountUpgrade;
import com.welvalia.app.games.activities.MainActivity;
import com.welvalia.app.games.activities.OneContentLinkActivity;
import com.welvalia.app.games.activities.OneSplashActivity;
import com.welvalia.app.host.HostDevice;

import app.fragment.HomeFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The games section against the stub server's games API: from the store home's instant-game
 * banner through the categories, a category's games and a game's page, the VIP gate, search and
 * the About pages.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesSectionTest extends StubbedAppTest {

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    @Test
    public void instantGameBannerOpensTheGamesSection() throws Exception {
        // A bare AppCompatActivity hosts the store home fragment, so the banner is tested without
        // the store's own activity.
        AppCompatActivity store = start(AppCompatActivity.class, null);
        store.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        // The banner image exists only once the fragment's data has loaded; the tap goes to the
        // image's parent view.
        HostDevice.runUntil(() -> store.findViewById(R.id.image) != null);
        ((View) store.findViewById(R.id.image).getParent()).performClick();

        Intent splash = HostDevice.assertStarted(OneSplashActivity.class);
        // The first-run flag is already false when the splash starts; the default of true makes a
        // missing key fail.
        assertFalse(store.getSharedPreferences("FIRST_RUN", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        start(OneSplashActivity.class, splash);
        // Advancing the main looper's clock by one second lets the splash's delayed step run and
        // start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        start(MainActivity.class, HostDevice.assertStarted(MainActivity.class));
    }

    @Test
    public void categoriesComeFromTheStub() throws Exception {
        MainActivity games = openCategories();
        // The stub's three categories, in the order the rows are laid out.
        assertEquals(List.of("Puzzle", "Racing", "Arcade"), texts(games, R.id.recycleViewCategory, R.id.categoryTitle));
        // The device is on Wi-Fi: no "No internet connection" snackbar.
        assertNull(findText(games.getWindow().getDecorView(), games.getString(R.string.txt_no_internet)));
    }

    @Test
    public void categoriesWithTheServerDownShowNoResult() throws Exception {
        // With the server closed, every games request fails.
        server.close();
        MainActivity games = start(MainActivity.class, null);
        // The home's own list fails first.
        HostDevice.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Clearing the home's toast means the next wait ends only on the categories failure.
        ShadowToast.reset();
        games.findViewById(R.id.btnCategories).performClick();
        HostDevice.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(games.getString(R.string.txt_no_result), ShadowToast.getTextOfLatestToast());
        // The progress wheel is hidden after the failure, so no spinner is left running.
        assertEquals(View.GONE, games.findViewById(R.id.category_progress_wheel).getVisibility());
    }

    @Test
    public void aCategoryListsItsGames() throws Exception {
        MainActivity games = openCategory("Racing");
        // The screen title switches to the chosen category.
        assertEquals("Racing", games.getTitle().toString());
        assertEquals(List.of("Night Racer", "Turbo Cup"), texts(games, R.id.recycleViewContent, R.id.tv_content_list_title));
    }

    @Test
    public void aGameOpensItsPage() throws Exception {
        MainActivity games = openCategory("Racing");
        row(games, R.id.recycleViewContent, R.id.tv_content_list_title, "Night Racer").performClick();

        OneContentLinkActivity page = start(OneContentLinkActivity.class, HostDevice.assertStarted(OneContentLinkActivity.class));
        assertEquals("Night Racer", ((TextView) page.findViewById(R.id.tv_content_title)).getText().toString());
        // The release date is shown as year/month/day.
        assertEquals("2023/01/11", ((TextView) page.findViewById(R.id.tv_content_date_time)).getText().toString());
        TextView play = page.findViewById(R.id.btn_content_link);
        assertEquals(page.getString(R.string.txt_button_game), play.getText().toString());
        play.performClick();
        // The play button hands the game link to another app through ACTION_VIEW, and that link
        // points at the stub server.
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.fileUrl("games/play/21"), link.getDataString());
    }

    @Test
    public void aVipGameAsksForAnUpgradeThatUnlocksNothing() throws Exception {
        MainActivity games = openCategory("Racing");
        row(games, R.id.recycleViewContent, R.id.tv_content_list_title, "Turbo Cup").performClick();
        // A VIP game shows a dialog instead of its page, and no activity starts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(games).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostDevice.idle();
        // The positive button opens AccountUpgrade; cancelling there returns without an upgrade.
        start(AccountUpgrade.class, HostDevice.assertStarted(AccountUpgrade.class)).findViewById(R.id.btn_upgrade_cancel).performClick();

        // After the reset, getLatestDialog can only return a dialog shown by the second tap.
        ShadowDialog.reset();
        row(games, R.id.recycleViewContent, R.id.tv_content_list_title, "Turbo Cup").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the upgrade left the game gated.
        assertNull(shadowOf(games).getNextStartedActivity());
    }

    @Test
    public void searchListsTheGamesFound() throws Exception {
        MainActivity games = start(MainActivity.class, null);
        shadowOf(games).clickMenuItem(R.id.action_search);
        HostDevice.idle();
        assertEquals(games.getString(R.string.menu_search), games.getTitle().toString());
        ((SearchView) games.findViewById(R.id.searchGame)).setQuery("racer", true);
        waitForRows(games, R.id.recycleViewContent);
        // Only one game comes back, and the match ignores case because the title is "Night Racer".
        assertEquals(List.of("Night Racer"), texts(games, R.id.recycleViewContent, R.id.tv_content_list_title));

        // Search tapped again on the search screen: one back still leads home.
        shadowOf(games).clickMenuItem(R.id.action_search);
        HostDevice.idle();
        games.getOnBackPressedDispatcher().onBackPressed();
        HostDevice.idle();
        assertNotNull(games.findViewById(R.id.btnCategories));
    }

    @Test
    public void aboutOpensItsPages() throws Exception {
        MainActivity games = start(MainActivity.class, null);
        games.findViewById(R.id.btnAbout).performClick();
        HostDevice.idle();
        RecyclerView rows = games.findViewById(R.id.rvAbout);
        assertEquals(11, rows.getAdapter().getItemCount());

        // Row 6 is scrolled into view first because findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        rows.scrollToPosition(6);
        HostDevice.idle();
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        HostDevice.idle();
        // Entry 6 opens the terms page and sets the title to it.
        assertEquals(games.getString(R.string.sub_about_app_terms), games.getTitle().toString());
        WebView page = games.findViewById(R.id.webMenuPage);
        // startsWith allows anything after the path, such as a query string.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.fileUrl("games/pages/terms")));

        // The first back leaves the page for the About list; the second leaves the list for the
        // home screen.
        games.getOnBackPressedDispatcher().onBackPressed();
        HostDevice.idle();
        games.getOnBackPressedDispatcher().onBackPressed();
        HostDevice.idle();
        assertNotNull(games.findViewById(R.id.btnAbout));
    }

    /**
     * Opens the games home, taps Categories and waits until category rows are shown.
     */
    private MainActivity openCategories() {
        MainActivity games = start(MainActivity.class, null);
        games.findViewById(R.id.btnCategories).performClick();
        waitForRows(games, R.id.recycleViewCategory);
        return games;
    }

    private MainActivity openCategory(String title) {
        MainActivity games = openCategories();
        row(games, R.id.recycleViewCategory, R.id.categoryTitle, title).performClick();
        // Idling first lets the screen change from the category tap finish before the wait on the
        // content list.
        HostDevice.idle();
        waitForRows(games, R.id.recycleViewContent);
        return games;
    }

    /**
     * Runs the host until the list exists and holds at least one row. It does not wait for every
     * row, so it may return once the first row is laid out.
     */
    private static void waitForRows(Activity activity, int list) {
        HostDevice.runUntil(() -> {
            RecyclerView rows = activity.findViewById(list);
            return rows != null && rows.getChildCount() > 0;
        });
    }

    /**
     * Reads the given text view of each laid-out row in screen order; rows scrolled out of view
     * are left out.
     */
    private static List<String> texts(Activity activity, int list, int text) {
        RecyclerView rows = activity.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(text(rows.getChildAt(i), text));
        }
        return texts;
    }

    /**
     * Returns the first laid-out row whose text equals title exactly, or fails the test with an
     * AssertionError naming that title.
     */
    private static View row(Activity activity, int list, int text, String title) {
        RecyclerView rows = activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), text).equals(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
