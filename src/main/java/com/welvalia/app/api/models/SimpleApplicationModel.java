package com.welvalia.app.api.models;

import app.util.AppConstants;

import gf.a_2;
import gf.c_2;

import java.io.Serializable;

/**
 * Plain data holder for one app entry; Serializable, so changing fields can break reading back
 * previously serialized instances.
 */
public class SimpleApplicationModel implements Serializable {

        /**
         * Starts at 0 and stays 0 for objects built with the three-argument constructor.
         */
        @a_2
        @c_2("id")
        private int id = 0;
        @a_2
        @c_2("source")
        private AppConstants.InstallSource source;

        @a_2
        @c_2("update")
        private boolean update = false;

        /**
         * Zero until setNewVersionCode is called; no constructor sets it.
         */
        @a_2
        @c_2("newVersionCode")
        private int newVersionCode;

        @a_2
        @c_2("packageName")
        private String packageName;

        @a_2
        @c_2("title")
        private String title;

        @a_2
        @c_2("image")
        private String image;
        /**
         * The only field without the annotations the others carry, so it is filled only through
         * setDisplayTitle.
         */
        private String displayTitle;

        @a_2
        @c_2("versionCode")
        private int versionCode;

        /**
         * Leaves id at 0, update false, and image and source null.
         */
        public SimpleApplicationModel(int versionCode, String packageName, String title) {
                this.versionCode = versionCode;
                this.packageName = packageName;
                this.title = title;
        }

        /**
         * Source, update flag and new version code keep their defaults here and need their
         * setters.
         */
        public SimpleApplicationModel(int id, int versionCode, String packageName, String title, String image) {
                this.id = id;
                this.versionCode = versionCode;
                this.packageName = packageName;
                this.title = title;
                this.image = image;
        }

        public String getDisplayTitle() {
                return displayTitle;
        }

        public int getId() {
                return id;
        }

        public String getImage() {
                return image;
        }

        public int getNewVersionCode() {
                return this.newVersionCode;
        }

        public String getPackageName() {
                return this.packageName;
        }

        public AppConstants.InstallSource getSource() {
                return this.source;
        }

        public String getTitle() {
                return this.title;
        }

        public int getVersionCode() {
                return this.versionCode;
        }

        public boolean isUpdate() {
                return update;
        }

        public void setDisplayTitle(String displayTitle) {
                this.displayTitle = displayTitle;
        }

        public void setId(int id) {
                this.id = id;
        }

        public void setImage(String image) {
                this.image = image;
        }

        public void setNewVersionCode(int newVersionCode) {
                this.newVersionCode = newVersionCode;
        }

        public void setPackageName(String packageName) {
                this.packageName = packageName;
        }

        public void setSource(AppConstants.InstallSource source) {
                this.source = source;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public void setUpdate(boolean update) {
                this.update = update;
        }

        public void setVersionCode(int versionCode) {
                this.versionCode = versionCode;
        }
}
