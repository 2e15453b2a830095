/*
 * Gson-mapped, read-only category record: id, title and name each in two language forms, and its
 * list of SubcategoryModel entries. Every value comes from JSON; there are no setters or
 * constructors beyond the implicit one.
 */
package com.welvalia.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("titleEn")
    @Expose
    private String titleEn;
    @SerializedName("nameFa")
    @Expose
    private String nameFa;
    @SerializedName("nameEn")
    @Expose
    private String nameEn;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("subCategories")
    @Expose
    private ArrayList<SubcategoryModel> subCategories;

    public int getId() {
        return id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameFa() {
        return nameFa;
    }

    /**
     * Returns the stored list itself; it is null when the JSON had no subCategories value, so
     * callers iterating it must check first.
     */
    public ArrayList<SubcategoryModel> getSubCategories() {
        return subCategories;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }
}
