/*
 * Keeps an ordered list of Options that belong to this group, and selectOption leaves only the
 * given option selected. Each Option gets a back-reference to this group when it is added or when
 * the group is rebuilt from a Parcel, and Option.select() depends on that reference. A new group
 * starts with nothing selected, so getSelectedOption throws until some option's select() has run.
 */
package app.choice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.selection.Selectable;
import util.parcel.ParcelableLists;

import java.util.ArrayList;
import java.util.List;

// گروهی ازگزینه ها
public class OptionGroup implements Selectable {
    public static final Parcelable.Creator<OptionGroup> CREATOR = new Parcelable.Creator<OptionGroup>() {
        public OptionGroup createFromParcel(Parcel parcel) {
            return new OptionGroup(parcel);
        }

        public OptionGroup[] newArray(int i) {
            return new OptionGroup[i];
        }
    };
    private String name;
    private List<Option> options;

    private CharSequence label;

    public OptionGroup(String name, CharSequence charSequence) {
        this.name = name;
        this.label = charSequence;
        this.options = new ArrayList();
    }

    public OptionGroup addOption(String name, CharSequence label) {
        Option option = new Option(name, label);
        option.setGroup(this);
        this.options.add(option);
        return this;
    }

    public Option getSelectedOption() {
        for (Option option : this.options) {
            if (option.isSelected()) {
                return option;
            }
        }
        // Reached for an empty group or when no option's flag is set.
        throw new IllegalStateException("No selected option");
    }

    public String getName() {
        return this.name;
    }

    public CharSequence getLabel() {
        return this.label;
    }

    public int describeContents() {
        return 0;
    }

    public List<Option> getOptions() {
        // Returns the group's own list rather than a copy, so an Option added to it directly gets
        // no group link.
        return this.options;
    }

    void selectOption(Option option) {
        for (Option current : this.options) {
            // Compares by identity, not equals, so passing an option from another group, even one
            // with the same name, leaves every option here deselected.
            current.setSelected(option == current);
        }
    }

    @Override
    public Selectable copy() {
        // Builds a separate group with fresh Option objects, so selecting in the copy does not
        // touch this group.
        OptionGroup optionGroup = new OptionGroup(this.name, this.label);
        for (Option option : this.options) {
            optionGroup.addOption(option.getName(), option.getLabel());
            if (option.isSelected()) {
                // Sets the flag directly on the option just appended instead of calling select(),
                // so the copy keeps the source's flags exactly as they are.
                optionGroup.getOptions().get(optionGroup.getOptions().size() - 1).setSelected(true);
            }
        }
        return optionGroup;
    }

    /**
     * The write order must match the parcel constructor. Option writes its name, label and
     * selected flag.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        TextUtils.writeToParcel(this.label, parcel, i);
        ParcelableLists.writeParcelList(parcel, this.options, i);
    }

    protected OptionGroup(Parcel parcel) {
        this.name = parcel.readString();
        this.label = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.options = ParcelableLists.readParcelList(parcel, new ArrayList(),
                Option.class.getClassLoader());
        for (Option option : this.options) {
            // Restores the back-reference that the Option parcel data does not carry, so select()
            // works on the rebuilt options.
            option.setGroup(this);
        }
    }
}
