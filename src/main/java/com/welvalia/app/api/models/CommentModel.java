/*
 * Gson-mapped, read-only comment record: the comment text, author name, integer rate, integer
 * date, id, and the version code and name stored with it.
 */
package com.welvalia.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentModel {

    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Held as an int, so a JSON date too large for an int makes Gson fail to parse the comment.
     */
    @SerializedName("date")
    @Expose
    private int date;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rate")
    @Expose
    private int rate;
    @SerializedName("versionCode")
    @Expose
    private int versionCode;
    @SerializedName("versionName")
    @Expose
    private String versionName;

    public String getComment() {
        return comment;
    }

    public int getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRate() {
        return rate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
