/*
 * Single-method callback whose onLoadMore takes no page number, unlike the nested interface in
 * ListAdapter.
 */
package com.welvalia.app.adapter.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
