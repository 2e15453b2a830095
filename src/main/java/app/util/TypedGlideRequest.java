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
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Narrows the return type of each RequestBuilder method, so a chain started from GlideRequests
 * stays a TypedGlideRequest to the end. Each override is a cast of the superclass result. If that
 * call ever returns a builder of another class, the cast throws ClassCastException.
 */
public class TypedGlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private. GlideRequests.b creates the instances and passes in its own Glide instance
     * and context.
     */
    TypedGlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> s0(float sizeMultiplier) {
        return (TypedGlideRequest<TranscodeType>) super.s0(sizeMultiplier);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> t0(boolean enabled) {
        return (TypedGlideRequest<TranscodeType>) super.t0(enabled);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> u0(@NonNull Resources.Theme theme) {
        return (TypedGlideRequest<TranscodeType>) super.u0(theme);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> x0(@NonNull k6.l_2<Bitmap> transformation) {
        return (TypedGlideRequest<TranscodeType>) super.x0(transformation);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> b1(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (TypedGlideRequest<TranscodeType>) super.b1(transitionOptions);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> A0(boolean enabled) {
        return (TypedGlideRequest<TranscodeType>) super.A0(enabled);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> B0(@Nullable RequestListener<TranscodeType> listener) {
        return (TypedGlideRequest<TranscodeType>) super.B0(listener);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> options) {
        return (TypedGlideRequest<TranscodeType>) super.a(options);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> h() {
        return (TypedGlideRequest<TranscodeType>) super.h();
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> i() {
        return (TypedGlideRequest<TranscodeType>) super.i();
    }

    /**
     * The cast relies on clone keeping the runtime class of this builder.
     */
    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> clone() {
        return (TypedGlideRequest<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> k(@NonNull Class<?> cls) {
        return (TypedGlideRequest<TranscodeType>) super.k(cls);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> l(@NonNull m6.a_2 strategy) {
        return (TypedGlideRequest<TranscodeType>) super.l(strategy);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> n(@NonNull DownsampleStrategy strategy) {
        return (TypedGlideRequest<TranscodeType>) super.n(strategy);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> P0(@Nullable RequestListener<TranscodeType> listener) {
        return (TypedGlideRequest<TranscodeType>) super.P0(listener);
    }

    /**
     * The model setters from Q0 to V0 accept null. What a null model loads is left to the
     * superclass.
     */
    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> Q0(@Nullable Bitmap bitmap) {
        return (TypedGlideRequest<TranscodeType>) super.Q0(bitmap);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> R0(@Nullable Drawable drawable) {
        return (TypedGlideRequest<TranscodeType>) super.R0(drawable);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> S0(@Nullable Uri uri) {
        return (TypedGlideRequest<TranscodeType>) super.S0(uri);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> T0(@Nullable Integer num) {
        return (TypedGlideRequest<TranscodeType>) super.T0(num);
    }

    @Override
    @NonNull
    public TypedGlideRequest<TranscodeType> U0(@Nullable Object obj) {
        return (TypedGlideRequest<TranscodeType>) super.U0(obj);
    }

    @Override
    @CheckResult
    @NonNull
    public  TypedGlideRequest<TranscodeType> V0(@Nullable String str) {
        return (TypedGlideRequest<TranscodeType>) super.V0(str);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> c0() {
        return (TypedGlideRequest<TranscodeType>) super.c0();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> d0() {
        return (TypedGlideRequest<TranscodeType>) super.d0();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> e0() {
        return (TypedGlideRequest<TranscodeType>) super.e0();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> f0() {
        return (TypedGlideRequest<TranscodeType>) super.f0();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> i0(int width, int height) {
        return (TypedGlideRequest<TranscodeType>) super.i0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedGlideRequest<TranscodeType> j0(int resourceId) {
        return (TypedGlideRequest<TranscodeType>) super.j0(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedGlideRequest<TranscodeType> k0(@NonNull Priority priority) {
        return (TypedGlideRequest<TranscodeType>) super.k0(priority);
    }

    /**
     * Y ties the value's type to the option's type parameter, so a mismatched value fails to
     * compile.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> TypedGlideRequest<TranscodeType> q0(@NonNull k6.g_2<Y> option,
            @NonNull Y y) {
        return (TypedGlideRequest<TranscodeType>) super.q0(option,
                y);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedGlideRequest<TranscodeType> r0(@NonNull k6.e_2 signature) {
        return (TypedGlideRequest<TranscodeType>) super.r0(signature);
    }

}
