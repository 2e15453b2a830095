/*
 * One choice inside an OptionGroup, with a title, a label and separate selected and preselected
 * flags. The package-private constructor and setters leave creation, linking and exclusive
 * selection to OptionGroup, and select asks the owning group to update all its items.
 */
package app.options;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OptionItem implements Parcelable {

    /**
     * Not written to the Parcel; OptionGroup sets it again after reading.
     */
    private OptionGroup group;
    private CharSequence label;
    private String title;
    private boolean selected;
    private boolean preselected;

    OptionItem(String title, CharSequence label) {
        this.title = title;
        this.label = label;
    }

    public boolean isPreselected() {
        return preselected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public CharSequence getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPreselected(boolean preselected) {
        this.preselected = preselected;
    }

    void setGroup(OptionGroup group) {
        this.group = group;
    }

    public void select() {
        // Needs a group link; an item without one throws NullPointerException here.
        group.updateSelection(this);
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        TextUtils.writeToParcel(this.label, dest, flags);
        // Each boolean goes out as one byte, 1 or 0, and is read back in the same order, with any
        // nonzero byte meaning true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.preselected ? 1 : 0));
    }

    protected OptionItem(Parcel in) {
        this.title = in.readString();
        this.label = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.selected = in.readByte() != (byte) 0;
        this.preselected = in.readByte() != (byte) 0;
    }

    public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
        @Override
        public OptionItem createFromParcel(Parcel source) {
            return new OptionItem(source);
        }

        @Override
        public OptionItem[] newArray(int size) {
            return new OptionItem[size];
        }
    };
}
