/*
 * RecyclerView adapter that shows ItemModel rows with a title and image, and treats null entries
 * in its list as loading placeholders drawn as a progress row. The constructor attaches a scroll
 * listener that asks the load-more listener for the next page when the last visible position
 * reaches the end of the list. The shared loading flag keeps that request from repeating until
 * setLoaded or insertData clears it. Callers append a placeholder with setLoading and then hand
 * the next page to insertData, which strips placeholders before appending.
 */
package com.welvalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import com.welvalia.app.api.models.ItemModel;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for real entries; onCreateViewHolder tests only for VIEW_ITEM,
     * so every other type, including VIEW_PROG for null placeholders, gets the loading row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * True once a load-more request has fired or setLoading has run; while true, scrolling to the
     * end makes no further onLoadMore calls.
     */
    private boolean loading;
    /**
     * The caller's list is stored as is, so insertData, setLoading and setLoaded change that same
     * list until resetListData swaps in a new one.
     */
    private List<ItemModel> items;
    private Context context;
    /**
     * Both listeners are optional; while null, reaching the end of the list requests nothing and
     * taps on rows do nothing.
     */
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener mOnItemClickListener;

    public ListAdapter(Context context, RecyclerView view, List<ItemModel> items) {

        this.items = items;
        this.context = context;
        lastItemViewDetector(view);

    }

    /**
     * Only a LinearLayoutManager gets the listener; with any other layout manager the adapter
     * never calls onLoadMore.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    // Fires once the position from findLastVisibleItemPosition() reaches the last adapter index, counting a
                    // placeholder if one is present.
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        // Integer division over the current count, placeholders included: with 21
                        // entries and a pageLimit of 10, current_page is 2.
                        int current_page = getItemCount() / AppConstants.pageLimit;
                        onLoadMoreListener.onLoadMore(current_page);
                        // Set after the callback so later scroll events skip the request until
                        // setLoaded resets the flag.
                        loading = true;
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a placeholder added by setLoading and is shown as a progress row.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    public void insertData(List<ItemModel> items) {
        // Placeholders are removed first so positionStart is the index just past the real entries,
        // where the new page is appended.
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            // Captured as final so the click lambda below reports the entry bound here.
            final ItemModel item = items.get(position);
            OriginalViewHolder userViewHolder = (OriginalViewHolder) holder;
            // TokenConfig.loEnabled picks the title field: getTitle when true, getTitleEn when
            // false.
            userViewHolder.title.setText( TokenConfig.loEnabled ? item.getTitle() : item.getTitleEn());
            // The image is loaded only while AppUtils.isContextAlive reports the context as
            // usable; otherwise the image view keeps whatever it showed before.
            if (AppUtils.isContextAlive(context)) {
                com.bumptech.glide.Glide.with(context).load(item.getImage()).into(userViewHolder.image);
            }
            // The position passed to the listener is the one from this bind call.
            userViewHolder.lyt_parent.setOnClickListener(v -> {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, item, position);
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
                // Real entries use item_list; placeholders use row_loading in the branch below.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
            vh = new OriginalViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Replaces the list with a new empty ArrayList rather than clearing it, so the list given to
     * the constructor keeps its contents and is no longer changed by this adapter.
     */
    public void resetListData() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Clears the loading flag and removes each null placeholder, notifying the RecyclerView of
     * each removal at its index.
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

    /**
     * On an empty list no placeholder is added and the loading flag is left unchanged.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ItemModel obj, int position);
    }

    /**
     * Receives the page number computed by the scroll listener in lastItemViewDetector.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    /**
     * Holds the progress bar from row_loading, which onBindViewHolder sets to indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Binds the title, image and clickable parent of an item_list row.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public LinearLayout lyt_parent;
        public TextView date;

        public OriginalViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.parent);
        }
    }
}
