// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.internal.IdGetter.
package io.objectbox.internal;

/** Reads an entity's id. */
public interface IdGetter<T> {
    long getId(T object);
}
