// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.converter.PropertyConverter.
package io.objectbox.converter;

/** Turns an entity's property of type P into the value D the box stores, and back. */
public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);

    D convertToDatabaseValue(P entityProperty);
}
