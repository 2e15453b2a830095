package app.resource;

import android.content.Context;

import java.security.MessageDigest;

import transform.ValueTransformation;

import holder.ValueHolder;

public final class NoTransformation<T> implements ValueTransformation<T> {

  @SuppressWarnings("rawtypes")
  private static final ValueTransformation<?> instance = new NoTransformation();

  public static <T> NoTransformation<T> getInstance() {
    return (NoTransformation<T>) instance;
  }

  private NoTransformation() { }

  @Override
  public ValueHolder<T> transform(Context context, ValueHolder<T> object, int outWidth, int outHeight) {
    // Returns the same holder and ignores the requested size.
    return object;
  }

  /**
   * Adds no bytes to the digest.
   */
  @Override public void updateDigest(MessageDigest messageDigest) {
    // Do nothing.
  }
}
