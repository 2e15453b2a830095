/*
 * Lists subcategories by title, using the localized title or the English one depending on
 * TokenConfig.loEnabled. A tap on a row hands that same title and the subcategory id to
 * ActivityMain, which opens a movie listing or the app list depending on isMovie. The context
 * passed in must therefore be an ActivityMain, or the tap throws ClassCastException.
 */
package com.welvalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.api.models.SubcategoryModel;

import app.fragment.AppListFragment2;
import app.fragment.MovieListFragment;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of subcategory titles. A tap opens the subcategory's list: a movie listing when isMovie is
 * set, otherwise the app list. The context must be an ActivityMain.
 */
public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ItemViewHolder> {

    private final Context context;
    private final List<SubcategoryModel> items;
    private final boolean isMovie;

    public AdapterCategory(Context context, ArrayList<SubcategoryModel> items, boolean isMovie) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.items = items != null ? items : new ArrayList<>();
        this.isMovie = isMovie;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without being attached, because RecyclerView adds it
        // itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SubcategoryModel item = items.get(position);
        // The chosen title is both shown in the row and passed on as the next screen's title.
        String title = TokenConfig.loEnabled ? item.getTitle() : item.getTitleEn();
        holder.title.setText(title);
        // The listener is set again on every bind, replacing the one from the row's previous
        // position, so a recycled row opens its current item.
        holder.itemView.setOnClickListener(v -> {
            if (isMovie)
                ((ActivityMain) context).navigateToListing(title, MovieListFragment.ContentType.Category, item.getId());
            else
                ((ActivityMain) context).navigateToPageType(title, AppListFragment2.ListType.Category, item.getId());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ItemViewHolder(View v) {
            super(v);
            // The title view is looked up once per holder and reused across binds.
            title = v.findViewById(R.id.title);
        }
    }
}
