/*
 * Serializable, Gson-mapped movie detail: titles and names, quality, age, url, server, file
 * extension, cover image, duration, year, IMDb score, descriptions, subtitle and pass. It holds
 * MovieItem lists for directors, genres, actors and countries. Dubbed, subtitled and
 * multi-language flags arrive as strings and are turned into Booleans by comparing with "0". All
 * values are read-only once parsed.
 */
package com.welvalia.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MovieModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("nameFa")
    @Expose
    private String nameFa;
    @SerializedName("nameEn")
    @Expose
    private String nameEn;
    @SerializedName("quality")
    @Expose
    private String quality;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * The JSON key is coverImage; only the SerializedName value has to match the response, so the
     * Java field can be renamed freely.
     */
    @SerializedName("coverImage")
    @Expose
    private String cover_image;
    @SerializedName("server")
    @Expose
    private String server;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("imdb")
    @Expose
    private float imdb;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("descriptionEn")
    @Expose
    private String descriptionEn;
    @SerializedName("directors")
    @Expose
    private List<MovieItem> directors;
    /**
     * Filled from the JSON key categories and read through getGenres.
     */
    @SerializedName("categories")
    @Expose
    private List<MovieItem> categories;
    @SerializedName("actors")
    @Expose
    private List<MovieItem> actors;
    @SerializedName("countries")
    @Expose
    private List<MovieItem> countries;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("subtitled")
    @Expose
    private String subtitled;
    @SerializedName("dubbed")
    @Expose
    private String dubbed;
    /**
     * Filled from the JSON key multiLanguage and read through getMulti_language.
     */
    @SerializedName("multiLanguage")
    @Expose
    private String multi_language;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("ext")
    @Expose
    private String ext;
    /**
     * The class has an implicit no-arg constructor that Gson uses, so this initializer runs and
     * getPass returns non-null when the JSON has no pass key.
     */
    @SerializedName("pass")
    @Expose
    private String pass = "";

    public List<MovieItem> getActors() {
        return actors;
    }

    public String getAge() {
        return age;
    }

    public List<MovieItem> getCountries() {
        return countries;
    }

    public String getCoverImage() {
        return cover_image;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public List<MovieItem> getDirectors() {
        return directors;
    }

    /**
     * Any string other than "0" is true; a null dubbed field, as when the key is absent, makes
     * this throw NullPointerException.
     */
    public Boolean getDubbed() {
        return !dubbed.equals("0");
    }

    public String getDuration() {
        return duration;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Returns the categories list, the MovieItem entries that hold genres.
     */
    public List<MovieItem> getGenres() {
        return categories;
    }

    public int getId() {
        return id;
    }

    public float getImdb() {
        return imdb;
    }

    /**
     * Same "0" test as getDubbed, with the same NullPointerException when multi_language is null.
     */
    public Boolean getMulti_language() {
        return  !multi_language.equals("0");
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameFa() {
        return nameFa;
    }

    public String getPass() {
        return pass;
    }

    public String getQuality() {
        return quality;
    }

    public String getServer() {
        return server;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Any string other than "0" is true; a null subtitled field throws NullPointerException.
     */
    public Boolean getSubtitled() {
        return !subtitled.equals("0");
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public String getYear() {
        return year;
    }

}
