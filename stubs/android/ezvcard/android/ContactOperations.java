// Stand-in for ez-vcard-android (com.googlecode.ez-vcard:ez-vcard-android, not served by the
// registry): ezvcard.android.ContactOperations, which inserts a VCard's contact into the device's
// contacts through the ContentResolver: one raw contact (no account) with a data row per name,
// nickname, phone, e-mail, address, organization, title, web site, note, birthday, photo and
// X-ANDROID-CUSTOM field.
package ezvcard.android;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Birthday;
import ezvcard.property.Email;
import ezvcard.property.Nickname;
import ezvcard.property.Note;
import ezvcard.property.Organization;
import ezvcard.property.Photo;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactOperations {

    private static final String[] DATA_COLUMNS = {Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4,
            Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11,
            Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15};

    private final Context context;

    public ContactOperations(Context context) {
        this.context = context;
    }

    /**
     * Only the properties handled below are copied. The library also converts other kinds, such as
     * instant-messaging addresses, which are dropped here without any error.
     */
    public void insertContact(VCard vcard) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());

        StructuredName name = vcard.getStructuredName();
        ContentProviderOperation.Builder nameRow = row(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        if (vcard.getFormattedName() != null) {
            nameRow.withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, vcard.getFormattedName().getValue());
        }
        if (name != null) {
            nameRow.withValue(CommonDataKinds.StructuredName.FAMILY_NAME, name.getFamily())
                    .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, name.getGiven())
                    .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, join(name.getAdditionalNames()))
                    .withValue(CommonDataKinds.StructuredName.PREFIX, join(name.getPrefixes()))
                    .withValue(CommonDataKinds.StructuredName.SUFFIX, join(name.getSuffixes()));
        }
        if (name != null || vcard.getFormattedName() != null) {
            operations.add(nameRow.build());
        }

        for (Nickname nickname : vcard.getNicknames()) {
            for (String value : nickname.getValues()) {
                operations.add(row(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Nickname.NAME, value).build());
            }
        }
        for (Telephone telephone : vcard.getTelephoneNumbers()) {
            String number = telephone.getText() != null ? telephone.getText()
                    : telephone.getUri() != null ? telephone.getUri().getNumber() : null;
            if (number != null) {
                operations.add(row(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Phone.NUMBER, number)
                        .withValue(CommonDataKinds.Phone.TYPE, phoneType(telephone.getTypes())).build());
            }
        }
        for (Email email : vcard.getEmails()) {
            List<EmailType> types = email.getTypes();
            int type = types.contains(EmailType.HOME) ? CommonDataKinds.Email.TYPE_HOME
                    : types.contains(EmailType.WORK) ? CommonDataKinds.Email.TYPE_WORK
                    : CommonDataKinds.Email.TYPE_OTHER;
            operations.add(row(CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Email.ADDRESS, email.getValue())
                    .withValue(CommonDataKinds.Email.TYPE, type).build());
        }
        for (Address address : vcard.getAddresses()) {
            List<AddressType> types = address.getTypes();
            int type = types.contains(AddressType.HOME) ? CommonDataKinds.StructuredPostal.TYPE_HOME
                    : types.contains(AddressType.WORK) ? CommonDataKinds.StructuredPostal.TYPE_WORK
                    : CommonDataKinds.StructuredPostal.TYPE_OTHER;
            operations.add(row(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredPostal.STREET, address.getStreetAddress())
                    .withValue(CommonDataKinds.StructuredPostal.POBOX, address.getPoBox())
                    .withValue(CommonDataKinds.StructuredPostal.CITY, address.getLocality())
                    .withValue(CommonDataKinds.StructuredPostal.REGION, address.getRegion())
                    .withValue(CommonDataKinds.StructuredPostal.POSTCODE, address.getPostalCode())
                    .withValue(CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry())
                    .withValue(CommonDataKinds.StructuredPostal.TYPE, type).build());
        }
        Organization organization = vcard.getOrganization();
        List<Title> titles = vcard.getTitles();
        if (organization != null || !titles.isEmpty()) {
            ContentProviderOperation.Builder organizationRow = row(CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            if (organization != null && !organization.getValues().isEmpty()) {
                List<String> units = organization.getValues();
                organizationRow.withValue(CommonDataKinds.Organization.COMPANY, units.get(0));
                if (units.size() > 1) {
                    organizationRow.withValue(CommonDataKinds.Organization.DEPARTMENT, join(units.subList(1, units.size())));
                }
            }
            if (!titles.isEmpty()) {
                organizationRow.withValue(CommonDataKinds.Organization.TITLE, titles.get(0).getValue());
            }
            operations.add(organizationRow.build());
        }
        for (Url url : vcard.getUrls()) {
            operations.add(row(CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Website.URL, url.getValue()).build());
        }
        for (Note note : vcard.getNotes()) {
            operations.add(row(CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Note.NOTE, note.getValue()).build());
        }
        Birthday birthday = vcard.getBirthday();
        if (birthday != null) {
            String date = birthday.getDate() != null
                    ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday.getDate())
                    : birthday.getPartialDate() != null ? birthday.getPartialDate().toISO8601(true)
                    : birthday.getText();
            if (date != null) {
                operations.add(row(CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Event.START_DATE, date)
                        .withValue(CommonDataKinds.Event.TYPE, CommonDataKinds.Event.TYPE_BIRTHDAY).build());
            }
        }
        for (Photo photo : vcard.getPhotos()) {
            if (photo.getData() != null) {
                operations.add(row(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Photo.PHOTO, photo.getData()).build());
                break;
            }
        }
        for (AndroidCustomField field : vcard.getProperties(AndroidCustomField.class)) {
            String prefix = field.isDir() ? AndroidCustomFieldScribe.DIR : AndroidCustomFieldScribe.ITEM;
            ContentProviderOperation.Builder customRow = row(prefix + field.getType());
            List<String> values = field.getValues();
            for (int i = 0; i < values.size() && i < DATA_COLUMNS.length; i++) {
                customRow.withValue(DATA_COLUMNS[i], values.get(i).isEmpty() ? null : values.get(i));
            }
            operations.add(customRow.build());
        }

        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
    }

    /** A data row of the raw contact inserted first in the batch. */
    private static ContentProviderOperation.Builder row(String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }

    private static int phoneType(List<TelephoneType> types) {
        boolean fax = types.contains(TelephoneType.FAX);
        if (types.contains(TelephoneType.CELL)) {
            return CommonDataKinds.Phone.TYPE_MOBILE;
        }
        if (types.contains(TelephoneType.WORK)) {
            return fax ? CommonDataKinds.Phone.TYPE_FAX_WORK : CommonDataKinds.Phone.TYPE_WORK;
        }
        if (types.contains(TelephoneType.HOME)) {
            return fax ? CommonDataKinds.Phone.TYPE_FAX_HOME : CommonDataKinds.Phone.TYPE_HOME;
        }
        if (fax) {
            return CommonDataKinds.Phone.TYPE_OTHER_FAX;
        }
        if (types.contains(TelephoneType.PAGER)) {
            return CommonDataKinds.Phone.TYPE_PAGER;
        }
        return CommonDataKinds.Phone.TYPE_OTHER;
    }

    private static String join(List<String> parts) {
        return parts.isEmpty() ? null : String.join(" ", parts);
    }
}
