package animation;

public class ValueCallback<T> {

    protected T value = null;

    /**
     * One helper per callback, refilled on every getInterpolatedValue call.
     */
    private final FileInfo<T> helper = new FileInfo<>();

    private q2.a_2<?, ?> composition;

    public ValueCallback() {
    }

    public ValueCallback(T value) {
        this.value = value;
    }

    /**
     * By default the frame data is ignored and the fixed value is returned. Subclasses may
     * override this to compute a value.
     */
    public T getValue(FileInfo<T> values) {
        return value;
    }

    public final T getInterpolatedValue(
            float startFrame, float endFrame, T startValue, T endValue, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        return getValue(
                helper.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
    }

    public final void setComposition(q2.a_2<?, ?> composition) {
        this.composition = composition;
    }
}
