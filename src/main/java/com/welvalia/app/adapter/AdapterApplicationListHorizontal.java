/*
 * Shows a horizontal list of ItemModel rows that loads more as the user scrolls. A scroll listener
 * installed by the constructor calls OnLoadMoreListener when the last row becomes visible. A null
 * entry in the list stands for a progress row. The caller is expected to call setLoading to append
 * that row and later insertDataList, which drops progress rows through setLoaded, appends the page
 * and clears the loading flag so the next scroll to the end can fire again. The list passed in is
 * held directly, so changes made here show through the caller's reference until resetListData
 * swaps in a new list.
 */
package com.welvalia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.api.models.ItemModel;
import com.bumptech.glide.Glide;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

public class AdapterApplicationListHorizontal extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private List<ItemModel> items;
    private Context context;
    /**
     * Set once a load-more request goes out and cleared by setLoaded, so repeated onScrolled calls
     * at the end do not request the same page twice.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * The RecyclerView must already have its layout manager, because the scroll listener is
     * attached only when a LinearLayoutManager is present at this point.
     */
    public AdapterApplicationListHorizontal(Context context, RecyclerView view, List<ItemModel> items) {
        this.items = items;
        this.context = context;

        lastItemViewDetector(view);
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        // The page number is the row count divided by AppConstants.pageLimit with
                        // integer division; for example, with a limit of 10 and 20 rows loaded the
                        // listener receives 2.
                        int current_page = AdapterApplicationListHorizontal.this.getItemCount() / AppConstants.pageLimit;
                        onLoadMoreListener.onLoadMore(current_page);
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the placeholders added by setLoading and are drawn as progress rows.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_new, parent, false);
            vh = new OriginalViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OriginalViewHolder) {
            ItemModel singleItem = (ItemModel) items.get(position);
            OriginalViewHolder view = (OriginalViewHolder) holder;

            // The title goes through Html.fromHtml, so markup in it is rendered;
            // TokenConfig.loEnabled picks getTitle, otherwise getTitleEn.
            view.title.setText(Html.fromHtml(TokenConfig.loEnabled ? singleItem.getTitle() : singleItem.getTitleEn()));
            if (AppUtils.isContextAlive(context)) {
                Glide.with(context).load(singleItem.getImage()).into(view.image);
            }
            // The context must be an ActivityMain, or the cast throws when the row is tapped.
            view.lyt_parent.setOnClickListener(view1 ->
                    ((ActivityMain) context).navigateTo(R.id.application, TokenConfig.loEnabled ? singleItem.getTitle() : singleItem.getTitleEn(), singleItem.getId()));

        } else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears the loading flag and removes null progress rows, notifying each removal at its own
     * position.
     */
    public void setLoaded() {
        loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void insertDataList(List<ItemModel> list) {
        setLoaded();
        // Read after setLoaded, so the insert starts where the progress row was: 10 items plus a
        // progress row become 10 items, and a 10-item page is reported as inserted at positions 10
        // to 19.
        int start = getItemCount();
        int count = list.size();
        items.addAll(list);
        notifyItemRangeInserted(start, count);
    }

    /**
     * Replaces the list instead of clearing it, so the caller's original list is left as it was
     * and no longer tied to this adapter.
     */
    public void resetListData() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setLoading() {
        // On an empty list no progress row is added and loading stays false.
        if (getItemCount() != 0) {
            this.items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        LinearLayout lyt_parent;

        OriginalViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.parent);
        }
    }
}
