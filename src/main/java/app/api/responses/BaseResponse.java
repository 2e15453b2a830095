/*
 * Shared Gson base holding the success flag and message that each response subclass here inherits.
 */
package app.api.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @Expose
    @SerializedName("successful")
    private Boolean successful;

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * A boxed Boolean, so it is null when the key is absent, and unboxing it directly would then
     * throw NullPointerException.
     */
    public Boolean getSuccessful() {
        return successful;
    }
}
