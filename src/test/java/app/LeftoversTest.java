/*
 * Robolectric tests of OptionGroup's Parcel round trip, checking that the options, the preselected
 * flag and the selected option survive and that the restored options stay linked to the restored
 * group, and of MemoryCache's least-recently-used eviction.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.MemoryCache;
import app.options.OptionGroup;
import app.options.OptionItem;
import data.CacheEntry;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeftoversTest {

    /** The option group goes through a Parcel (ParcelableLists) with its flags and group links. */
    @Test
    public void optionGroupParcelRoundTrip() {
        OptionGroup group = new OptionGroup("sort", "Sort").addOption("new", "Newest").addOption("top", "Top");
        group.getOptions().get(1).select();
        // Option 1 is selected and option 0 only preselected, so the restored group must keep the
        // two flags apart.
        group.getOptions().get(0).setPreselected(true);

        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        // Rewind before reading, since writing left the position at the end and createFromParcel
        // reads from the current position.
        parcel.setDataPosition(0);
        OptionGroup restored = OptionGroup.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2, restored.getOptions().size());
        assertEquals("Sort", restored.getLabel().toString());
        OptionItem first = restored.getOptions().get(0);
        assertEquals("new", first.getTitle());
        assertTrue(first.isPreselected());
        assertEquals("top", restored.getSelectedOption().getTitle());
        // The restored items are linked to the restored group, so select() moves the selection.
        first.select();
        assertSame(first, restored.getSelectedOption());
        assertFalse(restored.getOptions().get(1).isSelected());
    }

    /** The memory cache keeps 20 entries and drops the least recently used one. */
    @Test
    public void memoryCacheEvictsLeastRecentlyUsed() {
        MemoryCache cache = MemoryCache.getInstance();
        CacheEntry first = new CacheEntry();
        cache.put("k0", first);
        // Together with k0 this fills the cache to 20 entries, k0 to k19.
        for (int i = 1; i < 20; i++) cache.put("k" + i, new CacheEntry());
        // Reading k0 makes it the most recently used, so when k20 arrives as the 21st entry the
        // eviction falls on k1 instead.
        assertSame(first, cache.get("k0"));
        cache.put("k20", new CacheEntry());
        assertNull(cache.get("k1"));
        assertNotNull(cache.get("k0"));
        assertNotNull(cache.get("k20"));
        // A null key must give null, not an exception.
        assertNull(cache.get(null));
    }
}
