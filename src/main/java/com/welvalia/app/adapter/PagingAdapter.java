package com.welvalia.app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.adapter.interfaces.OnLoadMoreListener;

/**
 * Paging shared by AdapterMovieList and AdapterComments: once the last visible row comes within
 * visibleThreshold rows of the end, the OnLoadMoreListener is asked for the next page, once, until
 * setLoaded. setEndOfList stops it.
 */
public abstract class PagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * offset is the page counter the caller reads and advances; it starts at 1 and resetOffset
     * returns it there.
     */
    private int offset = 1;

    /**
     * While set, scrolling no longer triggers onLoadMore until resetEndOfList is called.
     */
    private boolean endOfList = false;

    /**
     * Loading starts once the last visible position is within this many rows of the end. For
     * example, 20 items with last visible position 17 triggers, because 17 + 3 >= 20.
     */
    private int visibleThreshold = 3;
    private int lastVisibleItem, totalItemCount;

    PagingAdapter(RecyclerView view) {
        loading = false;

        if (view.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();

            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // loading is set even when no listener is registered. It stays true until
                    // setLoaded or removeLoading clears it.
                    if (!endOfList && !loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        loading = true;
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    public void resetEndOfList() {
        this.endOfList = false;
    }

    public void setEndOfList() {
        this.endOfList = true;
    }

    public int getOffset() {
        return offset;
    }

    public void resetOffset() {
        this.offset = 1;
    }

    public void increaseOffset() {
        this.offset++;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
