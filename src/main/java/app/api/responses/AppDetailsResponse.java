/*
 * Gson model for an application details response: one ApplicationModel plus its comments and three
 * lists of related items, each read from the JSON key named in its annotation. The success flag
 * and message come from BaseResponse.
 */
package app.api.responses;

import com.welvalia.app.api.models.ApplicationModel;
import com.welvalia.app.api.models.CommentModel;
import com.welvalia.app.api.models.ItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppDetailsResponse extends BaseResponse {

    @Expose
    @SerializedName("application")
    private ApplicationModel application;

    @Expose
    @SerializedName("comments")
    private ArrayList<CommentModel> comments;

    @Expose
    @SerializedName("similar")
    private ArrayList<ItemModel> similar;

    @Expose
    @SerializedName("moreFromDeveloper")
    private ArrayList<ItemModel> moreFromDeveloper;

    @Expose
    @SerializedName("othersInstalled")
    private ArrayList<ItemModel> othersInstalled;

    /**
     * Each of these getters returns null when the server omits that key, since Gson leaves absent
     * fields untouched.
     */
    public ApplicationModel getApplication() {
        return application;
    }

    public ArrayList<CommentModel> getComments() {
        return comments;
    }

    public ArrayList<ItemModel> getMoreFromDeveloper() {
        return moreFromDeveloper;
    }

    public ArrayList<ItemModel> getOthersInstalled() {
        return othersInstalled;
    }

    public ArrayList<ItemModel> getSimilar() {
        return similar;
    }
}
