/*
 * Exercises an app's page opened from the home screen of a signed-in app. It covers the values
 * shown, the screenshot gallery and description activities, rating with a comment, paged comments,
 * a load failure with retry, and installing through to Run. openApp waits until mainHolder shows,
 * so each test starts on a loaded page. rate drives the rating bar's listener and then the dialog
 * it opens, as a user would. A test's first new rating lands at index 4 of the stub server's
 * ratings list and makes its size 5, so four are there before it. Downloads and installs finish
 * only when HostDevice completes them.
 */
package com.welvalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvalia.app.api.models.ApplicationModel;
import com.welvalia.app.host.HostDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.fragment.ApplicationDetailFragment;
import app.fragment.CommentsFragment;
import app.util.AppUtils;
import stubserver.StubServer;

/** An app's page: its values, screenshots, description, rating, comments and install button. */
@RunWith(RobolectricTestRunner.class)
public class AppPageTest extends SignedInStoreTest {

    /** Taps the catalog app titled title on the home page and returns its page once shown. */
    private View openApp(String title) {
        // Waiting for mainHolder rather than the fragment alone means the page's data has loaded.
        return open(title, ApplicationDetailFragment.class, R.id.mainHolder);
    }

    /** Rates the open page as the user does: stars on the bar, then the dialog's fields and button. */
    private Dialog rate(View page, int stars, String name, String comment) {
        RatingBar bar = page.findViewById(R.id.rate);
        // The listener is called with fromUser true, as a touch would call it; setRating would
        // report fromUser as false.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        // This is the dialog the listener just opened; when the listener opens none it is null and
        // the lines below fail, so pages that refuse to rate are not driven through here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.comment)).setText(comment);
        dialog.findViewById(R.id.positive).performClick();
        return dialog;
    }

