/*
 * Adapts Glide to the scroll gallery's MediaLoader interface for one image URL. loadMedia loads
 * the full image and calls the gallery's success callback once Glide has the drawable.
 * loadThumbnail loads a resized, center-cropped copy. Both do nothing when the context is null or
 * is a finishing or destroyed Activity.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welvalia.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

public class GlideImageLoader implements MediaLoader
{
    private String url;
    private Integer width;
    private Integer height;
    public GlideImageLoader(String url)
    {
        this.url = url;
    }

    @Override
    public void loadMedia(final Context context, final ImageView imageView, final SuccessCallback callback)
    {
        if(AppUtils.isContextAlive(context))
        {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.image_white_color)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>()
                    {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                        {
                            // Returning false keeps Glide's default failure handling; the gallery
                            // callback is not called on failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                        {
                            callback.onSuccess();
                            // Returning false after the callback lets Glide still put the drawable
                            // into the ImageView itself.
                            return false;
                        }
                    }).into(imageView);
        }
    }

    @Override
    public void loadThumbnail(Context context, ImageView imageView, SuccessCallback callback)
    {
        if(AppUtils.isContextAlive(context))
        {
            Glide.with(context)
                    .load(url)
                    .override(width == null? 100:width,height == null? 100:height)
                    .placeholder(R.drawable.image_white_color)
                    .centerCrop().into(imageView);
        }
    }
}
