/*
 * RequestOptions subclass whose overrides call the superclass and cast the result, so chained
 * option calls keep the GlideRequestOptions type. Each cast relies on Glide returning either this
 * same object or a copy made through clone, which keeps the runtime class. GlideRequests wraps any
 * plain RequestOptions in this class before storing it.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions
{

    @Override
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Copies the given options onto this one; values set in the argument replace those already
        // here.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        // Marks these options so a later change is made on a copy instead of failing on a locked
        // instance.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    @NonNull
    public GlideRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy can be cast back to
        // GlideRequestOptions.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @NonNull
    public GlideRequestOptions decode(@NonNull Class<?> cls) {
        // Sets the class the resource is decoded into before any transcoding.
        return (GlideRequestOptions) super.decode(cls);
    }

    @Override
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses which forms of the resource, source data or decoded result, are written to the
        // disk cache.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    @NonNull
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // Decides how the source image is scaled down while it is being decoded.
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalCenterCrop() {
        // The optional variant applies the crop where the resource type supports it and is skipped
        // otherwise, instead of failing.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    public GlideRequestOptions override(int width, int height) {
        // Fixes the target size in pixels, which bypasses measuring the view.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    @NonNull
    public GlideRequestOptions placeholder(int resourceId) {
        // The drawable resource shown while the request is still loading.
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    @NonNull
    public GlideRequestOptions signature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    @NonNull
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size, e.g. 0.5 on a 200×100 view decodes at 100×50; Glide rejects
        // values outside 0 to 1.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean enabled) {
        // true keeps this request out of Glide's in-memory cache, so it is neither read from nor
        // written to it.
        return (GlideRequestOptions) super.skipMemoryCache(enabled);
    }

    @Override
    @NonNull
    public GlideRequestOptions theme(Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    @Deprecated
    @SafeVarargs
    @NonNull
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @Override
    @NonNull
    public GlideRequestOptions useAnimationPool(boolean enabled) {
        return (GlideRequestOptions) super.useAnimationPool(enabled);
    }
}
