/*
 * Gson model for a page with separate "movies" and "apps" item lists and a numeric "pageTypeId",
 * plus the inherited success flag and message; each list is null if its key is missing.
 */
package app.api.responses;

import com.welvalia.app.api.models.ItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MixedPageResponse extends BaseResponse {
    @Expose
    @SerializedName("pageTypeId")
    private int pageTypeId;

    @Expose
    @SerializedName("movies")
    private List<ItemModel> movies;

    @Expose
    @SerializedName("apps")
    private List<ItemModel> apps;

    public List<ItemModel> getApps() {
        return apps;
    }

    public List<ItemModel> getMovies() {
        return movies;
    }
}
