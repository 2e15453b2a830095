// Stand-in for Duolingo's rtl-viewpager (com.duolingo.open:rtl-viewpager, not served by the
// registry): com.duolingo.open.rtlviewpager.RtlViewPager, a ViewPager that in a right-to-left layout
// puts the first page at the right. Internally the pages are reversed; callers see the adapter they
// set and logical positions in getCurrentItem, setCurrentItem and the page-change listeners.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

public class RtlViewPager extends ViewPager {

    private final Map<OnPageChangeListener, ReversingOnPageChangeListener> listeners = new HashMap<>();
    private boolean rtl;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        boolean nowRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        if (nowRtl == rtl) {
            return;
        }
        ReversingAdapter adapter = super.getAdapter() instanceof ReversingAdapter ? (ReversingAdapter) super.getAdapter() : null;
        int item = getCurrentItem();
        rtl = nowRtl;
        if (adapter != null) {
            // Every page sits at the other end now: rebuild them all, then return to the same item.
            adapter.rebuilding = true;
            adapter.notifyDataSetChanged();
            adapter.rebuilding = false;
            super.setCurrentItem(reverse(item), false);
        }
    }

    private int reverse(int position) {
        PagerAdapter adapter = super.getAdapter();
        return rtl && adapter != null ? adapter.getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ReversingAdapter(adapter));
        if (adapter != null) {
            setCurrentItem(0, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).delegate : adapter;
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        ReversingOnPageChangeListener reversing = new ReversingOnPageChangeListener(listener);
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        ReversingOnPageChangeListener reversing = listeners.remove(listener);
        super.removeOnPageChangeListener(reversing != null ? reversing : listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        listeners.clear();
        super.clearOnPageChangeListeners();
    }

    private class ReversingOnPageChangeListener implements OnPageChangeListener {

        private final OnPageChangeListener listener;

        ReversingOnPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!rtl) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            } else if (positionOffset > 0f) {
                // Between internal pages p and p+1 lie logical pages reverse(p+1) and reverse(p).
                float offset = 1f - positionOffset;
                listener.onPageScrolled(reverse(position + 1), offset, (int) (offset * getWidth()));
            } else {
                listener.onPageScrolled(reverse(position), 0f, 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private class ReversingAdapter extends PagerAdapter {

        private final PagerAdapter delegate;
        boolean rebuilding;

        ReversingAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int reversed(int position) {
            return rtl ? getCount() - 1 - position : position;
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(reversed(position));
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(reversed(position));
        }

        @Override
        public void startUpdate(ViewGroup container) {
            delegate.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return delegate.instantiateItem(container, reversed(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            delegate.destroyItem(container, reversed(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            delegate.setPrimaryItem(container, reversed(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            delegate.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return delegate.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            if (rebuilding) {
                return POSITION_NONE;
            }
            int position = delegate.getItemPosition(object);
            return position >= 0 ? reversed(position) : position;
        }

        @Override
        public Parcelable saveState() {
            return delegate.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            delegate.restoreState(state, loader);
        }
    }
}