    @Test
    public void tappingACatalogAppShowsItsPage() {
        signIn();
        View page = openApp("یادداشت");
        assertEquals("یادداشت", text(page, R.id.title));
        assertEquals("Bright Tools", text(page, R.id.developer));
        assertEquals("کاربردی", text(page, R.id.category));
        // The page shows the install count in Persian digits, so the expected text goes through
        // the same conversion.
        assertEquals(AppUtils.toPersianDigits("1200"), text(page, R.id.installs));
        assertEquals(app.getString(R.string.install), text(page, R.id.download));
        // Three comments inline, a shown link to more, and two screenshots.
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.comments)).getChildCount());
        assertTrue(page.findViewById(R.id.moreCommentsHolder).isShown());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.screenshots)).getAdapter().getItemCount());
    }

    @Test
    public void screenshotOpensFullScreenAndDescriptionOpensTheDetail() {
        signIn();
        View page = openApp("یادداشت");
        RecyclerView screenshots = page.findViewById(R.id.screenshots);
        // Clicking the second screenshot, at index 1, must open the gallery at that same index.
        screenshots.getChildAt(1).findViewById(R.id.image).performClick();
        Intent images = started(ImageShowActivity.class);
        assertEquals(2, images.getStringArrayListExtra("images").size());
        // Robolectric records the started intent without launching it, so the gallery is built
        // from the intent by hand.
        ImageShowActivity gallery = Robolectric.buildActivity(ImageShowActivity.class, images).setup().get();
        ViewGroup galleryView = gallery.findViewById(R.id.scroll_gallery_view);
        assertEquals(2, ((ViewPager) galleryView.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) galleryView.getChildAt(0)).getCurrentItem());

        page.findViewById(R.id.moreContent).performClick();
        Intent detail = started(ActivityApplicationDetail.class);
        // The detail activity gets the whole ApplicationModel serialized in its intent, here the
        // app with id 1.
        assertEquals(1, ((ApplicationModel) detail.getSerializableExtra("application")).getId());
        ActivityApplicationDetail shown = Robolectric.buildActivity(ActivityApplicationDetail.class, detail).setup().get();
        assertEquals("یادداشت", ((TextView) shown.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void ratingWithACommentIsSentAndListedInCommentsAfterANameOfThreeLetters() {
        HostDevice.installLaunchable("com.example.notes", 3);
        signIn();
        View page = openApp("یادداشت");
        // A two-letter name is refused with a toast and the dialog stays open; the name must have
        // at least three letters.
        Dialog dialog = rate(page, 4, "Al", "Handy and quick.");
        assertEquals(app.getString(R.string.enter_name_correctly), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.name)).setText("Nina");
        dialog.findViewById(R.id.positive).performClick();
        // Sending is asynchronous, and the dialog closes once it is done.
        HostDevice.runUntil(() -> !dialog.isShowing());
        assertEquals(app.getString(R.string.comment_submited), ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.ratings.size());
        StubServer.Rating sent = server.ratings.get(4);
        // App 1, four stars, version code 3 from the install above; versionCode is cast to int so
        // it compares equal to the Integer 3 in List.of.
        assertEquals(List.of(1, 4, 3), List.of(sent.applicationId(), sent.rate(), (int) sent.versionCode()));
        assertEquals("Nina: Handy and quick.", sent.name() + ": " + sent.comment());

        page.findViewById(R.id.moreComments).performClick();
        View comments = screen(CommentsFragment.class);
        // The new comment must also appear on the comments page that the server's list feeds.
        HostDevice.runUntil(() -> findText(comments, "Handy and quick.") != null);
    }

    @Test
    public void emptyCommentIsSentAsItIs() {
        HostDevice.installLaunchable("com.example.notes", 3);
        signIn();
        rate(openApp("یادداشت"), 2, "Omid", "");
        // Waiting on the server's count, since the empty comment gives the page nothing to wait
        // for.
        HostDevice.runUntil(() -> server.ratings.size() == 5);
        assertEquals("", server.ratings.get(4).comment());
        assertEquals(2, server.ratings.get(4).rate());
    }

    @Test
    public void ratingAnAppNotInstalledAsksToInstallIt() {
        signIn();
        RatingBar bar = openApp("یادداشت").findViewById(R.id.rate);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5, true);
        assertEquals(app.getString(R.string.install_for_rate), ShadowToast.getTextOfLatestToast());
        // Rating a page whose app is not installed shows a toast, puts the bar back to zero and
        // opens no dialog.
        assertEquals(0, bar.getRating(), 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void commentsPageTenAtATimeAndLoadMoreOnScroll() {
        // Adds 17 ratings with ids 101 to 117 and times one second apart.
        for (int i = 1; i <= 17; i++)
            server.ratings.add(new StubServer.Rating(100 + i, "u" + i, 1, 3, "Comment " + i, 3, "User " + i, 1700400000 + i));
        signIn();
        openApp("یادداشت").findViewById(R.id.moreComments).performClick();
        RecyclerView list = first(screen(CommentsFragment.class), RecyclerView.class);
        // The first page holds ten rows.
        HostDevice.runUntil(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last row loads the next page, taking the count to 20.
        list.scrollToPosition(9);
        HostDevice.runUntil(() -> list.getAdapter().getItemCount() == 20);
        // The third page is empty: its loading row goes again.
        list.scrollToPosition(19);
        // 21 is the 20 rows plus a loading row, which goes again at 20 when the empty page
        // arrives.
        HostDevice.runUntil(() -> list.getAdapter().getItemCount() == 21);
        HostDevice.runUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void pageThatFailsToLoadOffersRetryAndAnUnknownAppShowsNotFound() throws Exception {
        // The stub has no app with id 99, so the page shows notFound.
        signIn().navigateTo(R.id.application, "?", 99);
        View missing = screen(ApplicationDetailFragment.class);
        HostDevice.runUntil(() -> missing.findViewById(R.id.notFound).isShown());
        main.get().goBack();

        // The network goes down (the server's address leads nowhere), then comes back.
        String address = System.getProperty("stub.address");
        // Nothing listens on port 1 of the loopback address, so requests made while this is set
        // fail.
        System.setProperty("stub.address", "127.0.0.1:1");
        tap("یادداشت");
        View page = screen(ApplicationDetailFragment.class);
        // The retry view only exists after a failed load, so it is found by being non-null.
        HostDevice.runUntil(() -> page.findViewById(R.id.retry) != null);
        System.setProperty("stub.address", address);
        page.findViewById(R.id.retry).performClick();
        HostDevice.runUntil(() -> page.findViewById(R.id.mainHolder).isShown());
        assertEquals("یادداشت", text(page, R.id.title));

        // Back on the loaded page while the network is down, the page stays as it was.
        System.setProperty("stub.address", "127.0.0.1:1");
        main.pause().resume();
        // The sleep lets the failing request come back and idle runs its callbacks before the
        // address is restored.
        Thread.sleep(500);
        HostDevice.idle();
        // Restored before the asserts, so a failing assert does not leave the address pointing
        // nowhere.
        System.setProperty("stub.address", address);
        assertNull(page.findViewById(R.id.retry));
        assertTrue(page.findViewById(R.id.mainHolder).isShown());
    }

    @Test
    public void installFromThePageFollowsTheDownloadAndTheInstallToRun() throws Exception {
        signIn();
        View page = openApp("چراغ قوه");
        page.findViewById(R.id.download).performClick();
        HostDevice.runUntil(() -> page.findViewById(R.id.progressBar).isShown());
        // While downloading, the page shows its progress bar and a cancel button.
        assertTrue(page.findViewById(R.id.cancel_download).isShown());

        // The download finishes only when HostDevice completes it, and exactly one was pending.
        assertEquals(1, HostDevice.completeDownloads(app).size());
        assertEquals(List.of("com.example.flashlight"), HostDevice.completeInstalls(app, 5000));
        // Once the install lands, the download button turns into Run and the progress bar hides.
        HostDevice.runUntil(() -> text(page, R.id.download).equals(app.getString(R.string.run)));
        assertTrue(page.findViewById(R.id.download).isShown());
        assertFalse(page.findViewById(R.id.progressBar).isShown());
    }
}
