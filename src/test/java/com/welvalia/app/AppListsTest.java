/*
 * Drives the My Welvalia menu's downloads, installed and updates lists in a signed-in app against
 * the stub server, with HostDevice installing packages on the simulated device. Each test may
 * install packages first, then signs in and opens a list through openMenu. It waits for a titled
 * row with row, then checks the row's button label or the adapter's item count. A cancelled
 * download is checked in three places: on screen, in the platform DownloadManager and in the
 * ObjectBox store of DownloadModel. Pausing and resuming the main activity makes the lists and the
 * badge count again after an installed version changes.
 */
package com.welvalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.host.HostDevice;
import com.welvalia.app.model.DownloadModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.fragment.ApplicationDetailFragment;
import app.fragment.DownloadFragment;
import app.fragment.InstalledAppsFragment;
import app.fragment.MyApplicationsFragment;
import app.util.ObjectBoxHolder;

/** The menu's downloads, installed and updates lists. */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest extends SignedInStoreTest {

    /** Opens a row of the My Welvalia menu and returns its screen. */
    private View openMenu(int row, Class<? extends Fragment> type) {
        // The menu rows only exist once My Welvalia is open, so this click must come before tap
        // looks for the row's label.
        main.get().findViewById(R.id.nav_my_welvalia).performClick();
        tap(app.getString(row));
        return screen(type);
    }

    /** The list's row showing title, once drawn. */
    private static View row(RecyclerView list, String title) {
        // Rows are bound after the data arrives, so wait until the title text shows somewhere
        // under the list.
        HostDevice.runUntil(() -> findText(list, title) != null);
        View row = findText(list, title);
        // Climbs from the text view until its parent is the RecyclerView, so the result is the
        // whole item and its buttons and progress bar can be found in it; the text must lie under
        // list.
        while (row.getParent() != list)
            row = (View) row.getParent();
        return row;
    }

    /**
     * The status filter ORs two flags, so a download that is either pending or running counts, and
     * finished, failed or paused ones do not; try-with-resources closes the cursor.
     */
    private static int activeDownloads() {
        try (Cursor cursor = Application.downloadManager.query(new DownloadManager.Query()
                .setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING))) {
            return cursor.getCount();
        }
    }

    @Test
    public void downloadsListListsARunningDownloadAndCancelRemovesIt() {
        signIn();
        open("چراغ قوه", ApplicationDetailFragment.class, R.id.download).findViewById(R.id.download).performClick();
        // Opening the list only after exactly one download is active makes sure it has a running
        // row to show.
        HostDevice.runUntil(() -> activeDownloads() == 1);

        View row = row(first(openMenu(R.string.download_list, DownloadFragment.class), RecyclerView.class), "چراغ قوه");
        assertTrue(row.findViewById(R.id.progressBar).isShown());
        // Cancelling finishes asynchronously, so the next step waits for the progress bar to hide
        // before checking the rest.
        row.findViewById(R.id.cancel).performClick();
        HostDevice.runUntil(() -> !row.findViewById(R.id.progressBar).isShown());
        // After the cancel, no download is active or stored, and the same row offers Install
        // again.
        assertEquals(0, activeDownloads());
        assertEquals(0, ObjectBoxHolder.getStore().boxFor(DownloadModel.class).count());
        assertEquals(app.getString(R.string.install), text(row, R.id.positive));
    }

    @Test
    public void installedListHoldsTheDevicesApps() {
        // Installed before sign-in so the installed list is built with it; the row is then found
        // by the package name, which is the text this list shows for it.
        HostDevice.installLaunchable("com.example.notes", 3);
        signIn();
        View row = row(first(openMenu(R.string.installed_applications, InstalledAppsFragment.class), RecyclerView.class), "com.example.notes");
        assertEquals(app.getString(R.string.run), text(row, R.id.positive));
    }

    @Test
    public void updatesListHoldsAppsWithANewerVersionUntilUpdated() {
        // Notes at 3 and flashlight at 5; the single row expected below shows that only the
        // flashlight is offered an update.
        HostDevice.installLaunchable("com.example.notes", 3);
        HostDevice.installLaunchable("com.example.flashlight", 5);
        signIn();
        RecyclerView list = first(openMenu(R.string.updates, MyApplicationsFragment.class), RecyclerView.class);
        View row = row(list, "چراغ قوه");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.update), text(row, R.id.positive));

        // Updated meanwhile to the catalog's version 7: back on the screen, the row leaves.
        HostDevice.installLaunchable("com.example.flashlight", 7);
        // Resuming makes the list check the versions again; the row leaves asynchronously, hence
        // the wait.
        main.pause().resume();
        HostDevice.runUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    /**
     * An app updated meanwhile leaves the menu's badge count; on the updates list, the row left
     * after an update opens its own app.
     */
    @Test
    public void updatedAppsLeaveTheBadgeAndTheRowLeftOpensItsOwnApp() {
        HostDevice.installLaunchable("com.example.notes", 1);
        HostDevice.installLaunchable("com.example.flashlight", 5);
        HostDevice.installLaunchable("com.example.calculator", 11);
        signIn();
        // Calculator moves to 12 only after a finished update check, so the resume below is what
        // has to drop it from the count.
        HostDevice.runUntil(() -> main.get().updateCheckState == ActivityMain.UpdateCheckState.succeed);
        HostDevice.installLaunchable("com.example.calculator", 12);
        main.pause().resume();
        main.get().findViewById(R.id.nav_my_welvalia).performClick();
        // The badge is a sibling of the Updates label, so it is looked up under the label's
        // parent.
        View badge = ((View) find(app.getString(R.string.updates)).getParent()).findViewById(R.id.badge);
        // Two remain, notes at 1 and flashlight at 5, both found as rows below; calculator at 12
        // no longer counts.
        assertEquals("۲", ((TextView) badge).getText().toString());

        tap(app.getString(R.string.updates));
        RecyclerView list = first(screen(MyApplicationsFragment.class), RecyclerView.class);
        row(list, "یادداشت");
        View flashlight = row(list, "چراغ قوه");
        HostDevice.installLaunchable("com.example.notes", 3);
        main.pause().resume();
        HostDevice.runUntil(() -> list.getAdapter().getItemCount() == 1);
        // The flashlight row was captured before notes left the list, so the click must still open
        // the flashlight's own page and not whatever now sits at its old position.
        flashlight.findViewById(R.id.parent).performClick();
        screen(ApplicationDetailFragment.class);
        assertEquals("چراغ قوه", text(main.get().getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void listWaitingForThePolicyIsDrawnOnceTheUpdateCheckSucceeds() {
        HostDevice.installLaunchable("com.example.notes", 3);
        // The stub's config gets the "lo" claim before sign-in; the test then expects a policy
        // dialog at start.
        server.config().getAsJsonObject("claims").addProperty("lo", 1);
        signIn();
        // The policy asked at start is denied, so no update check runs yet.
        HostDevice.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Denying the policy leaves the update check in its none state.
        assertEquals(ActivityMain.UpdateCheckState.none, main.get().updateCheckState);

        View screen = openMenu(R.string.installed_applications, InstalledAppsFragment.class);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // firstNow does not wait, so null here means the list is not drawn while the policy dialog
        // is up.
        assertNull(firstNow(screen, RecyclerView.class));
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        row(first(screen, RecyclerView.class), "com.example.notes");
    }
}
