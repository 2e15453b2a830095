/*
 * Stores an installation state for one package, with a converter that turns InstallState into its
 * numeric id for storage and back again on reading. The fields are private, so InstallModelCursor
 * goes through the getters and setId.
 */
package com.welvalia.app.model;

import app.util.InstallState;

import io.objectbox.annotation.Entity;
import io.objectbox.converter.PropertyConverter;

@Entity
public class InstallModel {
    private long id;
    private String packageName;
    private InstallState state;


    public InstallModel(String packageName, InstallState state) {
        this.packageName = packageName;
        this.state = state;

    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public InstallState getState() {
        return state;
    }

    public void setId(long id) {
        this.id = id;
    }

    public InstallModel() {
    }

    public static class RoleConverter implements PropertyConverter<InstallState, Integer> {
        @Override
        public InstallState convertToEntityProperty(Integer databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // Matches the stored number against each constant's id; a number matching none yields
            // CREATED rather than null, while a stored null stays null.
            for (InstallState role : InstallState.values()) {
                if (role.id == databaseValue) {
                    return role;
                }
            }
            return InstallState.CREATED;
        }

        @Override
        public Integer convertToDatabaseValue(InstallState entityProperty) {
            return entityProperty == null ? null : entityProperty.id;
        }
    }
}
