// Stand-in for ez-vcard-android (com.googlecode.ez-vcard:ez-vcard-android, not served by the
// registry): ezvcard.android.AndroidCustomFieldScribe, which reads and writes X-ANDROID-CUSTOM
// properties, e.g. "vnd.android.cursor.item/nickname;Bob;1;;;;;;;;;;;;;;".
package ezvcard.android;

import com.github.mangstadt.vinnie.io.VObjectPropertyValues;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.ParseContext;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.io.text.WriteContext;
import ezvcard.parameter.VCardParameters;

import java.util.ArrayList;
import java.util.List;

public class AndroidCustomFieldScribe extends VCardPropertyScribe<AndroidCustomField> {

    static final String ITEM = "vnd.android.cursor.item/";
    static final String DIR = "vnd.android.cursor.dir/";

    public AndroidCustomFieldScribe() {
        super(AndroidCustomField.class, "X-ANDROID-CUSTOM");
    }

    @Override
    protected VCardDataType _defaultDataType(VCardVersion version) {
        return VCardDataType.TEXT;
    }

    @Override
    protected String _writeText(AndroidCustomField property, WriteContext context) {
        List<String> values = new ArrayList<>();
        values.add((property.isDir() ? DIR : ITEM) + property.getType());
        values.addAll(property.getValues());
        return VObjectPropertyValues.writeSemiStructured(values, false, true);
    }

    @Override
    protected AndroidCustomField _parseText(String value, VCardDataType dataType, VCardParameters parameters, ParseContext context) {
        AndroidCustomField property = new AndroidCustomField();
        List<String> values = new ArrayList<>(VObjectPropertyValues.parseSemiStructured(value));
        if (!values.isEmpty()) {
            String mimeType = values.remove(0);
            if (mimeType.startsWith(ITEM)) {
                property.setType(mimeType.substring(ITEM.length()));
            } else if (mimeType.startsWith(DIR)) {
                property.setDir(true);
                property.setType(mimeType.substring(DIR.length()));
            } else {
                property.setType(mimeType);
            }
            property.getValues().addAll(values);
        }
        return property;
    }
}
