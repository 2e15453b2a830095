/*
 * Gson model for a response whose "actors" array becomes a list of MovieItem, alongside the
 * success flag and message inherited from BaseResponse.
 */
package app.api.responses;

import com.welvalia.app.api.models.MovieItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActorsResponse extends BaseResponse {


    @Expose
    @SerializedName("actors")
    private List<MovieItem> actors;

    public List<MovieItem> getActors() {
        return actors;
    }
}
