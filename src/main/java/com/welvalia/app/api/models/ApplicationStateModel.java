/*
 * Gson-mapped, read-only snapshot of an app's id, package name, install source, title, image,
 * update flag and version code. getSource converts the raw source code the same way the other
 * models do.
 */
package com.welvalia.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.AppConstants;

public class ApplicationStateModel {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("source")
    @Expose
    private int source;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Boxed, so getUpdate returns null when the JSON has no update value; unboxing that result
     * into a boolean throws NullPointerException.
     */
    @SerializedName("update")
    @Expose
    private Boolean update;
    @SerializedName("versionCode")
    @Expose
    private int versionCode;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 0 maps to direct and every other value to google.
     */
    public AppConstants.InstallSource getSource() {
        if (source == 0)
            return AppConstants.InstallSource.direct;
        else
            return AppConstants.InstallSource.google;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getUpdate() {
        return update;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
