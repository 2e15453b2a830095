/*
 * Tests a movie's page opened from the home screen after sign-in: its age label, cast and director
 * credits, the side where the similar list starts, the cast list and the player activity. names
 * joins the credit rows' names, each followed by a semicolon, so a whole credit list compares as
 * one string. The player tests build ActivityVideo from the intent the app started, or from one
 * made by hand, and destroy it at the end.
 */
package com.welvalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.welvalia.app.host.HostDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.fragment.CreditsFragment;
import app.fragment.MovieFragment;
import app.fragment.MovieListFragment;

/** A movie's page, its cast, an actor's movies and the player. */
@RunWith(RobolectricTestRunner.class)
public class MoviePageTest extends SignedInStoreTest {

    private View openMovie(String name) {
        // Waiting for the play button means the page has loaded.
        return open(name, MovieFragment.class, R.id.play);
    }

    /**
     * For rows Sara Lind and Omid Karimi this gives "Sara Lind;Omid Karimi;"; no rows give an
     * empty string.
     */
    private static String names(LinearLayout credits) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < credits.getChildCount(); i++)
            names.append(((TextView) credits.getChildAt(i).findViewById(R.id.credit_name)).getText()).append(';');
        return names.toString();
    }

    @Test
    public void moviePageShowsItsCreditsAndAnActorOpensTheirMovies() {
        signIn();
        View page = openMovie("The Quiet Harbor");
        assertEquals("The Quiet Harbor", text(page, R.id.title));
        assertEquals("+13", text(page, R.id.age));
        assertEquals("Sara Lind;Omid Karimi;", names(page.findViewById(R.id.actors)));
        assertEquals("Nadia Rahimi;", names(page.findViewById(R.id.directors)));

        tap("Sara Lind");
        View list = screen(MovieListFragment.class);
        HostDevice.runUntil(() -> findText(list, "دره آهن") != null);
        assertNotNull(findText(list, "بندر آرام"));
    }

    @Test
    public void similarMoviesInEnglishStartAtTheLeft() {
        // The stub's config gets the "lo" claim before sign-in, as in the test of similar movies
        // in English.
        server.config().getAsJsonObject("claims").addProperty("lo", 1);
        signIn();
        RecyclerView similar = openMovie("The Quiet Harbor").findViewById(R.id.similar);
        HostDevice.runUntil(() -> similar.getLayoutManager().findViewByPosition(0) != null);
        // The first item must sit in the list's left half, where a right-to-left layout would not
        // put it.
        assertTrue(similar.getLayoutManager().findViewByPosition(0).getLeft() < similar.getWidth() / 2);
    }

    @Test
    public void castListOpensAnActorsMovies() {
        signIn().navigateTo(R.id.more_actors, "The Quiet Harbor cast", 1);
        RecyclerView actors = screen(CreditsFragment.class).findViewById(R.id.recyclerView);
        // The cast list holds the movie's two actors.
        HostDevice.runUntil(() -> actors.getChildCount() == 2);
        tap(actors, "Omid Karimi");
        View list = screen(MovieListFragment.class);
        HostDevice.runUntil(() -> findText(list, "شفق قطبی") != null);
        // The screen title is built from the actor's name.
        assertEquals("فیلم های Omid Karimi", ((TextView) main.get().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void playOpensThePlayerWhichPreparesTheMovieAfterThePreRollFindsNoAd() {
        signIn();
        openMovie("The Quiet Harbor").findViewById(R.id.play).performClick();
        Intent play = started(ActivityVideo.class);
        // The player's intent carries the movie's id, here 1.
        assertEquals(1, play.getIntExtra("id", 0));
        ActivityController<ActivityVideo> video = Robolectric.buildActivity(ActivityVideo.class, play).setup();
        Player player = video.get().player;
        // Either state counts, since the media may already have played to its end.
        HostDevice.runUntil(() -> player.getPlaybackState() == Player.STATE_READY
                || player.getPlaybackState() == Player.STATE_ENDED);
        assertTrue(server.downloads.contains("media/1.wav"));
        // startAdShowed turns true once the pre-roll step is over, and playback is then asked to
        // start.
        HostDevice.runUntil(() -> video.get().startAdShowed);
        assertTrue(player.getPlayWhenReady());
        video.pause().stop().destroy();
    }

    @Test
    public void playerClosesWithAMessageWhenThereIsNoPlayInfo() {
        signIn();
        // The stub has no play info for id 99, so the player shows a toast and finishes.
        ActivityController<ActivityVideo> video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(app, ActivityVideo.class).putExtra("id", 99)).setup();
        HostDevice.runUntil(() -> video.get().isFinishing());
        assertEquals("خطایی رخ داد", ShadowToast.getTextOfLatestToast());
        video.pause().stop().destroy();
    }
}
