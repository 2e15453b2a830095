/*
 * Serializable, Gson-mapped named entry such as an actor, director, genre, country, year or IMDb
 * group, with Persian and English names and full and thumbnail images. Its type is stored as a
 * 1-based integer, the nested Type enum's ordinal plus one. The constructor and setType write that
 * code and getType reads it back through Type.values().
 */
package com.welvalia.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MovieItem implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("name_fa")
    @Expose
    private String name_fa;
    @SerializedName("name_en")
    @Expose
    private String name_en;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("image_thumb")
    @Expose
    private String image_thumb;

    /**
     * Stores type.ordinal() + 1, so Director, ordinal 1, is stored as 2.
     */
    public MovieItem(int id, Type type,String name_fa, String name_en, String image, String image_thumb){
        this.id = id;
        this.type = type.ordinal() + 1;
        this.name_fa = name_fa;
        this.name_en = name_en;
        this.image = image;
        this.image_thumb = image_thumb;
    }


    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageThumb() {
        return image_thumb;
    }

    public String getNameEn() {
        return name_en;
    }

    public String getNameFa() {
        return name_fa;
    }

    /**
     * Subtracts one to index Type.values(): a stored 2 returns Director. A code of 0, such as when
     * the JSON has no type, or above 6 throws ArrayIndexOutOfBoundsException.
     */
    public Type getType() {
        return Type.values()[type - 1] ;
    }

    public void setType(Type type) {
        this.type = type.ordinal() + 1;
    }

    /**
     * Declaration order defines the stored codes 1 to 6, so inserting or reordering constants
     * changes how existing codes are read.
     */
    public enum Type{
        Actor,
        Director,
        Genre,
        Country,
        Year,
        Imdb
    }
}
