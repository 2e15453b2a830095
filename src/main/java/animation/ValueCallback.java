/*
 * Supplies a value for an animated property: getInterpolatedValue fills one frame-info object
 * owned by the callback with the frame range, both end values and three progress figures, and
 * passes it to getValue, which subclasses can override and which by default returns the value
 * given at construction, or null.
 */
package animation;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class ValueCallback<T> {

    protected T value = null;

    private final LottieFrameInfo<T> helper = new LottieFrameInfo<>();

    private BaseKeyframeAnimation<?, ?> composition;

    public ValueCallback() {
    }

    public ValueCallback(T value) {
        this.value = value;
    }

    public T getValue(LottieFrameInfo<T> values) {
        return value;
    }

    public final T getInterpolatedValue(
            float startFrame, float endFrame, T startValue, T endValue, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        return getValue(
                helper.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
    }

    public final void setComposition(BaseKeyframeAnimation<?, ?> composition) {
        this.composition = composition;
    }
}
