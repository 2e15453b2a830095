package app.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The disk cache strategy the games lists load their pictures with.
 */
public class ImageLoadOptions {

    public static final DiskCacheStrategy DEFAULT_OPTIONS = DiskCacheStrategy.ALL;
}
