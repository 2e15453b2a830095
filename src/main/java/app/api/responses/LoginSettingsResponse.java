/*
 * Gson model for a settings payload that comes with a login: a token and username, numeric values,
 * several boolean flags and a set of int icon values, each read from the JSON key in its
 * annotation. It has the same fields as SettingsResponse plus username, along with the inherited
 * success flag and message.
 */
package app.api.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginSettingsResponse extends BaseResponse{
    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("username")
    private String username;

    /**
     * Primitive int and boolean fields fall back to 0 and false when their key is missing, so a
     * missing key cannot be told apart from an explicit 0 or false.
     */
    @Expose
    @SerializedName("gap")
    private int gap;

    @Expose
    @SerializedName("exit")
    private boolean exit;

    @Expose
    @SerializedName("naInHomeList")
    private boolean naInHomeList;

    @Expose
    @SerializedName("naInList")
    private boolean naInList;

    @Expose
    @SerializedName("ngInHomeList")
    private boolean ngInHomeList;

    @Expose
    @SerializedName("ngInList")
    private boolean ngInList;

    @Expose
    @SerializedName("banner")
    private boolean banner;

    @Expose
    @SerializedName("interval")
    private int interval;

    /**
     * The JSON keys for the icon fields differ from the Java names; renaming a field does no harm,
     * but changing an annotation string stops that value from being read.
     */
    @Expose
    @SerializedName("ic_im")
    private int iconMenu;

    @Expose
    @SerializedName("ic_imp")
    private int iconMenuPressed;

    @Expose
    @SerializedName("ic_ioa")
    private int iconOpenAd;

    @Expose
    @SerializedName("ii_ip")
    private int iconInstallPrompt;

    @Expose
    @SerializedName("ic_is")
    private int iconSettings;

    @Expose
    @SerializedName("serverId")
    private int serverId;


    public int getGap() {
        return gap;
    }

    public int getIconMenu() {
        return iconMenu;
    }

    public int getIconMenuPressed() {
        return iconMenuPressed;
    }

    public int getIconOpenAd() {
        return iconOpenAd;
    }

    public int getIconSettings() {
        return iconSettings;
    }

    public int getIconInstallPrompt() {
        return iconInstallPrompt;
    }

    public int getInterval() {
        return interval;
    }

    public int getServerId() {
        return serverId;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public boolean isExit() {
        return exit;
    }

    public boolean isNaInHomeList() {
        return naInHomeList;
    }

    public boolean isNaInList() {
        return naInList;
    }

    public boolean isNgInHomeList() {
        return ngInHomeList;
    }

    public boolean isNgInList() {
        return ngInList;
    }

    public boolean isBanner() {
        return banner;
    }
}
