/*
 * Gson-mapped page block: its id, page id, list of ItemModel entries, names in two language forms,
 * and an integer block type. getBlockType turns that integer into the nested blockTypes enum that
 * decides how a block is treated; setters let a block be built from code, with the type given as
 * the raw integer code.
 */
package com.welvalia.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlockModel {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("pageId")
    @Expose
    private int pageId;
    @SerializedName("items")
    @Expose
    private List<ItemModel> items;
    /**
     * Raw integer code; getBlockType converts it and setBlockType stores it unchecked.
     */
    @SerializedName("blockType")
    @Expose
    private int blockType;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nameEn")
    @Expose
    private String nameEn;

    /**
     * Codes 1 to 12 map one-to-one onto the enum in declaration order, for example 6 gives
     * native_ad_google and 12 gives movie_category. Any other value, including 0 when the JSON has
     * no blockType, gives not_defined. The switch names each constant explicitly, so reordering
     * the enum does not change the mapping.
     */
    public blockTypes getBlockType() {
        switch (blockType){
            case 1:
                return blockTypes.big_banner;
            case 2:
                return blockTypes.medium_banner;
            case 3:
                return blockTypes.small_banner;
            case 4:
                return blockTypes.list;
            case 5:
                return blockTypes.native_ad_applovin;
            case 6:
                return blockTypes.native_ad_google;
            case 7:
                return blockTypes.native_ad_google_horizontal;
            case 8:
                return blockTypes.movie_list;
            case 9:
                return blockTypes.movie_big_banner;
            case 10:
                return blockTypes.movie_medium_banner;
            case 11:
                return blockTypes.movie_small_banner;
            case 12:
                return blockTypes.movie_category;
            default:
                return blockTypes.not_defined ;

        }

    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself; null when the JSON had no items.
     */
    public List<ItemModel> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * Takes the raw code, for example 4 makes getBlockType return list.
     */
    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<ItemModel> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public enum blockTypes{
        big_banner,
        medium_banner,
        small_banner,
        list,
        native_ad_applovin,
        native_ad_google,
        native_ad_google_horizontal,
        movie_list,
        movie_big_banner,
        movie_medium_banner,
        movie_small_banner,
        movie_category,
        not_defined
    }
}
