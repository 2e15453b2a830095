package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welvalia.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Loads url into an ImageView through Glide. Nothing is requested when isContextAlive reports the
 * context as dead.
 */
public class GlideImageLoader implements cg.a_2
{
    private String url;
    private Integer width;
    private Integer height;
    public GlideImageLoader(String url)
    {
        this.url = url;
    }

    @Override
    public void a(final Context context, final ImageView imageView, final a_3 callback)
    {
        if(AppUtils.isContextAlive(context))
        {
            Glide.u(context)
                    .x(url)
                    .j0(R.drawable.image_white_color)
                    .P0(new com.bumptech.glide.request.RequestListener<Drawable>()
                    {
                        @Override
                        public boolean b(GlideException e, Object model, a7.i_2<Drawable> target, boolean isFirstResource)
                        {
                            // Returning false leaves updating the target to Glide. callback is
                            // called only on success.
                            return false;
                        }

                        @Override
                        public boolean l(Drawable resource, Object model, a7.i_2<Drawable> target, k6.a_2 dataSource, boolean isFirstResource)
                        {
                            callback.onSuccess();
                            return false;
                        }
                    }).into(imageView);
        }
    }

    @Override
    public void b(Context context, ImageView imageView, a_3 callback)
    {
        if(AppUtils.isContextAlive(context))
        {
            Glide.u(context)
                    .x(url)
                    .i0(width == null? 100:width,height == null? 100:height)
                    .j0(R.drawable.image_white_color)
                    .i().into(imageView);
        }
    }
}
