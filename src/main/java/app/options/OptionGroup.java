/*
 * Groups labelled OptionItem choices so that selecting one item clears the rest. addOption links
 * each new item back to the group, and OptionItem.select calls updateSelection on it. The group
 * can be deep-copied and sent through a Parcel; items travel without that link and are relinked
 * when read.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import util.parcel.ParcelableLists;

import java.util.ArrayList;
import java.util.List;

import selection.Selectable;

public class OptionGroup implements Selectable {

    private CharSequence label;
    private List<OptionItem> options;
    private String title;

    public OptionGroup(String title, CharSequence label) {
        this.title = title;
        this.label = label;
        this.options = new ArrayList<>();
    }

    public OptionGroup addOption(String title, CharSequence label) {
        OptionItem option = new OptionItem(title, label);
        option.setGroup(this);
        this.options.add(option);
        return this;
    }

    /**
     * Returns the first selected item in list order; a group with none selected, including an
     * empty one, throws instead of returning null.
     */
    public OptionItem getSelectedOption() {
        for (OptionItem option : this.options) {
            if (option.isSelected()) {
                return option;
            }
        }
        throw new IllegalStateException("No option selected");
    }

    public CharSequence getLabel() {
        return this.label;
    }

    public List<OptionItem> getOptions() {
        return this.options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares by identity, so passing an item from another group leaves every item here
     * unselected.
     */
    void updateSelection(OptionItem selected) {
        for (OptionItem option : this.options) {
            option.setSelected(selected == option);
        }
    }

    @Override
    public Selectable copy() {
        // Rebuilding through addOption points each new item at the copy, not at this group; the
        // selected and preselected flags are then carried over.
        OptionGroup result = new OptionGroup(title, label);
        for(OptionItem option : options) {
            result.addOption(option.getTitle(), option.getLabel());
            OptionItem last = result.getOptions().get(result.getOptions().size() - 1);
            if(option.isSelected())
                last.setSelected(true);
            last.setPreselected(option.isPreselected());
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title, then label, then options; the Parcel constructor must read them in the
        // same order.
        dest.writeString(this.title);
        TextUtils.writeToParcel(this.label, dest, flags);
        ParcelableLists.writeParcelList(dest, this.options, flags);
    }

    protected OptionGroup(Parcel in) {
        this.title = in.readString();
        this.label = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.options = ParcelableLists.readParcelList(in, new ArrayList<>(), OptionItem.class.getClassLoader());
        // Items are parceled without their group, and relinking them here keeps OptionItem.select
        // from reaching a null group.
        for (OptionItem option : this.options) {
            option.setGroup(this);
        }
    }

    public static final Parcelable.Creator<OptionGroup> CREATOR = new Parcelable.Creator<OptionGroup>() {
        @Override
        public OptionGroup createFromParcel(Parcel source) {
            return new OptionGroup(source);
        }

        @Override
        public OptionGroup[] newArray(int size) {
            return new OptionGroup[size];
        }
    };
}
