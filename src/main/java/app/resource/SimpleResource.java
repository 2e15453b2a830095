package app.resource;

import holder.ValueHolder;

import util.Checks;

public class SimpleResource<T> implements ValueHolder<T> {
    protected final T value;

    public SimpleResource(T value) {
        // The value must be non-null.
        this.value = Checks.checkNotNull(value);
    }

    @Override
    public void release() {
        // Nothing to do.
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class<T> getValueClass() {
        // Reports the runtime class, which may be a subclass of T.
        return (Class<T>) value.getClass();
    }

    @Override
    public final T get() {
        return value;
    }
}
