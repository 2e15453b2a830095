/*
 * Shows a list of screenshot image addresses as rounded thumbnails loaded with Glide. Tapping a
 * thumbnail opens ImageShowActivity with the whole list and the tapped index. There is one view
 * type, and the list is read at bind and at tap time.
 */
package com.welvalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ImageShowActivity;
import com.welvalia.app.R;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterScreenshot extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both for loading images and for starting the viewer activity.
     */
    private Context ctx;
    private List<String> screenshots;

    // constructor
    public AdapterScreenshot(Context ctx, List<String> screenshots) {
        this.ctx = ctx;
        this.screenshots = screenshots;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;

        OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a constant type is returned.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screenshot, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        OriginalViewHolder vItem = (OriginalViewHolder) holder;
        // When the context is no longer alive the image load is skipped.
        if(AppUtils.isContextAlive(ctx))
            Glide.with(ctx).load(screenshots.get(position)).into(vItem.image);
        // The listener captures the position given at this bind.
        vItem.image.setOnClickListener(view -> {
            Intent intent = new Intent(ctx, ImageShowActivity.class);
            // Passes all screenshots as a new ArrayList, since the extra needs that type, and the
            // tapped position, at which the viewer opens.
            intent.putStringArrayListExtra("images", new ArrayList<>(screenshots));
            intent.putExtra("position", position);
            ctx.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return screenshots.size();
    }
}
