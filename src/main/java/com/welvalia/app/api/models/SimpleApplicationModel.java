/*
 * Holds one application's identity and version data as a value object that Gson reads and writes
 * and that Java serialization can also store. Gson maps each @Expose field to the JSON key named
 * in its @SerializedName. displayTitle has neither annotation, so it stays local and is set only
 * through setDisplayTitle. Both constructors fill the version code, package name and title, and
 * the longer one also fills the id and image. source, update and newVersionCode are left to
 * setters or to Gson.
 */
package com.welvalia.app.api.models;

import app.util.AppConstants;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleApplicationModel implements Serializable {

        /**
         * Starts at 0 and stays 0 when the three-argument constructor is used, unless setId or
         * Gson changes it.
         */
        @Expose
        @SerializedName("id")
        private int id = 0;
        @Expose
        @SerializedName("source")
        private AppConstants.InstallSource source;

        /**
         * False until setUpdate or a deserialized "update" key changes it; isUpdate reads it back
         * unchanged.
         */
        @Expose
        @SerializedName("update")
        private boolean update = false;

        /**
         * Has no initializer, so it reads as 0 until setNewVersionCode or Gson assigns it.
         */
        @Expose
        @SerializedName("newVersionCode")
        private int newVersionCode;

        @Expose
        @SerializedName("packageName")
        private String packageName;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("image")
        private String image;
        /**
         * Not exposed to Gson, so a Gson built to skip unexposed fields neither writes nor reads
         * it. Java serialization still includes it because it is not transient.
         */
        private String displayTitle;

        @Expose
        @SerializedName("versionCode")
        private int versionCode;

        /**
         * Leaves id at 0 and image, source and displayTitle null, so callers must set any of them
         * they need afterwards.
         */
        public SimpleApplicationModel(int versionCode, String packageName, String title) {
                this.versionCode = versionCode;
                this.packageName = packageName;
                this.title = title;
        }

        /**
         * For example, id 7 with versionCode 12 makes getId() return 7 and getVersionCode() return
         * 12, while source stays null.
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
