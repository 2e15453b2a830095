/*
 * Holds comments for a RecyclerView whose scroll-driven paging comes from PagingAdapter. Callers
 * append pages with addAll and bracket each fetch with addLoading and removeLoading.
 * getItemViewType gives a null entry type 0, so onCreateViewHolder inflates row_loading for it and
 * item_comment for a real comment, which CommentsView.bindComment then fills.
 */
package com.welvalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import com.welvalia.app.View.CommentsView;
import com.welvalia.app.api.models.CommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of comments. A null entry is the loading row; a page shorter than 10 ends paging.
 */
public class AdapterComments extends PagingAdapter {

    private final int VIEW_ITEM = 1;
    private final List<CommentModel> items = new ArrayList<>();

    /**
     * Only the RecyclerView is passed on: PagingAdapter attaches its scroll listener only when
     * that view's layout manager is a LinearLayoutManager.
     */
    public AdapterComments(Context context, RecyclerView view) {
        super(view);
    }

    /**
     * The size check looks at this batch alone. A batch of 7 ends paging, a batch of 10 leaves it
     * open, and an empty batch also ends it.
     */
    public void addAll(List<CommentModel> comments) {
        items.addAll(comments);
        notifyDataSetChanged();
        if (comments.size() < 10) {
            setEndOfList();
        }
    }

    public void addLoading() {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the loading row added by addLoading; on a list without one it does nothing.
     */
    public void removeLoading() {
        // setLoaded runs first and unconditionally, so the next scroll near the end can ask for
        // another page even when no loading row was present.
        setLoaded();
        if (items.size() > 0 && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            // After the removal the size equals the removed index. For example, with 11 entries
            // and the loading row at 10, the list shrinks to 10 and position 10 is reported
            // removed.
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? VIEW_ITEM : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM)
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder that is not a CommentViewHolder is cast to LoadingViewHolder.
        if (holder instanceof CommentViewHolder)
            CommentsView.bindComment(holder.itemView, items.get(position));
        else
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        CommentViewHolder(View v) {
            super(v);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
