/*
 * Wraps a non-null value as a Glide Resource with a fixed size of 1 and nothing to release on
 * recycle.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T value;

    public SimpleResource(T value) {
        // Rejects null at construction, so get and getResourceClass never see null.
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public void recycle() {
        // Nothing to do.
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class<T> getResourceClass() {
        // Returns the value's runtime class, which may be a subclass of T.
        return (Class<T>) value.getClass();
    }

    @Override
    public final T get() {
        return value;
    }
}
