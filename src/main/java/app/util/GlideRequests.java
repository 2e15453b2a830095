/*
 * RequestManager subclass whose builders are TypedGlideRequest. as() creates the typed builder.
 * asBitmap, asDrawable and each load overload call the superclass and cast the result. The casts
 * hold because the superclass builds through the overridden as(). setRequestOptions makes sure the
 * stored default options are a GlideRequestOptions.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options)
    {
        // Options already of the subclass are stored as given; any others are copied onto a new
        // GlideRequestOptions with apply, so later casts to that type succeed.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> TypedGlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Each typed builder shares the glide instance and context kept by the superclass, and
        // refers back to this manager.
        return new TypedGlideRequest<>(this.glide, this, resourceClass,
                this.context);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedGlideRequest<Bitmap> asBitmap() {
        // super.asBitmap goes through the overridden as(), so what comes back is a
        // TypedGlideRequest and the cast holds.
        return (TypedGlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public TypedGlideRequest<Drawable> asDrawable() {
        return (TypedGlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload starts from a Drawable builder and sets the given model on it; a null
        // model is passed on as is.
        return (TypedGlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (TypedGlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> load(@Nullable Uri uri) {
        return (TypedGlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> load(@Nullable Integer num) {
        return (TypedGlideRequest<Drawable>) super.load(num);
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> load(@Nullable Object obj) {
        return (TypedGlideRequest<Drawable>) super.load(obj);
    }

    @NonNull
    @Override
    @CheckResult
    public TypedGlideRequest<Drawable> load(@Nullable String str) {
        // @CheckResult flags callers that drop the returned builder, since nothing loads until it
        // is used.
        return (TypedGlideRequest<Drawable>) super.load(str);
    }

}
