/*
 * Holds one download record kept in ObjectBox: the application and package it belongs to, its
 * version code, a reference id, a file extension, an image string, a URI and a check flag. The
 * fields are package-private so that DownloadModelCursor and DownloadModelInfo.DownloadIdGetter in
 * this package read them directly. id is set only when the cursor writes back the id assigned on
 * put.
 */
package com.welvalia.app.model;

import io.objectbox.annotation.Entity;

@Entity
public class DownloadModel {
    long id;
    long applicationId;
    String title;
    String packageName;
    int versionCode;
    long referenceId;
    String uri;
    /**
     * Starts as an empty string; the six-argument constructor keeps it, while the seven-argument
     * one replaces it with whatever is passed, null included.
     */
    String image = "";
    String ext;
    boolean check = false;

    public long getApplicationId() {
        return applicationId;
    }

    public String getExt() {
        return ext;
    }

    public String getImage() {
        return image;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getReferenceId() {
        return referenceId;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public DownloadModel(long applicationId, String title, String packageName, int versionCode, long referenceId, String ext, String image) {
        this.applicationId = applicationId;
        this.title = title;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.image = image;
        this.ext = ext;
        this.referenceId = referenceId;
    }
    public DownloadModel(long applicationId,String title,String packageName,int versionCode,long referenceId,String ext) {
        this.applicationId = applicationId;
        this.title = title;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.referenceId = referenceId;
        this.ext = ext;
    }
    public DownloadModel() {
    }
}
