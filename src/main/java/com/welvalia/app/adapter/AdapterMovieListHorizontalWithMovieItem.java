/*
 * Shows a horizontal strip of ItemModel cards filled through addAll, which appends to an internal
 * list and redraws everything. Only classes in the same package can create it or add items, since
 * the constructor and addAll are package-private. Binding sets each card's horizontal margins from
 * its position and TokenConfig.loEnabled, then fills the title, label, IMDb value and image. A tap
 * navigates ActivityMain to the video screen.
 */
package com.welvalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.api.models.ItemModel;
import com.bumptech.glide.Glide;

import app.util.AppUtils;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

public class AdapterMovieListHorizontalWithMovieItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemModel> items;
    private Context context;

    AdapterMovieListHorizontalWithMovieItem(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    void addAll(List<ItemModel> results) {
        this.items.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_2, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final ItemModel singleItem = items.get(position);

        // Margins are set on every bind because holders are recycled, and a card that was last may
        // be reused in the middle. The cast requires the parent view to be the item's root, whose
        // layout params RecyclerView supplies.
        if (position == getItemCount() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.parent.getLayoutParams();
            // The last card gets 8dp on both sides, so the strip also ends with a gap.
            layoutParams.setMargins(TokenConfig.dpToPx(8.0F, context), 0, TokenConfig.dpToPx(8.0F, context), 0);
            viewHolder.parent.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.parent.getLayoutParams();
            // Other cards get 8dp on one side only, the right when TokenConfig.loEnabled is set
            // and the left otherwise, so neighbouring cards are separated by a single 8dp gap.
            layoutParams.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(8.0F, context), 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(8.0F, context) : 0, 0);
            viewHolder.parent.setLayoutParams(layoutParams);
        }

        viewHolder.title.setText(TokenConfig.loEnabled ? singleItem.getTitle() : singleItem.getTitleEn());

        // The label shows only when TokenConfig.loEnabled is set, with dubbed taking precedence
        // over subtitled.
        if (TokenConfig.loEnabled) {
            if (singleItem.getDubbed()) {
                viewHolder.type.setVisibility(View.VISIBLE);
                viewHolder.type.setText("دوبله");
            } else if (singleItem.getSubtitled()) {
                viewHolder.type.setVisibility(View.VISIBLE);
                viewHolder.type.setText("زیرنویس");
            } else {
                viewHolder.type.setVisibility(View.GONE);
            }
        } else {
            viewHolder.type.setVisibility(View.GONE);
        }

        viewHolder.imdb.setText(String.valueOf(singleItem.getImdb()));

        if (AppUtils.isContextAlive(context)) {
            Glide.with(context)
                    .load(MovieViewFactory.resizedImageUrl(singleItem.getImage(), 180))
                    .placeholder(R.drawable.icon_holder)
                    .into(viewHolder.image);
        }

        // The title passed for navigation follows the same TokenConfig.loEnabled choice as the
        // displayed title.
        viewHolder.parent.setOnClickListener(view1 ->
                ((ActivityMain) context).navigateTo(R.id.video, TokenConfig.loEnabled ? singleItem.getTitle() : singleItem.getTitleEn(), singleItem.getId()));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public AppCompatTextView type, imdb;
        public ImageView image;

        public LinearLayout parent;

        ItemViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            parent = v.findViewById(R.id.parent);
            type = v.findViewById(R.id.type);
            imdb = v.findViewById(R.id.imdb);
        }
    }
}
