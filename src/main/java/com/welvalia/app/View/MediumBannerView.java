/*
 * Builds an endlessly looping banner carousel for a block and adds it to the container. The
 * constructor copies the block's items into a new list, gives the pager full width with 16 dp
 * above and below, and sets MediumBannerAdapter. The adapter inflates an item_medium_banner page,
 * loads each item's image with Glide and sends taps to ActivityMain according to item type and
 * block type.
 */
package com.welvalia.app.View;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import app.fragment.AppListFragment2;
import app.fragment.MovieListFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.api.models.ItemModel;
import com.bumptech.glide.Glide;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.TokenConfig;

import java.util.ArrayList;

public class MediumBannerView {

    public MediumBannerView(Context context, ViewGroup relativeContainer, BlockModel block) {
        View viewPagerView = LayoutInflater.from(context).inflate(R.layout.medium_banner_viewpager, relativeContainer, false);
        LoopingViewPager viewPager = viewPagerView.findViewById(R.id.loopingViewPager);
        // The copy keeps the block's order, so a position in this list matches the same position
        // in block.getItems(); handleItemClick relies on that when it takes titles from the block
        // and ids from the copy.
        ArrayList dataSet = new ArrayList(block.getItems());
        final ViewGroup.MarginLayoutParams lp = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp.setMargins(0, TokenConfig.dpToPx(16, context), 0, TokenConfig.dpToPx(16, context));

        viewPager.setLayoutParams(lp);
        // The last argument turns on infinite looping in LoopingPagerAdapter.
        MediumBannerAdapter adapter = new MediumBannerAdapter(context, block, dataSet, true);
        viewPager.setAdapter(adapter);
        relativeContainer.addView(viewPagerView);
    }

    public static class MediumBannerAdapter extends LoopingPagerAdapter<ItemModel> {

        Context context;
        ArrayList<ItemModel> items;
        BlockModel model;

        MediumBannerAdapter(Context context, BlockModel model, ArrayList<ItemModel> items, boolean isInfinite) {
            super(items, isInfinite);
            this.context = context;
            this.items = items;
            this.model = model;
        }

        @Override
        protected View inflateView(int viewType, ViewGroup container, int listPosition) {
            return LayoutInflater.from(context).inflate(R.layout.item_medium_banner, container, false);
        }

        @Override
        protected void bindView(View convertView, int listPosition, int viewType) {
            ImageView imageView = convertView.findViewById(R.id.image);
            // The listener is set on every bind, so a reused page always opens the item for its
            // current listPosition.
            imageView.setOnClickListener(v -> handleItemClick(listPosition, v));
            // Skipped when AppUtils.isContextAlive is false, leaving the image empty.
            if (AppUtils.isContextAlive(context)) {
                Glide.with(context)
                        .load(AppUtils.toLocalizedImageUrl(TokenConfig.identity(items.get(listPosition).getImage())))
                        .into(imageView);
            }
        }


        /**
         * Item entries open their page id as a page list for medium_banner blocks or as a movie
         * listing for movie_medium_banner blocks, and do nothing for other block types;
         * applications and movies open their screen by id. Titles follow loEnabled: getTitle when
         * set, getTitleEn otherwise.
         */
        private void handleItemClick(int position, View view) {
            if (items.get(position).getTypeId() == AppConstants.ProductType.item) {
                if (model.getBlockType() == BlockModel.blockTypes.medium_banner)
                    ((ActivityMain) context).navigateToPageType(TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), AppListFragment2.ListType.Page, items.get(position).getPageId());
                else if (model.getBlockType() == BlockModel.blockTypes.movie_medium_banner)
                    ((ActivityMain) context).navigateToListing(TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), MovieListFragment.ContentType.Page, items.get(position).getPageId());
            } else if (items.get(position).getTypeId() == AppConstants.ProductType.application) {
                ((ActivityMain) context).navigateTo(R.id.application, TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), items.get(position).getId());
            } else if (items.get(position).getTypeId() == AppConstants.ProductType.movie) {
                ((ActivityMain) context).navigateTo(R.id.video, TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), items.get(position).getId());
            }
        }
    }


}
