/*
 * Wraps either a list entry or a Google native ad so both can sit in one list, with adType
 * recording which one is held. Each constructor sets one payload and its matching adType and
 * leaves the other payload null. The setters can change the type and payloads independently, so
 * adType and the non-null payload only match while callers keep them in step.
 */
package com.welvalia.app.api.models;

import com.google.android.gms.ads.nativead.NativeAd;

import com.google.gson.annotations.SerializedName;

import app.util.AppConstants;

public class ApplicationWithAdModel {

    @SerializedName("adType")
    private AppConstants.AdNetwork adType;
    @SerializedName("itemModel")
    private ItemModel itemModel;
    @SerializedName("googleNativeAd")
    private NativeAd googleNativeAdModel;

    /**
     * Leaves itemModel null, so callers must check getAdType before reading getItemModel.
     */
    public ApplicationWithAdModel(NativeAd googleNativeAdModel){
        this.adType = AppConstants.AdNetwork.google;
        this.googleNativeAdModel = googleNativeAdModel;
    }
    /**
     * Marks the entry as carrying no ad; googleNativeAdModel stays null.
     */
    public ApplicationWithAdModel(ItemModel itemModel){
        this.adType = AppConstants.AdNetwork.none;
        this.itemModel = itemModel;
    }

    public AppConstants.AdNetwork getAdType() {
        return adType;
    }

    public NativeAd getGoogleNativeAdModel() {
        return googleNativeAdModel;
    }

    public ItemModel getItemModel() {
        return itemModel;
    }

    public void setAdType(AppConstants.AdNetwork adType) {
        this.adType = adType;
    }

    public void setGoogleNativeAdModel(NativeAd googleNativeAdModel) {
        this.googleNativeAdModel = googleNativeAdModel;
    }

    public void setItemModel(ItemModel itemModel) {
        this.itemModel = itemModel;
    }
}
