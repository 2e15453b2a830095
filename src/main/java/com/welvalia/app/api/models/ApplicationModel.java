/*
 * Gson-mapped, Serializable description of an app: package name, titles and descriptions in two
 * language forms, icon, category, developer, ratings, screenshots, size, version and contact
 * fields. Only the title, package name and icon can be set from code, through the constructor; all
 * other fields are filled when Gson reads JSON, and getters expose them read-only. getSource turns
 * the raw integer source code into an AppConstants.InstallSource value. The @Expose marks take
 * effect only when the Gson instance is built to exclude fields without them.
 */
package com.welvalia.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplicationModel implements Serializable {

    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("titleEn")
    @Expose
    private String titleEn;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("descriptionFa")
    @Expose
    private String descriptionFa;
    @SerializedName("descriptionEn")
    @Expose
    private String descriptionEn;
    @SerializedName("installs")
    @Expose
    private String installs;
    @SerializedName("categoryTitle")
    @Expose
    private String categoryTitle;
    @SerializedName("categoryTitleEn")
    @Expose
    private String categoryTitleEn;
    @SerializedName("developerTitle")
    @Expose
    private String developerTitle;
    @SerializedName("screenshots")
    @Expose
    private ArrayList<String> screenshots;
    @SerializedName("featureImage")
    @Expose
    private String featureImage;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("categoryId")
    @Expose
    private int categoryId;
    @SerializedName("developerId")
    @Expose
    private int developerId;
    @SerializedName("rate")
    @Expose
    private float rate;
    /**
     * Boxed so it can stay null when the JSON has no myRate value, unlike rate, which falls back
     * to 0.
     */
    @SerializedName("myRate")
    @Expose
    private Integer myRate;
    /**
     * Raw code read from JSON; getSource maps it to an InstallSource value.
     */
    @SerializedName("source")
    @Expose
    private int source;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("versionCode")
    @Expose
    private int versionCode;
    @SerializedName("versionName")
    @Expose
    private String versionName;
    @SerializedName("myComment")
    @Expose
    private String myComment;

    /**
     * Builds a minimal instance from code; every other field keeps its default, null for objects
     * and 0 for numbers, so getSource on such an instance returns direct.
     */
    public ApplicationModel(String title, String packageName, String icon){
        this.title = title;
        this.packageName = packageName;
        this.icon = icon;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCategoryTitleEn() {
        return categoryTitleEn;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionFa() {
        return descriptionFa;
    }

    public int getDeveloperId() {
        return developerId;
    }

    public String getDeveloperTitle() {
        return developerTitle;
    }

    public String getEmail() {
        return email;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInstalls() {
        return installs;
    }

    public String getMyComment() {
        return myComment;
    }

    public Integer getMyRate() {
        return myRate;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getRate() {
        return rate;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model; it is
     * null when the JSON had no screenshots.
     */
    public ArrayList<String> getScreenshots() {
        return screenshots;
    }

    public String getSize() {
        return size;
    }

    /**
     * Only 0 means direct; any other code, such as 1 or 5, yields google.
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

    public String getTitleEn() {
        return titleEn;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getWebsite() {
        return website;
    }
}
