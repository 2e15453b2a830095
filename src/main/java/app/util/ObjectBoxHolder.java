/*
 * Holds one process-wide ObjectBox store. initStore must run before getStore, which returns null
 * until then, and a second initStore replaces the held reference. The store is built on the
 * application context, so it is not tied to an Activity's lifetime. ReLinker loads the native
 * library, and its log messages go to a no-op.
 */
package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welvalia.app.model.ObjectBoxModelProvider;
import com.getkeepsafe.relinker.ReLinker;

import io.objectbox.BoxStore;

public class ObjectBoxHolder {
    private static BoxStore store;

    public static BoxStore getStore() {
        return store;
    }

    public static void initStore(@NonNull Context context) {
        store = ObjectBoxModelProvider.createObjectBoxModel()
                .androidContext(context.getApplicationContext())
                .androidReLinker(ReLinker.log(message -> logMessage(message)))
                .build();
    }

    // ReLinker log output is discarded
    private static void logMessage(String message) {
    }
}
