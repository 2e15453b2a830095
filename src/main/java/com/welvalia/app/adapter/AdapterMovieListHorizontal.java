/*
 * Shows a horizontal strip of MovieModel cards with a single layout and holder type and no paging.
 * The list passed in is held as given and never changed here. Binding fills the English name,
 * year, IMDb value, a dubbed or subtitled label and a resized cover image. A tap asks ActivityMain
 * to navigate to the video screen for that movie's id.
 */
package com.welvalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.api.models.MovieModel;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import app.util.AppUtils;
import app.util.MovieViewFactory;

import java.util.List;

public class AdapterMovieListHorizontal extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieModel> items;
    private Context context;

    public AdapterMovieListHorizontal(Context context, RecyclerView view, List<MovieModel> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Every position uses the same item_movie layout, so getItemViewType is not overridden.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false);
        vh = new OriginalViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieModel singleItem = items.get(position);
        OriginalViewHolder view = (OriginalViewHolder) holder;

        view.title.setText(singleItem.getNameEn());
        view.year.setText(singleItem.getYear());

        // The dubbed label takes precedence when both flags are set; with neither, the label is
        // hidden so a recycled card does not keep an old label.
        if (singleItem.getDubbed()) {
            view.type.setVisibility(View.VISIBLE);
            view.type.setText("دوبله");
        } else if (singleItem.getSubtitled()) {
            view.type.setVisibility(View.VISIBLE);
            view.type.setText("زیرنویس");
        } else {
            view.type.setVisibility(View.GONE);
        }

        view.imdb.setText(String.valueOf(singleItem.getImdb()));

        // Glide starts only while AppUtils.isContextAlive reports the context alive; otherwise the
        // image view is left as it was.
        if (AppUtils.isContextAlive(context)) {
            Glide.with(context)
                    .load(MovieViewFactory.resizedImageUrl(singleItem.getCoverImage(), 180))
                    .into(view.image);
        }

        // The context must be an ActivityMain, or the cast fails on tap.
        view.lyt_parent.setOnClickListener(view1 ->
                ((ActivityMain) context).navigateTo(R.id.video, singleItem.getNameEn(), singleItem.getId()));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public PorterShapeImageView image;
        public AppCompatTextView title, year, type, imdb;
        LinearLayout lyt_parent;

        OriginalViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            year = v.findViewById(R.id.year);
            image = v.findViewById(R.id.image);
            type = v.findViewById(R.id.type);
            imdb = v.findViewById(R.id.imdb);
            lyt_parent = v.findViewById(R.id.parent);
        }
    }
}
