// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.ModelBuilder.
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the model the generated code describes: entities with their ids, and their properties
 * with ids. build() writes it as lines ("entity NAME ID", "property ENTITY NAME ID")
 * that BoxStoreBuilder checks the entity classes against. The last ids matter only to a store that
 * adds entities and indexes later, which this one never does.
 */
public class ModelBuilder {
    private final List<EntityBuilder> entities = new ArrayList<>();

    public EntityBuilder entity(String name) {
        EntityBuilder entity = new EntityBuilder(name);
        entities.add(entity);
        return entity;
    }

    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public byte[] build() {
        StringBuilder model = new StringBuilder();
        for (EntityBuilder entity : entities) {
            model.append("entity ").append(entity.name).append(' ').append(entity.id).append('\n');
            for (PropertyBuilder property : entity.properties) {
                model.append("property ").append(entity.name).append(' ').append(property.name).append(' ')
                        .append(property.id).append('\n');
            }
        }
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        final String name;
        final List<PropertyBuilder> properties = new ArrayList<>();
        int id;

        EntityBuilder(String name) {
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public EntityBuilder flags(int flags) {
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            PropertyBuilder property = new PropertyBuilder(name);
            properties.add(property);
            return property;
        }

        public ModelBuilder entityDone() {
            return ModelBuilder.this;
        }
    }

    public static class PropertyBuilder {
        final String name;
        int id;

        PropertyBuilder(String name) {
            this.name = name;
        }

        public PropertyBuilder id(int id, long uid) {
            this.id = id;
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            return this;
        }

        public PropertyBuilder flags(int flags) {
            return this;
        }
    }
}
