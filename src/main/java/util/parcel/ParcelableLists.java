package util.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Helper methods for binary-compatible, backported support for methods that were released after
 * some devices were released.
 */
public class ParcelableLists {
    /**
     * Falls back to reading the list by hand where Parcel lacks readParcelableList.
     */
    public static <T extends Parcelable> List<T> readParcelList(Parcel parcel,
            List<T> list, ClassLoader cl) {
        try {
            return parcel.readParcelableList(list, cl);
        } catch (NoSuchMethodError e) {
            // A count of -1 marks a null list, as writeParcelList writes it; the given list is
            // cleared and returned instead of null.
            int n = parcel.readInt();
            if (n == -1) {
                list.clear();
                return list;
            }

            int N = list.size();
            int i = 0;
            // Existing slots are overwritten, then extra items appended, then the surplus trimmed.
            // For example, 5 old items and n = 3 set slots 0-2 and remove index 3 twice.
            for (; i < N && i < n; i++) {
                list.set(i, parcel.readParcelable(cl));
            }
            for (; i < n; i++) {
                list.add(parcel.readParcelable(cl));
            }
            for (; i < N; i++) {
                // Each removal shifts later items down, so index n is removed every time.
                list.remove(n);
            }

            return list;
        }
    }

    /**
     * Falls back to writing the list by hand where Parcel lacks writeParcelableList.
     */
    public static <T extends Parcelable> void writeParcelList(Parcel parcel,
            List<T> list, int flags) {
        try {
            parcel.writeParcelableList(list, flags);
        } catch (NoSuchMethodError e) {
            if (list == null) {
                parcel.writeInt(-1);
            } else {
                int N = list.size();
                parcel.writeInt(N);
                for (int i = 0; i < N; i++) {
                    parcel.writeParcelable(list.get(i), flags);
                }
            }
        }
    }
}
