package selection;

import android.os.Parcelable;

/**
 * A parcelable choice source that can copy itself.
 */
public interface Selectable extends Parcelable {
    Selectable copy();
}
