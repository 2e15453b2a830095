/*
 * Holds one named, labelled choice and its selected flag, and can be written to and rebuilt from a
 * Parcel. The name constructor is package-private; OptionGroup.addOption calls it and sets the
 * group link. select() goes through that group so the group can clear the flag on the other
 * options.
 */
package app.choice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

// گزینه
public class Option implements Parcelable {
    /**
     * Rebuilds an option through the parcel constructor; its group link stays null until
     * OptionGroup's parcel constructor sets it.
     */
    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        public Option createFromParcel(Parcel parcel) {
            return new Option(parcel);
        }

        public Option[] newArray(int i) {
            return new Option[i];
        }
    };
    private OptionGroup group;
    private CharSequence label;
    private String name;
    private boolean selected;

    Option(String name, CharSequence label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public CharSequence getLabel() {
        return this.label;
    }

    void setGroup(OptionGroup optionGroup) {
        this.group = optionGroup;
    }

    public int describeContents() {
        return 0;
    }

    public void select() {
        // Needs the group link: on an Option rebuilt from a parcel by itself, group is null and
        // this throws NullPointerException.
        this.group.selectOption(this);
    }

    public boolean equals(Object obj) {
        return (obj instanceof Option) && getName().equals(((Option) obj).getName());
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Uses only the name, matching equals, so a null name makes both this and equals throw
     * NullPointerException.
     */
    public int hashCode() {
        return this.name.hashCode();
    }

    /**
     * The write order must match the parcel constructor. The group is not
     * written.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        TextUtils.writeToParcel(this.label, parcel, i);
        parcel.writeInt(this.selected ? 1 : 0);
    }

    protected Option(Parcel parcel) {
        this.name = parcel.readString();
        this.label = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.selected = parcel.readInt() != 0;
    }
}
