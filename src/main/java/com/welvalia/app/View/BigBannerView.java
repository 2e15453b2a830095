/*
 * Builds a full-width square carousel for a banner block and adds it to the given container. The
 * constructor inflates the pager layout, sizes the pager from the screen width and centers it,
 * then hands the block to BigBannerAdapter. The adapter inflates one image page per item, loads
 * its picture with Glide and sends taps to ActivityMain, choosing the destination from the item's
 * type and the block's type.
 */
package com.welvalia.app.View;

import app.fragment.AppListFragment2;
import app.fragment.MovieListFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.api.models.ItemModel;
import com.bumptech.glide.Glide;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.TokenConfig;

public class BigBannerView {

    public BigBannerView(Context context, ViewGroup relativeContainer, BlockModel block) {
        View viewPagerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.big_banner_viewpager, relativeContainer, false);
        HorizontalInfiniteCycleViewPager viewPager = viewPagerView.findViewById(R.id.viewPager);
        // Screen width in pixels is used for both width and height, so on a 1080 px wide display
        // the pager is 1080 x 1080.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewPager.setLayoutParams(params);
        BigBannerAdapter adapter = new BigBannerAdapter(context, block);
        viewPager.setAdapter(adapter);
        relativeContainer.addView(viewPagerView);
    }


    /**
     * Keeps the block itself rather than a copy of its list, so count, images and click targets
     * all read model.getItems() at the time of each call.
     */
    public class BigBannerAdapter extends PagerAdapter {


        private LayoutInflater inflater;
        private Context context;
        private BlockModel model;


        public BigBannerAdapter(Context context, BlockModel model) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.model = model;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // The inflated page is also returned as the page key; isViewFromObject compares
            // against it and destroyItem removes it.
            View imageLayout = inflater.inflate(R.layout.item_big_banner, view, false);
            loadImage(imageLayout, model.getItems().get(position));
            // The lambda captures this page's position and uses it to index model.getItems() when
            // tapped.
            imageLayout.setOnClickListener(v -> handleItemClick(position, v));
            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public int getCount() {
            return model.getItems().size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged,
            // so all pages are rebuilt from the current list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (container).removeView((View) object);
        }


        void loadImage(View view, ItemModel item) {
            ImageView img = view.findViewById(R.id.imageView);
            // When AppUtils.isContextAlive returns false, Glide is not called and the page keeps
            // an empty image view.
            if (AppUtils.isContextAlive(context)) {
                Glide.with(context)
                        .load(AppUtils.toLocalizedImageUrl(TokenConfig.identity(item.getImage())))
                        .into(img);
            }
        }


        /**
         * An item entry opens its page id through navigateToPageType for big_banner blocks or
         * navigateToListing for movie_big_banner blocks, and does nothing for other block types;
         * an application or movie opens its screen by id. The title is getTitle when
         * TokenConfig.loEnabled is set and getTitleEn otherwise. The context must be an
         * ActivityMain, since every branch casts it.
         */
        private void handleItemClick(int position, View view) {
            if (model.getItems().get(position).getTypeId() == AppConstants.ProductType.item) {
                if (model.getBlockType() == BlockModel.blockTypes.big_banner)
                    ((ActivityMain) context).navigateToPageType(TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), AppListFragment2.ListType.Page, model.getItems().get(position).getPageId());
                else if (model.getBlockType() == BlockModel.blockTypes.movie_big_banner)
                    ((ActivityMain) context).navigateToListing(TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), MovieListFragment.ContentType.Page, model.getItems().get(position).getPageId());
            } else if (model.getItems().get(position).getTypeId() == AppConstants.ProductType.application) {
                ((ActivityMain) context).navigateTo(R.id.application, TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), model.getItems().get(position).getId());
            } else if (model.getItems().get(position).getTypeId() == AppConstants.ProductType.movie) {
                ((ActivityMain) context).navigateTo(R.id.video, TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), model.getItems().get(position).getId());
            }
        }
    }

}
