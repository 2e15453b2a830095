/*
 * A Glide Transformation that hands back the input resource unchanged.
 */
package app.resource;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public final class NoTransformation<T> implements Transformation<T> {

  @SuppressWarnings("rawtypes")
  private static final Transformation<?> instance = new NoTransformation();

  public static <T> NoTransformation<T> getInstance() {
    // This unchecked cast is sound because the class keeps no state of type T.
    return (NoTransformation<T>) instance;
  }

  private NoTransformation() { }

  @Override
  public Resource<T> transform(Context context, Resource<T> object, int outWidth, int outHeight) {
    return object;
  }

  /**
   * Nothing is added to the digest, so using this transformation leaves the disk cache key
   * unchanged.
   */
  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }
}
