/*
 * Carries a subcategory's id and four text labels, read from JSON by Gson and passed between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.welvalia.app.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubcategoryModel implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("titleEn")
    private String titleEn;
    @SerializedName("nameFa")
    private String nameFa;
    @SerializedName("nameEn")
    private String nameEn;

    /**
     * The reads must match writeToParcel exactly: int id first, then title, titleEn, nameFa and
     * nameEn. Swapping two string reads would silently put one label into another field.
     */
    protected SubcategoryModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        titleEn = in.readString();
        nameFa = in.readString();
        nameEn = in.readString();
    }

    /**
     * Android uses this static field to rebuild single instances and arrays of this type from a
     * Parcel.
     */
    public static final Creator<SubcategoryModel> CREATOR = new Creator<SubcategoryModel>() {
        @Override
        public SubcategoryModel createFromParcel(Parcel in) {
            return new SubcategoryModel(in);
        }

        @Override
        public SubcategoryModel[] newArray(int size) {
            return new SubcategoryModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameFa() {
        return nameFa;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }
    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(titleEn);
        dest.writeString(nameFa);
        dest.writeString(nameEn);
    }
}
