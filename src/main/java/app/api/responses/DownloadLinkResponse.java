/*
 * Gson model holding a download url and the "ext" value, stored as extension, plus the inherited
 * success flag and message.
 */
package app.api.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadLinkResponse extends BaseResponse {

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("ext")
    private String extension;

    public String getExtension() {
        return extension;
    }

    public String getUrl() {
        return url;
    }
}
