// Stand-in for veinhorn ScrollGalleryView (com.veinhorn.scrollgalleryview, not served by the
// registry): com.veinhorn.scrollgalleryview.ScrollGalleryView, a full-size picture pager above a
// strip of thumbnails; a tap on a thumbnail shows its picture. With zoom on, a double tap zooms the
// picture in and out. The library builds its pages from fragments; these pages are plain views, so
// the fragment manager goes unused.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ScrollGalleryView extends LinearLayout {

    private static final float ZOOM = 2.5f;

    private final List<MediaInfo> media = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout thumbnails;
    private int thumbnailSize;
    private boolean zoomEnabled;

    public ScrollGalleryView(Context context) {
        this(context, null);
    }

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        thumbnailSize = Math.round(100 * getResources().getDisplayMetrics().density);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new MediaPagerAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        thumbnails.setOrientation(HORIZONTAL);
        scrollView.addView(thumbnails);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View thumbnail = thumbnails.getChildAt(position);
                if (thumbnail != null) {
                    scrollView.smoothScrollTo(thumbnail.getLeft() - (scrollView.getWidth() - thumbnail.getWidth()) / 2, 0);
                }
            }
        });
    }

    /** Width and height of each thumbnail, in pixels. */
    public ScrollGalleryView setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
        for (int i = 0; i < thumbnails.getChildCount(); i++) {
            thumbnails.getChildAt(i).setLayoutParams(new LayoutParams(thumbnailSize, thumbnailSize));
        }
        return this;
    }

    public ScrollGalleryView setZoom(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            addMedia(info);
        }
        return this;
    }

    public ScrollGalleryView addMedia(MediaInfo info) {
        final int position = media.size();
        media.add(info);
        ImageView thumbnail = new ImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setOnClickListener(v -> viewPager.setCurrentItem(position, true));
        thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
        info.getLoader().loadThumbnail(getContext(), thumbnail, () -> { });
        viewPager.getAdapter().notifyDataSetChanged();
        return this;
    }

    /** Shows the picture at position. */
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
    }

    private class MediaPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ProgressBar progress = new ProgressBar(getContext());
            page.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (zoomEnabled) {
                // Zoom here is a fixed 2.5x toggle of the view's scale about its centre, with no
                // pinch or panning, unlike the library's zoomable image view.
                GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = image.getScaleX() == 1f ? ZOOM : 1f;
                        image.setScaleX(scale);
                        image.setScaleY(scale);
                        return true;
                    }
                });
                image.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
            }
            container.addView(page);
            media.get(position).getLoader().loadMedia(getContext(), image, () -> progress.setVisibility(GONE));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
