package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Narrows the return type of each RequestOptions method, so chained calls keep the
 * GlideRequestOptions type. Each override is only a cast of the superclass result. It throws
 * ClassCastException if that call ever returns an object of another class.
 */
public final class GlideRequestOptions extends RequestOptions
{

    @Override
    @NonNull
    public GlideRequestOptions a(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    @NonNull
    public GlideRequestOptions clone() {
        // The superclass clone keeps the runtime class, so this cast holds for any instance of
        // this class.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @NonNull
    public GlideRequestOptions k(@NonNull Class<?> cls) {
        return (GlideRequestOptions) super.k(cls);
    }

    @Override
    @NonNull
    public GlideRequestOptions l(@NonNull m6.a_2 strategy) {
        return (GlideRequestOptions) super.l(strategy);
    }

    @Override
    @NonNull
    public GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    @NonNull
    public GlideRequestOptions n(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.n(strategy);
    }

    @Override
    @NonNull
    public GlideRequestOptions o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    @NonNull
    public GlideRequestOptions c0() {
        return (GlideRequestOptions) super.c0();
    }

    @Override
    @NonNull
    public GlideRequestOptions d0() {
        return (GlideRequestOptions) super.d0();
    }

    @Override
    @NonNull
    public GlideRequestOptions e0() {
        return (GlideRequestOptions) super.e0();
    }

    @Override
    @NonNull
    public GlideRequestOptions f0() {
        return (GlideRequestOptions) super.f0();
    }

    @Override
    @NonNull
    public GlideRequestOptions i0(int width, int height) {
        return (GlideRequestOptions) super.i0(width, height);
    }

    @Override
    @NonNull
    public GlideRequestOptions j0(int resourceId) {
        return (GlideRequestOptions) super.j0(resourceId);
    }

    @Override
    @NonNull
    public GlideRequestOptions k0(@NonNull Priority priority) {
        return (GlideRequestOptions) super.k0(priority);
    }

    @Override
    @NonNull
    public <Y> GlideRequestOptions q0(@NonNull k6.g_2<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.q0(option, value);
    }

    @Override
    @NonNull
    public GlideRequestOptions r0(@NonNull k6.e_2 signature) {
        return (GlideRequestOptions) super.r0(signature);
    }

    @Override
    @NonNull
    public GlideRequestOptions s0(float sizeMultiplier) {
        return (GlideRequestOptions) super.s0(sizeMultiplier);
    }

    @Override
    @NonNull
    public GlideRequestOptions t0(boolean enabled) {
        return (GlideRequestOptions) super.t0(enabled);
    }

    @Override
    @NonNull
    public GlideRequestOptions u0(Resources.Theme theme) {
        return (GlideRequestOptions) super.u0(theme);
    }

    @Override
    @NonNull
    public GlideRequestOptions x0(@NonNull k6.l_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.x0(transformation);
    }

    @Override
    @Deprecated
    @SafeVarargs
    @NonNull
    public final GlideRequestOptions z0(@NonNull k6.l_2<Bitmap>... transformations) {
        return (GlideRequestOptions) super.z0(transformations);
    }

    @Override
    @NonNull
    public GlideRequestOptions A0(boolean enabled) {
        return (GlideRequestOptions) super.A0(enabled);
    }
}
