/*
 * Gson model holding one MovieModel under "movie" and a list of MovieModel under "similar", next
 * to the inherited success flag and message.
 */
package app.api.responses;

import com.welvalia.app.api.models.MovieModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieDetailsResponse extends BaseResponse {

    @Expose
    @SerializedName("movie")
    private MovieModel movie;

    @Expose
    @SerializedName("similar")
    private List<MovieModel> similar;

    public MovieModel getMovie() {
        return movie;
    }

    public List<MovieModel> getSimilar() {
        return similar;
    }
}
