/*
 * Gson-mapped list entry shared by apps, items and movies, carrying ids, titles, image, package
 * name, version and movie fields such as IMDb title, rating, year and dub or subtitle flags.
 * Getters convert raw codes: typeId to AppConstants.ProductType, source to
 * AppConstants.InstallSource, and the dubbed and subtitled strings to booleans. Setters let code
 * build entries with an id, image, page id, title and type code.
 */
package com.welvalia.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.AppConstants;

public class ItemModel {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("pageId")
    @Expose
    private int pageId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("titleEn")
    @Expose
    private String titleEn;
    @SerializedName("categoryId")
    @Expose
    private int categoryId;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Raw code read by getTypeId; stays 0 when the JSON omits it.
     */
    @SerializedName("typeId")
    @Expose
    private int typeId;
    @SerializedName("source")
    @Expose
    private int source;
    @SerializedName("versionCode")
    @Expose
    private int versionCode;
    @SerializedName("titleImdb")
    @Expose
    private String titleImdb;
    /**
     * Kept as a string; getDubbed treats every value except "0" as true.
     */
    @SerializedName("dubbed")
    @Expose
    private String dubbed;
    @SerializedName("subtitled")
    @Expose
    private String subtitled;
    @SerializedName("imdb")
    @Expose
    private float imdb;
    @SerializedName("c_year")
    @Expose
    private String c_year;


    public int getCategoryId() {
        return categoryId;
    }

    /**
     * A missing dubbed value leaves the field null, and then this call throws
     * NullPointerException.
     */
    public boolean getDubbed() {
        return !dubbed.equals("0");
    }


    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public float getImdb() {
        return imdb;
    }

    public String getImdbTitle() {
        return titleImdb;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * 0 means direct; every other code, such as 2, means google.
     */
    public AppConstants.InstallSource getSource() {
        if (source == 0)
            return AppConstants.InstallSource.direct;
        else
            return AppConstants.InstallSource.google;
    }

    /**
     * Same rule as getDubbed: any string other than "0" is true, and a null field throws
     * NullPointerException.
     */
    public boolean getSubtitled() {
        return !subtitled.equals("0");
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    /**
     * 1 is application, 2 is item and 3 is movie. Anything else, including 0 when the field is
     * absent, is not_defined.
     */
    public AppConstants.ProductType getTypeId() {
        if (typeId == 1)
            return AppConstants.ProductType.application;
        else if (typeId == 2) {
            return AppConstants.ProductType.item;
        } else if (typeId == 3) {
            return AppConstants.ProductType.movie;
        } else
            return AppConstants.ProductType.not_defined;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Returns the raw c_year string, which is not checked or parsed.
     */
    public String getYear() {
        return c_year;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the raw code; for example setTypeId(3) makes getTypeId return movie.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
