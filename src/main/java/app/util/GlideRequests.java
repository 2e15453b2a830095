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

/**
 * Makes every builder it returns a TypedGlideRequest and keeps its default options a
 * GlideRequestOptions. The casts in both classes depend on this.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void C(@NonNull RequestOptions options)
    {
        // Plain RequestOptions are applied onto a new GlideRequestOptions, so later casts to that
        // type hold.
        if (options instanceof GlideRequestOptions) {
            super.C(options);
        } else {
            super.C(new GlideRequestOptions().a(options));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> TypedGlideRequest<ResourceType> b(
            @NonNull Class<ResourceType> resourceClass) {
        // The casts in the methods below hold only if the superclass creates their builders
        // through this method.
        return new TypedGlideRequest<>(this.r, this, resourceClass,
                this.s);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedGlideRequest<Bitmap> e() {
        return (TypedGlideRequest<Bitmap>) super.e();
    }

    @NonNull
    @CheckResult
    @Override
    public TypedGlideRequest<Drawable> l() {
        return (TypedGlideRequest<Drawable>) super.l();
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> s(@Nullable Bitmap bitmap) {
        return (TypedGlideRequest<Drawable>) super.s(bitmap);
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> t(@Nullable Drawable drawable) {
        return (TypedGlideRequest<Drawable>) super.t(drawable);
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> u(@Nullable Uri uri) {
        return (TypedGlideRequest<Drawable>) super.u(uri);
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> v(@Nullable Integer num) {
        return (TypedGlideRequest<Drawable>) super.v(num);
    }

    @NonNull
    @Override
    public TypedGlideRequest<Drawable> w(@Nullable Object obj) {
        return (TypedGlideRequest<Drawable>) super.w(obj);
    }

    @NonNull
    @Override
    @CheckResult
    public TypedGlideRequest<Drawable> x(@Nullable String str) {
        return (TypedGlideRequest<Drawable>) super.x(str);
    }

}
