// Stand-in for gigamole InfiniteCycleViewPager (com.gigamole.infinitecycleviewpager, not served by
// the registry): HorizontalInfiniteCycleViewPager, a ViewPager whose pages cycle without end. The
// adapter it is given is wrapped so that pager positions repeat its items, and the pager starts in
// the middle of the repeats on the first item. The library's scaling page effects are not rebuilt.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    /** How many times the items repeat; the pager starts half way. */
    private static final int CYCLES = 1000;

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        CyclePagerAdapter cycleAdapter = new CyclePagerAdapter(adapter);
        super.setAdapter(cycleAdapter);
        int count = adapter.getCount();
        if (count > 1) {
            setCurrentItem(count * (CYCLES / 2), false);
        }
    }

    private static final class CyclePagerAdapter extends PagerAdapter {

        private final PagerAdapter items;

        CyclePagerAdapter(PagerAdapter items) {
            this.items = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int itemPosition(int position) {
            return position % items.getCount();
        }

        @Override
        public int getCount() {
            int count = items.getCount();
            return count > 1 ? count * CYCLES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return items.instantiateItem(container, itemPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            items.destroyItem(container, itemPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return items.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // An item's own index does not name one pager position, so only "gone" passes through.
            return items.getItemPosition(object) == POSITION_NONE ? POSITION_NONE : POSITION_UNCHANGED;
        }
    }
}
