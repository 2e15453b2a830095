/*
 * Gson model whose "comments" array becomes a list of CommentModel, next to the inherited success
 * flag and message.
 */
package app.api.responses;

import com.welvalia.app.api.models.CommentModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentsResponse extends BaseResponse {

    @Expose
    @SerializedName("comments")
    private ArrayList<CommentModel> comments;

    public ArrayList<CommentModel> getComments() {
        return comments;
    }
}
