package animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * Holds the start and end values of an animated property between a start frame and an end frame,
 * with optional interpolators for easing.
 */
public class Keyframe<T> {
  /**
   * Progress is derived from composition.getStartFrame() and composition.getDurationFrames(). With
   * a null composition, progress always spans 0 to 1 whatever the frames are.
   */
  private final LottieComposition composition;
  public final T startValue;
  /**
   * endValue and endFrame can be replaced after construction. endProgress, endValueFloat and
   * endValueInt are cached on first read, so later changes are not seen once those have been read.
   */
  public T endValue;
  public final Interpolator interpolator;
  public final Interpolator xInterpolator;
  public final Interpolator yInterpolator;
  public PointF pathCp1 = null;
  public PointF pathCp2 = null;

  public final float startFrame;
  public Float endFrame;

  // Float.MIN_VALUE marks a progress that has not been computed yet.
  private float startProgress = Float.MIN_VALUE;
  private float endProgress = Float.MIN_VALUE;

  public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator,
                  float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    xInterpolator = null;
    yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(LottieComposition composition, T startValue, T endValue,
                  Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  protected Keyframe(
          LottieComposition composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator,
          float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Constant keyframe: no composition and no interpolators, so isStatic() is true and progress
   * covers the whole 0 to 1 range.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    // Float.MIN_VALUE is the smallest positive float, not the most negative one. The frames are
    // never used for progress here because composition is null.
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  private Keyframe(T startValue, T endValue) {
    this.composition = null;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  /**
   * Ignores this keyframe's fields and returns a new keyframe with no composition that spans the
   * whole progress range.
   */
  public Keyframe<T> create(T startValue, T endValue) {
    return new Keyframe<>(startValue, endValue);
  }

  public boolean isStatic() {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  /**
   * Cached after the first call. Example: startFrame 30, composition.getStartFrame() 10 and
   * composition.getDurationFrames() 40 give (30 - 10) / 40 = 0.5. A zero
   * composition.getDurationFrames() gives infinity or NaN, not an exception.
   */
  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }

    if (startProgress == Float.MIN_VALUE) {
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }

    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }

    if (endProgress == Float.MIN_VALUE) {
      // A null endFrame runs this keyframe to the end of the progress range.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // Continuing the example, endFrame 50 adds (50 - 30) / 40 = 0.5, so endProgress is 1.0.
        float durationFrames = endFrame - startFrame;
        float durationProgress = durationFrames / composition.getDurationFrames();
        endProgress = getStartProgress() + durationProgress;
      }
    }

    return endProgress;
  }

  /**
   * Whether the progress is in the range of [startProgress, endProgress).
   */
  public boolean containsProgress(float progress) {
    // Half-open, so a progress on the shared edge of two adjacent keyframes matches only the later
    // one.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  @Override public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }

  // Float helpers; the initial value marks a value that has not been read yet.
  private float startValueFloat = -3987645.8f;
  private float endValueFloat = -3987645.8f;

  /**
   * T must be Float here. Another type throws ClassCastException, and a null value throws
   * NullPointerException on unboxing. A value equal to the marker is just re-read on every call.
   */
  public float getStartValueFloat() {
    if (startValueFloat == -3987645.8f) {
      startValueFloat = (Float) startValue;
    }
    return startValueFloat;
  }

  public float getEndValueFloat() {
    if (endValueFloat == -3987645.8f) {
      endValueFloat = (Float) endValue;
    }
    return endValueFloat;
  }

  // Int helpers; the initial value marks a value that has not been read yet.
  private int startValueInt = 784923401;
  private int endValueInt = 784923401;

  /**
   * T must be Integer here, with the same ClassCastException and NullPointerException cases as the
   * float helpers.
   */
  public int getStartValueInt() {
    if (startValueInt == 784923401) {
      startValueInt = (Integer) startValue;
    }
    return startValueInt;
  }

  public int getEndValueInt() {
    if (endValueInt == 784923401) {
      endValueInt = (Integer) endValue;
    }
    return endValueInt;
  }
}
