/*
 * RequestBuilder subclass whose option and model setters return TypedGlideRequest, so typed chains
 * keep their type from call to call. Each override calls the superclass and casts the result. The
 * cast holds because RequestBuilder returns either this builder or a clone of it, and clone keeps
 * the runtime class. The constructor is package-private, so only classes in app.util can create
 * one, as GlideRequests.as does.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class TypedGlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * transcodeClass is the type the request finally delivers, e.g. Drawable for a builder made by
     * asDrawable.
     */
    TypedGlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the target size, e.g. 0.5 on a 200×100 view decodes at 100×50; Glide rejects
        // values outside 0 to 1.
        return (TypedGlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> skipMemoryCache(boolean enabled) {
        // true keeps this load out of Glide's memory cache for both reading and writing.
        return (TypedGlideRequest<TranscodeType>) super.skipMemoryCache(enabled);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> theme(@NonNull Resources.Theme theme) {
        // Theme used to resolve theme-dependent resources, such as the placeholder drawable.
        return (TypedGlideRequest<TranscodeType>) super.theme(theme);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Applies a bitmap transformation to the decoded image; it also takes part in the cache
        // key, so each transformation is cached separately.
        return (TypedGlideRequest<TranscodeType>) super.transform(transformation);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Animation used when the loaded resource replaces the placeholder.
        return (TypedGlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> useAnimationPool(boolean enabled) {
        return (TypedGlideRequest<TranscodeType>) super.useAnimationPool(enabled);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        // Adds a listener alongside any already set; listener below replaces all earlier ones
        // instead.
        return (TypedGlideRequest<TranscodeType>) super.addListener(listener);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this request; values set in the argument replace those
        // already here.
        return (TypedGlideRequest<TranscodeType>) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> centerCrop() {
        // Scales the image until it fills the target, then crops the overflow.
        return (TypedGlideRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> centerInside() {
        // Scales the image down only as far as needed to fit entirely inside the target.
        return (TypedGlideRequest<TranscodeType>) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> clone() {
        // The copy can be changed without affecting this builder.
        return (TypedGlideRequest<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> decode(@NonNull Class<?> cls) {
        // Sets the class the resource is decoded into before any transcoding.
        return (TypedGlideRequest<TranscodeType>) super.decode(cls);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses which forms of the resource, source data or decoded result, are written to the
        // disk cache.
        return (TypedGlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // Decides how the source image is scaled down while it is being decoded.
        return (TypedGlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // Replaces every listener set earlier with this single one.
        return (TypedGlideRequest<TranscodeType>) super.listener(listener);
    }

    /**
     * The load(...) model setters below accept null. What a null model loads is left to the
     * superclass.
     */
    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (TypedGlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (TypedGlideRequest<TranscodeType>) super.load(drawable);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (TypedGlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> load(@Nullable Integer num) {
        return (TypedGlideRequest<TranscodeType>) super.load(num);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> load(@Nullable Object obj) {
        return (TypedGlideRequest<TranscodeType>) super.load(obj);
    }

    @Override
    @CheckResult
    @NonNull
    public  TypedGlideRequest<TranscodeType> load(@Nullable String str) {
        // @CheckResult flags callers that drop the returned builder, since nothing loads until it
        // is used.
        return (TypedGlideRequest<TranscodeType>) super.load(str);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> optionalCenterCrop() {
        // Unlike centerCrop, the optional variants are skipped rather than failing when the
        // resource type has no matching transformation.
        return (TypedGlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> optionalCenterInside() {
        return (TypedGlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> optionalCircleCrop() {
        return (TypedGlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> optionalFitCenter() {
        return (TypedGlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the target size in pixels instead of measuring the target view.
        return (TypedGlideRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> placeholder(int resourceId) {
        // The drawable resource shown until the request finishes.
        return (TypedGlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedGlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // Orders this request against others that are waiting to load.
        return (TypedGlideRequest<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> TypedGlideRequest<TranscodeType> set(@NonNull Option<Y> option,
            @NonNull Y y) {
        // Sets one typed option; the option's generic type ties the value to its key at compile
        // time.
        return (TypedGlideRequest<TranscodeType>) super.set(option,
                y);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedGlideRequest<TranscodeType> signature(@NonNull Key signature) {
        // The key is mixed into the cache key, so changing it forces a reload of content cached
        // under the same model.
        return (TypedGlideRequest<TranscodeType>) super.signature(signature);
    }

}
