// Stand-in for ez-vcard-android (com.googlecode.ez-vcard:ez-vcard-android, not served by the
// registry): ezvcard.android.AndroidCustomField, the X-ANDROID-CUSTOM property Android's contacts
// export writes: a contact data row given by its MIME type and its data values.
package ezvcard.android;

import ezvcard.property.VCardProperty;

import java.util.ArrayList;
import java.util.List;

public class AndroidCustomField extends VCardProperty {

    private String type;
    private boolean dir;
    private List<String> values = new ArrayList<>();

    /** The type after "vnd.android.cursor.item/" (or ".dir/"), e.g. "nickname". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public List<String> getValues() {
        return values;
    }
}
