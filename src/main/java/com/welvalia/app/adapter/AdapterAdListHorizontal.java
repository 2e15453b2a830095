package com.welvalia.app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.View.AdBlockView;
import com.welvalia.app.api.models.ApplicationWithAdModel;

import java.util.List;

/**
 * Horizontal row of suggested ads and apps: the ad block's adapter, filled one entry at a time.
 */
public class AdapterAdListHorizontal extends AdBlockView.AdAdapter {

    public AdapterAdListHorizontal(Context context, RecyclerView view, List<ApplicationWithAdModel> items) {
        super(context);
        for (ApplicationWithAdModel item : items)
            addAd(item);
    }

    public void insertData(ApplicationWithAdModel model) {
        addAd(model);
    }
}
