/*
 * Exercises store views without ActivityMain, under a plain Application. The detail screen gets a
 * Gson-built ApplicationModel through its intent. The comments adapter is hosted in a bare
 * Activity to check paging, and a BlockView's adapter takes a stub native ad. The list() helper
 * attaches an adapter, makes the RecyclerView the activity's content and idles, so rows are laid
 * out before tests read its children. Models are filled from JSON literals, so only the fields
 * under test are set.
 */
package com.welvalia.app.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.welvalia.app.ActivityApplicationDetail;
import com.welvalia.app.R;
import com.welvalia.app.adapter.AdapterComments;
import com.welvalia.app.api.models.ApplicationModel;
import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.api.models.CommentModel;
import com.welvalia.app.host.HostDevice;

import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The store's rows and detail screens that run without ActivityMain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreViewsTest {

    /**
     * One shared instance serves every JSON literal in these tests.
     */
    private static final Gson GSON = new Gson();

    /**
     * The adapter is set before the view is attached, and idle() runs the layout pass, so
     * getChildAt returns bound rows afterwards.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter, RecyclerView recycler) {
        recycler.setAdapter(adapter);
        activity.setContentView(recycler, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        HostDevice.idle();
        return recycler;
    }

    @Test
    public void descriptionScreenShowsTheAppsOwnValues() {
        // The flag is a static field, so it is fixed here rather than left as an earlier test set
        // it.
        TokenConfig.loEnabled = false;
        // Each localized field has a plain and an En value ("t"/"Notes", "c"/"Tools"), so the
        // checks below show that the En values are the ones displayed.
        ApplicationModel app = GSON.fromJson("{\"title\":\"t\",\"titleEn\":\"Notes\",\"categoryTitle\":\"c\","
                + "\"categoryTitleEn\":\"Tools\",\"descriptionEn\":\"Takes notes\",\"installs\":\"1200\","
                + "\"size\":\"3 MB\",\"versionName\":\"2.1\"}", ApplicationModel.class);
        // The model travels as the "application" extra, which putExtra accepts only for a
        // Parcelable or Serializable type.
        Activity activity = Robolectric.buildActivity(ActivityApplicationDetail.class,
                new Intent().putExtra("application", app)).setup().get();

        assertEquals("Notes", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Tools", ((TextView) activity.findViewById(R.id.category)).getText().toString());
        assertEquals("1200", ((TextView) activity.findViewById(R.id.installs)).getText().toString());
        assertEquals("3 MB", ((TextView) activity.findViewById(R.id.size)).getText().toString());
        assertEquals("2.1", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // The back button is expected to finish the activity.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds comments named n0, n1, and so on, each rated 4 with its text padded by spaces.
     */
    private static List<CommentModel> comments(int count) {
        List<CommentModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++)
            list.add(GSON.fromJson("{\"name\":\"n" + i + "\",\"rate\":4,\"comment\":\" fine \"}", CommentModel.class));
        return list;
    }

    @Test
    public void commentsAskForTheNextPageOnceAndStopAfterAShortPage() {
        // The adapter takes the RecyclerView itself as well as the context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(host);
        recycler.setLayoutManager(new LinearLayoutManager(host));
        AdapterComments adapter = new AdapterComments(host, recycler);
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] asked = {0};
        adapter.setOnLoadMoreListener(() -> asked[0]++);
        // Ten rows and one increaseOffset before the list is shown; after one load-more the offset
        // is expected at 2.
        adapter.addAll(comments(10));
        adapter.increaseOffset();
        list(host, adapter, recycler);
        assertEquals("n0", ((TextView) recycler.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The stored text " fine " shows as "fine", so the row trims it.
        assertEquals("fine", ((TextView) recycler.getChildAt(0).findViewById(R.id.comment)).getText().toString());

        // Jumping to the last of ten rows and scrolling a little fires the scroll listener at the
        // end of the list.
        recycler.scrollToPosition(9);
        HostDevice.idle();
        recycler.scrollBy(0, 10);
        assertEquals(1, asked[0]);
        assertEquals(2, adapter.getOffset());

        // Adding and then removing the loading row mimics a page in flight and leaves only real
        // items.
        adapter.addLoading();
        adapter.removeLoading();
        // A page of three, shorter than the first ten, brings the count to 13.
        adapter.addAll(comments(3));
        assertEquals(13, adapter.getItemCount());
        recycler.scrollToPosition(12);
        HostDevice.idle();
        recycler.scrollBy(0, 10);
        // Still one: after a short page, reaching the end asks for nothing more.
        assertEquals(1, asked[0]);
    }

    @Test
    public void nativeAdGoesIntoABlockWithFewerRows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty items array leaves the ad as the adapter's only row.
        BlockModel block = GSON.fromJson("{\"blockType\":4,\"name\":\"b\",\"nameEn\":\"Block\",\"items\":[]}", BlockModel.class);
        BlockView view = new BlockView(host, new LinearLayout(host), block);

        view.blockAdapter.addGoogleNativeAds(new TestAd());
        assertEquals(1, view.blockAdapter.getItemCount());
        // View type 3 is what the adapter reports for the ad row at position 0.
        assertEquals(3, view.blockAdapter.getItemViewType(0));
    }

    /** A loaded native ad with a headline only. */
    static class TestAd extends NativeAd {
        public void destroy() { }
        public String getBody() { return null; }
        public String getCallToAction() { return null; }
        /**
         * Only the headline has a value; images is an empty list rather than null.
         */
        public String getHeadline() { return "Ad"; }
        public Image getIcon() { return null; }
        public List<Image> getImages() { return new ArrayList<>(); }
        public com.google.android.gms.ads.MediaContent getMediaContent() { return null; }
    }
}
