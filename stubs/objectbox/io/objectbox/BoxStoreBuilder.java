// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.BoxStoreBuilder.
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds a store for the entity classes of a model. The stand-in store keeps its boxes in memory
 * for as long as it is open, so the Android context names no directory and there is no native
 * library for ReLinker to load.
 */
public class BoxStoreBuilder {
    private final byte[] model;
    private final List<EntityInfo<?>> entities = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStoreBuilder androidReLinker(Object reLinkerInstance) {
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    /** Refuses an entity class whose id or property ids differ from the model's. */
    public BoxStore build() {
        Set<String> lines = new HashSet<>(List.of(new String(model, StandardCharsets.UTF_8).split("\n")));
        for (EntityInfo<?> entity : entities) {
            boolean matches = lines.contains("entity " + entity.getDbName() + " " + entity.getEntityId());
            for (Property<?> property : entity.getAllProperties()) {
                matches &= lines.contains("property " + entity.getDbName() + " " + property.dbName + " " + property.id);
            }
            if (!matches) {
                throw new IllegalArgumentException("Entity " + entity.getEntityName() + " does not match the model");
            }
        }
        return new BoxStore(entities);
    }
}
