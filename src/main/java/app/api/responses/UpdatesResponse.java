/*
 * Gson model whose "updates" array becomes a list of ApplicationStateModel, next to the inherited
 * success flag and message.
 */
package app.api.responses;

import com.welvalia.app.api.models.ApplicationStateModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdatesResponse extends BaseResponse {

    @Expose
    @SerializedName("updates")
    private List<ApplicationStateModel> updates;

    public List<ApplicationStateModel> getUpdates() {
        return updates;
    }
}
